/*
 * Casts the given drawable to BitmapDrawable and reads its bitmap without keeping it; any other
 * drawable type throws ClassCastException.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapHolder {

    public BitmapHolder(Drawable background) {

        ((BitmapDrawable) background).getBitmap();
    }
}
