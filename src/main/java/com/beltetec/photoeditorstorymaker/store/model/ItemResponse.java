/*
 * Holds a decoded store response: Gson fills the StoreItem list from the "YourVideosChannel" JSON
 * array, and getItems returns null when that key is absent.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemResponse {
    @Expose
    @SerializedName("YourVideosChannel")
    private List<StoreItem> items = null;

    public List<StoreItem> getItems() {
        return items;
    }
}
