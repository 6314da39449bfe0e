/*
 * Parcelable base item holding a title, subtitle, image path, enabled flag, sort order, author,
 * source and timestamp. writeToParcel and the Parcel constructor handle these fields in the same
 * fixed order, and subclasses extend that stream by calling super first.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInfo implements Parcelable {
    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
    private String author;
    private boolean enabled = false;
    private String imagePath;
    private int sortOrder = 0;
    private String source;
    private String subtitle;
    private long timestamp;
    private String title;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.imagePath);
        // The flag travels as a one-element boolean array, so the reading side must use a
        // one-element array too.
        dest.writeBooleanArray(new boolean[]{this.enabled});
        dest.writeInt(this.sortOrder);
        dest.writeString(this.author);
        dest.writeString(this.source);
        dest.writeLong(this.timestamp);
    }

    public ItemInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a mismatch shifts every
     * later value.
     */
    protected ItemInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.imagePath = in.readString();
        boolean[] tmpEnabled = new boolean[1];
        in.readBooleanArray(tmpEnabled);
        this.enabled = tmpEnabled[0];
        this.sortOrder = in.readInt();
        this.author = in.readString();
        this.source = in.readString();
        this.timestamp = in.readLong();
    }
}
