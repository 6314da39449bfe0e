/*
 * Gson-mapped read-only record of id, name, image and a trusted flag. There are no setters, so the
 * values come only from JSON; a missing trusted key leaves false and a missing id leaves 0.
 */
package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store user as listed by the follower and following endpoints.
 */
public class StoreTag {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("trusted")
    private boolean trusted;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean getTrusted() {
        return trusted;
    }
}
