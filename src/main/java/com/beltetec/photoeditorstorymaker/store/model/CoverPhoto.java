package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.g.d.x.a;
import e.g.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Cover image of a collection. The ten entries in writeToParcel are the parcel format, and
 * createFromParcel reads them in the same order.
 */
public class CoverPhoto implements Parcelable {

    @c_2("id")
    @a
    public String id;
    @c_2("width")
    @a
    public Integer width;
    @c_2("height")
    @a
    public Integer height;
    @c_2("color")
    @a
    public String color;
    @c_2("likes")
    @a
    public Integer likes;
    @c_2("liked_by_user")
    @a
    public Boolean likedByUser;
    @c_2("user")
    @a
    public User user;
    @c_2("urls")
    @a
    public Urls urls;
    /**
     * Must be non-null before unparceling, because readList appends into an existing list rather
     * than creating one.
     */
    @c_2("categories")
    @a
    public List<Category> categories = new ArrayList<>();
    @c_2("links")
    @a
    public Links links;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(color);
        dest.writeValue(likes);
        dest.writeValue(likedByUser);
        dest.writeValue(user);
        dest.writeValue(urls);
        // Written with writeList, so it is read back with readList, not readValue. The two calls
        // must change together.
        dest.writeList(categories);
        dest.writeValue(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoverPhoto> CREATOR = new Creator<CoverPhoto>() {
        @Override
        public CoverPhoto createFromParcel(Parcel in) {
            CoverPhoto coverPhoto = new CoverPhoto();
            coverPhoto.id = (String) in.readValue((String.class.getClassLoader()));
            coverPhoto.width = (Integer) in.readValue((Integer.class.getClassLoader()));
            coverPhoto.height = (Integer) in.readValue((Integer.class.getClassLoader()));
            coverPhoto.color = (String) in.readValue((String.class.getClassLoader()));
            coverPhoto.likes = (Integer) in.readValue((Integer.class.getClassLoader()));
            coverPhoto.likedByUser = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            coverPhoto.user = (User) in.readValue((User.class.getClassLoader()));
            coverPhoto.urls = (Urls) in.readValue((Urls.class.getClassLoader()));
            // Fills the list created by the field initializer. Elements are rebuilt with
            // Category's class loader.
            in.readList(coverPhoto.categories, (Category.class.getClassLoader()));
            coverPhoto.links = (Links) in.readValue((Links.class.getClassLoader()));
            return coverPhoto;
        }

        @Override
        public CoverPhoto[] newArray(int size) {
            return new CoverPhoto[size];
        }

    };

}
