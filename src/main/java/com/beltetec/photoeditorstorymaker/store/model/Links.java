/*
 * Gson-mapped set of seven link strings, parcelled as seven writeValue entries and read back in
 * the same order by the protected constructor.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links implements Parcelable {

    /**
     * Fields are private and are set in the shown code only by the Parcel constructor; Gson
     * assigns them by reflection when deserializing.
     */
    @SerializedName("self")
    @Expose
    private final String self;
    @SerializedName("html")
    @Expose
    private final String html;
    @SerializedName("photos")
    @Expose
    private final String photos;
    @SerializedName("likes")
    @Expose
    private String likes;
    @SerializedName("portfolio")
    @Expose
    private final String portfolio;
    @SerializedName("download")
    @Expose
    private final String download;
    @SerializedName("download_location")
    @Expose
    private final String downloadLocation;

    /**
     * Reads the seven strings in the order writeToParcel writes them; a change to one method's
     * order must be repeated in the other.
     */
    protected Links(Parcel in) {
        this.self = ((String) in.readValue((String.class.getClassLoader())));
        this.html = ((String) in.readValue((String.class.getClassLoader())));
        this.photos = ((String) in.readValue((String.class.getClassLoader())));
        this.likes = ((String) in.readValue((String.class.getClassLoader())));
        this.portfolio = ((String) in.readValue((String.class.getClassLoader())));
        this.download = ((String) in.readValue((String.class.getClassLoader())));
        this.downloadLocation = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(self);
        dest.writeValue(html);
        dest.writeValue(photos);
        dest.writeValue(likes);
        dest.writeValue(portfolio);
        dest.writeValue(download);
        dest.writeValue(downloadLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the protected constructor, which is reachable here because CREATOR is nested in
     * the class.
     */
    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel in) {
            return new Links(in);
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
        }
    };

}
