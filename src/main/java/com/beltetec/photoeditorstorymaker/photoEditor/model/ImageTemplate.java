/*
 * Parcelable item that adds a name, path, file URL, modification time and language list to the
 * fields of ItemInfo. writeToParcel writes the parent's fields first and then its own. The Parcel
 * constructor reads them back in that same order after super(in), so both must change together.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageTemplate extends ItemInfo {
    public static final Parcelable.Creator<ImageTemplate> CREATOR = new Parcelable.Creator<ImageTemplate>() {
        @Override
        public ImageTemplate createFromParcel(Parcel in) {
            return new ImageTemplate(in);
        }

        @Override
        public ImageTemplate[] newArray(int size) {
            return new ImageTemplate[size];
        }
    };
    private String fileUrl;
    private Language[] languages;
    private long modifiedTime;
    private String name;
    private String path;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageTemplate() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        Language[] languages = this.languages;
        // The count goes first, and the array follows only when the count is positive. Null and
        // empty arrays both write 0 and are read back as null.
        int length2 = 0;
        if (languages != null && languages.length > 0) {
            length2 = languages.length;
        }
        dest.writeInt(length2);
        Language[] languageArr = this.languages;
        if (languageArr != null && length2 > 0) {
            dest.writeTypedArray(languageArr, flags);
        }
        dest.writeLong(this.modifiedTime);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.fileUrl);
    }

    protected ImageTemplate(Parcel in) {
        super(in);
        int i = in.readInt();
        if (i > 0) {
            // The array is sized from the stored count before readTypedArray fills it.
            this.languages = new Language[i];
            in.readTypedArray(this.languages, Language.CREATOR);
        }
        this.modifiedTime = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.fileUrl = in.readString();
    }
}
