/*
 * Carries a language code and a name across a Parcel. Both strings are written code first, then
 * name, and the parcel constructor reads them back in that same order, so the two methods must
 * change together.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A template name in one language, parcelled with its ImageTemplate.
 */
public class Language implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
    private String code;
    private String name;

    protected Language(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }
}
