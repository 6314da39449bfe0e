/*
 * Gson-mapped sticker with an id and two URL fields. getImageFileThumb and getThumbnailUrl return
 * the same thumbnail value, and getImageFile, getImageUrl and getImage all return the same
 * full-image value, so callers may use any of these aliases.
 */
package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker of a server pack: a thumbnail URL and the full image URL.
 */
public class StickerImage {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image_file_thum")
    private String imageFileThumb;
    @Expose
    @SerializedName("image_file")
    private String imageFile;

    public String getId() {
        return id;
    }

    public String getImageFileThumb() {
        return imageFileThumb;
    }

    public String getThumbnailUrl() {
        return imageFileThumb;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getImageUrl() {
        return imageFile;
    }

    public String getImage() {
        return imageFile;
    }
}
