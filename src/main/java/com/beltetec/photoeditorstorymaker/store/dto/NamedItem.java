package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag of the store, as sent by tags/all.
 */
public class NamedItem {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
