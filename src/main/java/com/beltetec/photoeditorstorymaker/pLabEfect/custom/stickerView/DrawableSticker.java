/*
 * Sticker that draws a Drawable. Its size is the drawable's intrinsic size, or 200 pixels on a
 * side that has none.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are set once here, from the same width and height the sticker reports to its
        // matrix code.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        // Drawables without an intrinsic size report -1, so they get 200 pixels instead.
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
