package com.beltetec.photoeditorstorymaker.common.listener;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A neon effect or shape was tapped: position, item title, thumbnail, "effect" or "shape", progress.
 */
public interface NeonItemListener {
    void onNeonItemClick(int position, String itemId, ImageView thumbnail, String type, ProgressBar progressBar);
}
