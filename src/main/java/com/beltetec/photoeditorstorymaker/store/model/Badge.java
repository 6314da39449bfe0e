/*
 * Gson-mapped badge with a title, a primary flag, a slug and a link that can be passed between
 * Android components as a Parcelable.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badge implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed Boolean, so an absent JSON value stays null, and writeValue carries that null through
     * the Parcel.
     */
    @SerializedName("primary")
    @Expose
    private final Boolean primary;
    @SerializedName("slug")
    @Expose
    private final String slug;
    @SerializedName("link")
    @Expose
    private final String link;

    /**
     * Reads the four values in the same order writeToParcel writes them; changing one order
     * without the other shifts every later field.
     */
    protected Badge(Parcel in) {
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.primary = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.slug = ((String) in.readValue((String.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(primary);
        dest.writeValue(slug);
        dest.writeValue(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

}
