/*
 * Gson-mapped category with id, title, photo count and links, parcelled field by field through
 * writeValue and rebuilt by CREATOR.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("photo_count")
    @Expose
    public Integer photoCount;

    /**
     * Nested Links object; since Links is Parcelable, writeValue stores it with its type and
     * readValue rebuilds it through its CREATOR.
     */
    @SerializedName("links")
    @Expose
    public Links links;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(photoCount);
        dest.writeValue(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            // Built with the implicit no-arg constructor and filled in the exact order
            // writeToParcel used; null entries come back as null.
            Category category = new Category();
            category.id = (Integer) in.readValue((Integer.class.getClassLoader()));
            category.title = (String) in.readValue((String.class.getClassLoader()));
            category.photoCount = (Integer) in.readValue((Integer.class.getClassLoader()));
            category.links = (Links) in.readValue((Links.class.getClassLoader()));

            return category;
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
