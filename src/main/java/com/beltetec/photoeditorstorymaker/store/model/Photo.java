package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.g.d.x.a;
import e.g.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Full photo record. The parcel holds sixteen entries in writeToParcel's order. The two lists are
 * written with writeList and the rest as single values.
 */
public class Photo implements Parcelable {

    @c_2("id")
    @a
    public String id;
    @c_2("created_at")
    @a
    public String createdAt;
    @c_2("updated_at")
    @a
    public String updatedAt;
    @c_2("width")
    @a
    public Integer width;
    @c_2("height")
    @a
    public Integer height;
    @c_2("color")
    @a
    public String color;
    @c_2("downloads")
    @a
    public Integer downloads;
    @c_2("likes")
    @a
    public Integer likes;
    @c_2("liked_by_user")
    @a
    public Boolean likedByUser;
    @c_2("exif")
    @a
    public Exif exif;
    @c_2("location")
    @a
    public Location location;
    /**
     * Starts as an empty list so createFromParcel can pass it to readList, which appends into the
     * given list.
     */
    @c_2("current_user_collections")
    @a
    public List<Collection> currentUserCollections = new ArrayList<>();
    @c_2("urls")
    @a
    public Urls urls;
    @c_2("categories")
    @a
    public List<Category> categories = new ArrayList<>();
    @c_2("links")
    @a
    public Links links;
    @c_2("user")
    @a
    public User user;

    /**
     * Used by createFromParcel, which starts from these defaults and overwrites every field.
     */
    public Photo() {
    }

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
        dest.writeValue(exif);
        dest.writeValue(location);
        // The lists sit between single values. Reading them with readValue instead of readList
        // would misalign every later field.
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
            // Appends into the empty list from the field initializer. Without that initializer
            // this call would have no list to fill.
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
