/*
 * Holds metadata for one sticker image (name, category, image path, keywords and a creation time)
 * and writes it to and reads it from a Parcel. The public constructor leaves createdTime at zero.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {

    public String name;
    public String category;
    public String imagePath;
    public long createdTime;
    public List<String> keywords;

    public Sticker(String imagePath, String name, String category, List<String> keywords) {
        this.name = name;
        this.category = category;
        this.imagePath = imagePath;
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.imagePath);
        dest.writeStringList(this.keywords);
        dest.writeLong(this.createdTime);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: three strings, the keyword
     * list, then the long. Reordering either side would misalign every later read.
     */
    protected Sticker(Parcel in) {
        this.name = in.readString();
        this.category = in.readString();
        this.imagePath = in.readString();
        this.keywords = in.createStringArrayList();
        this.createdTime = in.readLong();
    }

    /**
     * Used by the platform to rebuild single instances and typed arrays from parcels.
     */
    public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
