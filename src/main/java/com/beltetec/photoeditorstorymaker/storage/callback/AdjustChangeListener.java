/*
 * Callback receiving a clicked item's position, view, tab index and effect index.
 */
package com.beltetec.photoeditorstorymaker.storage.callback;

import android.view.View;

public interface AdjustChangeListener {
    void onItemClick(int position, View child, int selectedTabPosition, int selectedEffectPosition);
}
