package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A slide of the store's top row. Its type says what a tap opens: "1" a category, "2" a web
 * address, "3" a pack. Local slides built by the home page only carry a view type, title,
 * category id and image.
 */
public class StoreItem {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("pack")
    private StickerPackInfo pack;
    @Expose
    @SerializedName("category")
    private StickerCategory category;
    private transient int viewType;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public StickerPackInfo getPack() {
        return pack;
    }

    public StickerCategory getCategory() {
        return category;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
