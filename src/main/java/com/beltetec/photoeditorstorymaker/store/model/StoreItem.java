package com.beltetec.photoeditorstorymaker.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store entry as sent by the server. Every field is a String, including ids and duration, so
 * callers must parse any numbers themselves.
 */
public class StoreItem {

    /**
     * Fields are set only by Gson, and each getter returns null when its key was missing.
     */
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    @Expose
    @SerializedName("category_image")
    private String categoryImage;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("cat_id")
    private String catId;
    @Expose
    @SerializedName("video_title")
    private String videoTitle;
    @Expose
    @SerializedName("video_url")
    private String videoUrl;
    @Expose
    @SerializedName("video_type")
    private String videoType;
    @Expose
    @SerializedName("video_thumbnail")
    private String videoThumbnail;
    @Expose
    @SerializedName("video_duration")
    private String videoDuration;
    @Expose
    @SerializedName("video_description")
    private String videoDescription;

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String toString() {
        // The label reuses the JSON key name rather than the class name. It prints every field,
        // including those without getters.
        return "YourVideosChannel{" +
                "cid='" + cid + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryImage='" + categoryImage + '\'' +
                ", id='" + id + '\'' +
                ", catId='" + catId + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoThum='" + videoThumbnail + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", videoDescription='" + videoDescription + '\'' +
                '}';
    }
}
