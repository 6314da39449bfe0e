package com.beltetec.photoeditorstorymaker.common.listener;

import android.view.View;

/**
 * A sticker of the grid was tapped.
 */
public interface StickerClickListener {
    void onItemClick(View view, int position);
}
