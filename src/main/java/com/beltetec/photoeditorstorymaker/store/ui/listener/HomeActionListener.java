package com.beltetec.photoeditorstorymaker.store.ui.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Reports a tap on an effect category, with its thumbnail, title and progress bar.
 */
public interface HomeActionListener {
    void onCategoryClicked(View view, int position, ImageView thumb, String itemTitle, ProgressBar progressBar);
}
