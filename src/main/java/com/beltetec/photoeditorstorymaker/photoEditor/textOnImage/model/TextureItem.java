/*
 * Holds one texture drawable for the text tool, read directly by same-package code.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model;

import android.graphics.drawable.Drawable;

/**
 * One text texture image.
 */
public class TextureItem {

    final Drawable drawable;

    public TextureItem(Drawable drawable) {
        this.drawable = drawable;
    }
}
