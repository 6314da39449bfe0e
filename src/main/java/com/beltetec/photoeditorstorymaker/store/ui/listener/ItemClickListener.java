/*
 * Sticker click callback carrying the clicked view, its position, the ImageView, image URL, image
 * name and a ProgressBar.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public interface ItemClickListener {
    void onStickerItemClick(View clickedView, int clickedItemPosition, ImageView stickerImageView, String imageURL, String imageName, ProgressBar progressBar);
}
