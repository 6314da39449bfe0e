/*
 * Gson-mapped photo with sizes, counts, camera data, place, URLs, categories, collections, links
 * and owner. writeToParcel writes sixteen entries: fourteen through writeValue and the two lists
 * through writeList. CREATOR reads them back in the same order into an instance from the no-arg
 * constructor. getUrls is the only accessor; everything else is read from the public fields.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Photo implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("width")
    @Expose
    public Integer width;
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("downloads")
    @Expose
    public Integer downloads;
    @SerializedName("likes")
    @Expose
    public Integer likes;
    @SerializedName("liked_by_user")
    @Expose
    public Boolean likedByUser;
    @SerializedName("exif")
    @Expose
    public Exif exif;
    @SerializedName("location")
    @Expose
    public Location location;
    /**
     * Starts empty so readList can fill it in place; it stays empty when the JSON lacks the key.
     */
    @SerializedName("current_user_collections")
    @Expose
    public List<Collection> currentUserCollections = new ArrayList<>();
    @SerializedName("urls")
    @Expose
    public Urls urls;
    /**
     * Same rule as currentUserCollections: created empty for readList and kept empty if the key is
     * absent.
     */
    @SerializedName("categories")
    @Expose
    public List<Category> categories = new ArrayList<>();
    @SerializedName("links")
    @Expose
    public Links links;
    @SerializedName("user")
    @Expose
    public User user;

    /**
     * Needed by CREATOR, which fills a blank instance field by field.
     */
    public Photo() {
    }

    /**
     * Returns the field as is; it is null when the JSON had no urls.
     */
    public Urls getUrls() {
        return urls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(color);
        dest.writeValue(downloads);
        dest.writeValue(likes);
        dest.writeValue(likedByUser);
        // Exif and Location are Parcelable, so writeValue stores each with its type and readValue
        // rebuilds it through its CREATOR.
        dest.writeValue(exif);
        dest.writeValue(location);
        // Entry twelve of sixteen; it must stay between location and urls in both methods, or
        // every later entry is read from the wrong position.
        dest.writeList(currentUserCollections);
        dest.writeValue(urls);
        dest.writeList(categories);
        dest.writeValue(links);
        dest.writeValue(user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            Photo photo = new Photo();
            photo.id = (String) in.readValue((String.class.getClassLoader()));
            photo.createdAt = (String) in.readValue((String.class.getClassLoader()));
            photo.updatedAt = (String) in.readValue((String.class.getClassLoader()));
            photo.width = (Integer) in.readValue((Integer.class.getClassLoader()));
            photo.height = (Integer) in.readValue((Integer.class.getClassLoader()));
            photo.color = (String) in.readValue((String.class.getClassLoader()));
            photo.downloads = (Integer) in.readValue((Integer.class.getClassLoader()));
            photo.likes = (Integer) in.readValue((Integer.class.getClassLoader()));
            photo.likedByUser = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            photo.exif = (Exif) in.readValue((Exif.class.getClassLoader()));
            photo.location = (Location) in.readValue((Location.class.getClassLoader()));
            // Reads into the empty list made by the field initializer, using Collection's class
            // loader to find its CREATOR for each element.
            in.readList(photo.currentUserCollections, (Collection.class.getClassLoader()));
            photo.urls = (Urls) in.readValue((Urls.class.getClassLoader()));
            in.readList(photo.categories, (Category.class.getClassLoader()));
            photo.links = (Links) in.readValue((Links.class.getClassLoader()));
            photo.user = (User) in.readValue((User.class.getClassLoader()));
            return photo;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
