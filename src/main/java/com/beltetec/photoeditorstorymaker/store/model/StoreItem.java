/*
 * Maps one store entry from JSON through Gson and keeps every value as the raw string the server
 * sent. The fields are exposed twice: through plain getters, and through alias getters that return
 * one of the same fields under another name, with no parsing, trimming or defaulting. cid,
 * categoryImage and catId have no getter and appear only in toString.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreItem {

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
    /**
     * The duration stays a string, so any numeric use needs parsing by the caller.
     */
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

    /**
     * The effect screens read the same item under their own names: the category ("neon", "wings",
     * "drip", "drip_bg", "fonts") is its type, the title its name, the url the folder of its
     * files (prefixed "effect," or "shape," for neon), the thumbnail a file in that folder, the
     * description the "<p>"-wrapped comma list of its files and video_type its ad flag ("yes").
     */
    public String getType() {
        return categoryName;
    }

    /**
     * Returns the same value as getType, because both read categoryName.
     */
    public String getCategory() {
        return categoryName;
    }

    public String getPackId() {
        return id;
    }

    public String getTitle() {
        return videoTitle;
    }

    public String getUrl() {
        return videoUrl;
    }

    /**
     * getUrl, getPath, getBaseUrl and getFolder all return videoUrl unchanged, so a prefix such as
     * "effect," stays in the string for the caller to split off.
     */
    public String getPath() {
        return videoUrl;
    }

    public String getBaseUrl() {
        return videoUrl;
    }

    public String getFolder() {
        return videoUrl;
    }

    public String getThumbnail() {
        return videoThumbnail;
    }

    /**
     * Returns the thumbnail string, the same value as getThumbnail.
     */
    public String getSuffix() {
        return videoThumbnail;
    }

    /**
     * getFiles, getFileList, getItemList and getItemNames all hand back the whole description,
     * markup and commas included, and leave splitting to the caller.
     */
    public String getFiles() {
        return videoDescription;
    }

    public String getFileList() {
        return videoDescription;
    }

    public String getItemList() {
        return videoDescription;
    }

    public String getItemNames() {
        return videoDescription;
    }

    /**
     * getPremium, getAdFlag and getAdRequired return videoType as sent, and no comparison with
     * "yes" happens here.
     */
    public String getPremium() {
        return videoType;
    }

    public String getAdFlag() {
        return videoType;
    }

    public String getAdRequired() {
        return videoType;
    }

    @Override
    public String toString() {
        // Labels the output with the JSON key "YourVideosChannel" and lists every field, including
        // the three that have no getter.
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
