/*
 * Draws the erase cursor as red outlines: the brush shape around the brush point and a small
 * circle at the finger. EraseView drives it with showCursor on each touch move and with hideCursor
 * when a stroke ends or the mode changes. The view keeps only the last values it was given and
 * redraws on each call.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows where the brush works (a circle or square) and the finger that drives it.
 */
public class EraseOverlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible;
    private boolean square;
    private float fingerX, fingerY, brushX, brushY, radius;

    public EraseOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.RED);
    }

    /**
     * Stores the latest positions and shape and redraws; the cursor stays visible until hideCursor
     * is called.
     */
    public void showCursor(float fingerX, float fingerY, float brushX, float brushY, float radius, boolean square) {
        this.fingerX = fingerX;
        this.fingerY = fingerY;
        this.brushX = brushX;
        this.brushY = brushY;
        this.radius = radius;
        this.square = square;
        visible = true;
        invalidate();
    }

    public void hideCursor() {
        visible = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) return;
        if (square) {
            // The square is the bounding box of the brush circle, radius on each side of the brush
            // point.
            canvas.drawRect(brushX - radius, brushY - radius, brushX + radius, brushY + radius, paint);
        } else {
            canvas.drawCircle(brushX, brushY, radius, paint);
        }
        // A fixed 12 px circle marks the finger itself, which sits apart from the brush whenever
        // an offset is set.
        canvas.drawCircle(fingerX, fingerY, 12f, paint);
    }
}
