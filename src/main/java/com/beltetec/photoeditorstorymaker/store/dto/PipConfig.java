package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The picture-in-picture frame list of the second server (db/frame.json).
 */
public class PipConfig {

    @Expose
    @SerializedName("frames")
    private List<Object> frameConfigs;

    public List<Object> getFrameConfigs() {
        return frameConfigs;
    }
}
