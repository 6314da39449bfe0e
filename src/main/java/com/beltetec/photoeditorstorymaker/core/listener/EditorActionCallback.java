package com.beltetec.photoeditorstorymaker.core.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A background item of the drip screen was tapped.
 */
public interface EditorActionCallback {
    void onCategoryClicked(View view, int position, ImageView thumbnail, String name, ProgressBar progressBar);
}
