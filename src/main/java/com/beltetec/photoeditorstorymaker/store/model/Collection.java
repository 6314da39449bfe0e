/*
 * Gson-mapped photo collection with its metadata, cover photo, owner and links. writeToParcel
 * writes all twelve fields with writeValue. CREATOR reads them back in the same order into an
 * instance made by the no-arg constructor, so nested objects are rebuilt from the same Parcel.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collection implements Parcelable {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Timestamps are kept as the raw JSON strings; nothing in this class parses them.
     */
    @SerializedName("published_at")
    @Expose
    public String publishedAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("curated")
    @Expose
    public Boolean curated;
    @SerializedName("total_photos")
    @Expose
    public Integer totalPhotos;
    /**
     * private is a Java keyword, so the annotation maps that JSON key onto isPrivate.
     */
    @SerializedName("private")
    @Expose
    public Boolean isPrivate;
    @SerializedName("share_key")
    @Expose
    public String shareKey;
    @SerializedName("cover_photo")
    @Expose
    public CoverPhoto coverPhoto;
    @SerializedName("user")
    @Expose
    public User user;
    @SerializedName("links")
    @Expose
    public Links links;

    /**
     * CREATOR needs this constructor to make an empty instance before filling its fields.
     */
    public Collection() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel; a new field must go at the
        // same position in both.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(publishedAt);
        dest.writeValue(updatedAt);
        dest.writeValue(curated);
        dest.writeValue(totalPhotos);
        dest.writeValue(isPrivate);
        dest.writeValue(shareKey);
        dest.writeValue(coverPhoto);
        dest.writeValue(user);
        dest.writeValue(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            Collection collection = new Collection();
            collection.id = (Integer) in.readValue((Integer.class.getClassLoader()));
            collection.title = (String) in.readValue((String.class.getClassLoader()));
            collection.description = (String) in.readValue((String.class.getClassLoader()));
            collection.publishedAt = (String) in.readValue((String.class.getClassLoader()));
            collection.updatedAt = (String) in.readValue((String.class.getClassLoader()));
            collection.curated = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            collection.totalPhotos = (Integer) in.readValue((Integer.class.getClassLoader()));
            collection.isPrivate = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            collection.shareKey = (String) in.readValue((String.class.getClassLoader()));
            // readValue uses the class loader to find the nested type; the cast fails at run time
            // if a different type sits at this position.
            collection.coverPhoto = (CoverPhoto) in.readValue((CoverPhoto.class.getClassLoader()));
            collection.user = (User) in.readValue((User.class.getClassLoader()));
            collection.links = (Links) in.readValue((Links.class.getClassLoader()));
            return collection;
        }

        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

}
