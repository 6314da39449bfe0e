/*
 * Holds three URL strings for the "small", "medium" and "large" sizes of a profile picture, mapped
 * by Gson and passed between Android components as a Parcelable.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileImage implements Parcelable {

    public static final Creator<ProfileImage> CREATOR = new Creator<ProfileImage>() {
        @Override
        public ProfileImage createFromParcel(Parcel in) {
            return new ProfileImage(in);
        }

        @Override
        public ProfileImage[] newArray(int size) {
            return new ProfileImage[size];
        }
    };
    @Expose
    @SerializedName("small")
    private final String smallUrl;
    @Expose
    @SerializedName("medium")
    private final String mediumUrl;
    @Expose
    @SerializedName("large")
    private String largeUrl;

    /**
     * Instances come from Gson or from this constructor, which reads small, medium and large in
     * the exact order writeToParcel writes them, so adding a field means changing both methods in
     * step.
     */
    protected ProfileImage(Parcel in) {
        smallUrl = (String) in.readValue(String.class.getClassLoader());
        mediumUrl = (String) in.readValue(String.class.getClassLoader());
        largeUrl = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each string, so null URLs survive the round trip.
        parcel.writeValue(smallUrl);
        parcel.writeValue(mediumUrl);
        parcel.writeValue(largeUrl);
    }
}
