package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import android.graphics.Bitmap;

/**
 * Receives the person cut-out (transparent background), the photo it came from and the
 * cut-out's offset in that photo.
 */
public interface BitmapReadyListener {
    void onBitmapReady(Bitmap cutOut, Bitmap original, int x, int y);
}
