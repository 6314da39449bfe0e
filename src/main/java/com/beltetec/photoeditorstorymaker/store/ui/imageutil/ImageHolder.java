/*
 * Keeps one Bitmap in a lazily created single instance, so one screen can set it and the next can
 * read it; store and setBitmap do the same.
 */
package com.beltetec.photoeditorstorymaker.store.ui.imageutil;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the picked photo while the effect screen it was picked for starts.
 */
public class ImageHolder {

    private static ImageHolder instance;
    private Bitmap bitmap;

    public static ImageHolder getInstance() {
        if (instance == null) {
            instance = new ImageHolder();
        }
        return instance;
    }

    public void setBitmap(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void store(Context context, Bitmap bitmap) {
        setBitmap(context, bitmap);
    }

    /**
     * Null until a bitmap is set.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
