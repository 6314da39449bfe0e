/*
 * Gson-mapped cover image of a collection: size, color, likes, owner, URLs, categories and links.
 * Single values go through writeValue and the categories list through writeList. CREATOR reads all
 * ten entries back in the same order.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoverPhoto implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("width")
    @Expose
    public Integer width;
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("likes")
    @Expose
    public Integer likes;
    @SerializedName("liked_by_user")
    @Expose
    public Boolean likedByUser;
    @SerializedName("user")
    @Expose
    public User user;
    @SerializedName("urls")
    @Expose
    public Urls urls;
    @SerializedName("categories")
    @Expose
    public List<Category> categories = new ArrayList<>();
    @SerializedName("links")
    @Expose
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
        // Must be matched by readList at the same position in createFromParcel, not by readValue.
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
            // readList appends to the existing list, which is empty on the fresh instance, so the
            // result holds exactly the written categories.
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
