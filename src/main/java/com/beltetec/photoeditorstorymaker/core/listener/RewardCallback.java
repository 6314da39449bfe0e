package com.beltetec.photoeditorstorymaker.core.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An overlay item of an effect list was tapped: its row, position, thumbnail, name and progress.
 */
public interface RewardCallback {
    void onItemClicked(View view, int position, ImageView thumbnail, String name, ProgressBar progressBar);
}
