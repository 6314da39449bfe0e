/*
 * Gson-mapped store category whose server fields are read and set through plain accessors, plus a
 * local selection flag that the transient modifier keeps out of JSON. Identity is the pair of id
 * and title: equals and hashCode use only those two fields. So categories that differ only in
 * image, pack count, sort order or selection count as the same entry in sets and list lookups.
 */
package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store category. "enabled" is the selection state of the category lists and is never sent.
 */
public class StickerCategory {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("packs")
    private int packs;
    @Expose
    @SerializedName("sort_order")
    private int sortOrder;
    private transient boolean enabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPacks() {
        return packs;
    }

    public void setPacks(int packs) {
        this.packs = packs;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StickerCategory)) {
            return false;
        }
        StickerCategory category = (StickerCategory) other;
        // Titles compare null-safely, and two null titles match; image, packs, sortOrder and
        // enabled play no part.
        return id == category.id && (title == null ? category.title == null : title.equals(category.title));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal categories hash alike; id 3 with a
        // null title gives 31 * 3 + 0 = 93.
        return 31 * id + (title == null ? 0 : title.hashCode());
    }
}
