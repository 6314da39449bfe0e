/*
 * Holds one sticker's name, image and thumbnail paths, tags and timestamp, and lets it pass
 * between Android components as a Parcel.
 */
package com.beltetec.photoeditorstorymaker.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
    public String name;
    public String thumbnailPath;
    public String imagePath;
    public List<String> tags;
    /**
     * The public constructor does not set this, so it stays 0 unless assigned later; it is still
     * written to and read from the parcel.
     */
    public long timestamp;

    public Sticker(String imagePath, String title, String thumbnailPath, List<String> tags) {
        name = title;
        this.thumbnailPath = thumbnailPath;
        this.imagePath = imagePath;
        this.tags = tags;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(thumbnailPath);
        dest.writeString(imagePath);
        dest.writeStringList(tags);
        dest.writeLong(timestamp);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    protected Sticker(Parcel in) {
        name = in.readString();
        thumbnailPath = in.readString();
        imagePath = in.readString();
        tags = in.createStringArrayList();
        timestamp = in.readLong();
    }
}
