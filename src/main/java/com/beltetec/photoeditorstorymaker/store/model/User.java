/*
 * Models a user profile decoded by Gson, with names, social handles, counts, a nested
 * ProfileImage, a badge and links, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor share one format: twenty-two values in a fixed order,
 * twenty-one through writeValue and the collections list last through writeList. The class
 * declares no getters.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("username")
    private final String username;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("first_name")
    private final String firstName;
    @Expose
    @SerializedName("last_name")
    private final String lastName;
    @Expose
    @SerializedName("instagram_username")
    private final String instagramUsername;
    @Expose
    @SerializedName("twitter_username")
    private final String twitterUsername;
    /**
     * Declared as Object, so Gson keeps whatever JSON value appears there, such as a string or
     * null, and writeValue tags its runtime type when parcelling.
     */
    @Expose
    @SerializedName("portfolio_url")
    private final Object portfolioUrl;
    @Expose
    @SerializedName("bio")
    private final String bio;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("total_likes")
    private final Integer totalLikes;
    @Expose
    @SerializedName("total_photos")
    private final Integer totalPhotos;
    @Expose
    @SerializedName("total_collections")
    private Integer totalCollections;
    /**
     * The Boolean and the Integer counts are boxed, so a missing key leaves null rather than false
     * or 0.
     */
    @Expose
    @SerializedName("followed_by_user")
    private Boolean followedByUser;
    @Expose
    @SerializedName("followers_count")
    private final Integer followersCount;
    @Expose
    @SerializedName("following_count")
    private final Integer followingCount;
    @Expose
    @SerializedName("downloads")
    private Integer downloads;
    /**
     * Read back through ProfileImage's CREATOR, which calls its Parcel constructor.
     */
    @Expose
    @SerializedName("profile_image")
    private final ProfileImage profileImage;
    @Expose
    @SerializedName("badge")
    private Badge badge;
    @Expose
    @SerializedName("links")
    private Links links;
    @Expose
    @SerializedName("current_user_collections")
    private List<Object> currentUserCollections = null;

    /**
     * Reads each value in exactly the order writeToParcel writes it; inserting, removing or
     * reordering a field on one side alone shifts every later read onto the wrong field and can
     * throw ClassCastException at the casts.
     */
    protected User(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        updatedAt = (String) in.readValue(String.class.getClassLoader());
        username = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        firstName = (String) in.readValue(String.class.getClassLoader());
        lastName = (String) in.readValue(String.class.getClassLoader());
        instagramUsername = (String) in.readValue(String.class.getClassLoader());
        twitterUsername = (String) in.readValue(String.class.getClassLoader());
        // There is no cast here, so the value keeps whatever type readValue restores.
        portfolioUrl = in.readValue(Object.class.getClassLoader());
        bio = (String) in.readValue(String.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
        totalLikes = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPhotos = (Integer) in.readValue(Integer.class.getClassLoader());
        totalCollections = (Integer) in.readValue(Integer.class.getClassLoader());
        followedByUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        followersCount = (Integer) in.readValue(Integer.class.getClassLoader());
        followingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        downloads = (Integer) in.readValue(Integer.class.getClassLoader());
        // Nested objects are read with their own class's loader so readValue can find the classes
        // named in the parcel.
        profileImage = (ProfileImage) in.readValue(ProfileImage.class.getClassLoader());
        badge = (Badge) in.readValue(Badge.class.getClassLoader());
        links = (Links) in.readValue(Links.class.getClassLoader());
        // readArrayList returns null when writeList recorded a null list, so a null collection
        // list survives the round trip.
        currentUserCollections = in.readArrayList(Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue writes a type tag before each value, which is how nulls and the untyped
        // portfolioUrl are restored.
        parcel.writeValue(id);
        parcel.writeValue(updatedAt);
        parcel.writeValue(username);
        parcel.writeValue(name);
        parcel.writeValue(firstName);
        parcel.writeValue(lastName);
        parcel.writeValue(instagramUsername);
        parcel.writeValue(twitterUsername);
        parcel.writeValue(portfolioUrl);
        parcel.writeValue(bio);
        parcel.writeValue(location);
        parcel.writeValue(totalLikes);
        parcel.writeValue(totalPhotos);
        parcel.writeValue(totalCollections);
        parcel.writeValue(followedByUser);
        parcel.writeValue(followersCount);
        parcel.writeValue(followingCount);
        parcel.writeValue(downloads);
        parcel.writeValue(profileImage);
        parcel.writeValue(badge);
        parcel.writeValue(links);
        // Must stay last, to match the readArrayList that ends the constructor.
        parcel.writeList(currentUserCollections);
    }
}
