/*
 * Single-method callback that hands an implementer a RecyclerView and a ProgressBar through
 * onListReady.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public interface FeatureLoader {
    void onListReady(RecyclerView recyclerView, ProgressBar progressBar);
}
