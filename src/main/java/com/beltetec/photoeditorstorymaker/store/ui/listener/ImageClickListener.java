/*
 * Click callback carrying the clicked view, a position, the sticker ImageView, its image URL and a
 * ProgressBar.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public interface ImageClickListener {
    void onImageClick(View clickedView, int firstVisibleItemPosition, ImageView stickerImageView, String imageURL, ProgressBar progressBar);
}
