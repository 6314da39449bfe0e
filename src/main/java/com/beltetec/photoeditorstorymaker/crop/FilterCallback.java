package com.beltetec.photoeditorstorymaker.crop;

/**
 * Callback for crop size selection
 */

public interface FilterCallback {

    /**
     * ThumbnailAdapter passes the selected preset index as a decimal string.
     */
    void onSizeSelected(String type);

}
