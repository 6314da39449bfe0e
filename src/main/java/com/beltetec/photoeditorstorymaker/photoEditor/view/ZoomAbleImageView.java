/*
 * Draws its image through one matrix. fit sets it to show the whole image centered at zoom 1,
 * pinch gestures scale it about the fingers within 1x to 5x, and one-finger drags translate it
 * once zoomed in. fit runs again when the view is resized or given a new drawable, which resets
 * any zoom and pan.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image, zooms it with two fingers (1x to 5x) and pans it with one.
 */
public class ZoomAbleImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public ZoomAbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type makes the view draw with setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom, then scales by the ratio that reaches it: at zoom 4 a
                // factor of 1.5 asks for 6, is held to 5, and applies 5 / 4 = 1.25.
                float factor = Math.max(1f, Math.min(5f, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    /** Fits the whole image in the view, centred, and resets the zoom. */
    private void fit() {
        Drawable drawable = getDrawable();
        // The null check covers a call from the superclass constructor, which runs before this
        // class's fields are set.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || imageMatrix == null) {
            return;
        }
        // The smaller ratio fits both sides: a 2000x1000 image in a 1080x1920 view gets 0.54,
        // becomes 1080x540 and moves down 690 px.
        float scale = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags pan only with one finger, outside a pinch, and above 1x zoom; the last
                // position still updates, so a later pan starts from where the finger is.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }
}
