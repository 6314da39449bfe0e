/*
 * Receives background picker results: a chosen position, a decoded bitmap, or effect and thumbnail
 * arrays.
 */
package com.beltetec.photoeditorstorymaker.storage.callback;

import android.graphics.Bitmap;

public interface BackgroundListener {
    void onBackgroundSelected(int position);
    void onBitmapReady(Bitmap bitmap);
    void onEffectsLoaded(String[] effects, String[] thumbnail, int position);
}
