/*
 * An image view that draws through an image matrix. With FIT_TO_SCREEN it rebuilds that matrix
 * after each layout and each type change, so the whole drawable is centred at the largest size
 * that fits. NONE leaves whatever matrix is set. getImageViewMatrix hands out a copy, so callers
 * can map points without changing the view.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that places its image by a matrix, fitted to the view by display type.
 */
public class ImageZoomBase extends AppCompatImageView {

    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    private DisplayType displayType = DisplayType.NONE;

    public ImageZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateMatrix();
    }

    public Matrix getImageViewMatrix() {
        // A new Matrix is returned, so changes by the caller do not move the image.
        return new Matrix(getImageMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }

    // FIT_TO_SCREEN: the whole image, centred, as large as the view allows.
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // Before the first layout the width is 0, so nothing is fitted until onLayout runs.
        if (drawable == null || getWidth() == 0 || displayType != DisplayType.FIT_TO_SCREEN) return;
        Matrix matrix = new Matrix();
        // CENTER scales evenly by the smaller ratio and centres the image; 1000x500 in a 500x500
        // view gives scale 0.5, 500x250, and 125 px gaps above and below.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }
}
