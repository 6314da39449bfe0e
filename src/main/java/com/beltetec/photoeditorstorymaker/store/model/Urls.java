/*
 * Holds five URL variants of an image, keyed raw, full, regular, small and thumb, as Gson decodes
 * them from JSON, and lets Android pass them along as a Parcelable.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Urls implements Parcelable {
    public static final Creator<Urls> CREATOR = new Creator<Urls>() {
        @Override
        public Urls createFromParcel(Parcel parcel) {
            Urls urls = new Urls();
            // Reads the five strings in the same order writeToParcel writes them, and a null
            // written for any one of them comes back null.
            urls.rawUrl  = (String) parcel.readValue(String.class.getClassLoader());
            urls.fullUrl = (String) parcel.readValue(String.class.getClassLoader());
            urls.regularUrl = (String) parcel.readValue(String.class.getClassLoader());
            urls.smallUrl   = (String) parcel.readValue(String.class.getClassLoader());
            urls.thumbUrl = (String) parcel.readValue(String.class.getClassLoader());
            return urls;
        }

        @Override
        public Urls[] newArray(int i) {
            return new Urls[i];
        }
    };

    @Expose
    @SerializedName("raw")
    public String rawUrl;
    @Expose
    @SerializedName("full")
    public String fullUrl;
    @Expose
    @SerializedName("regular")
    public String regularUrl;
    @Expose
    @SerializedName("small")
    public String smallUrl;
    @Expose
    @SerializedName("thumb")
    public String thumbUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * regularUrl is the only value with a getter, so the other URLs are read through the public
     * fields.
     */
    public String getRegularUrl() {
        return regularUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Changing this order without changing createFromParcel would load each URL into the wrong
        // field.
        parcel.writeValue(rawUrl);
        parcel.writeValue(fullUrl);
        parcel.writeValue(regularUrl);
        parcel.writeValue(smallUrl);
        parcel.writeValue(thumbUrl);
    }
}
