package com.beltetec.photoeditorstorymaker.store.dto;

import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The items of one category of the second server, under the same key as ItemResponse.
 */
public class VideoChannelResponse {

    @Expose
    @SerializedName("YourVideosChannel")
    private List<StoreItem> items;

    public List<StoreItem> getItems() {
        return items;
    }
}
