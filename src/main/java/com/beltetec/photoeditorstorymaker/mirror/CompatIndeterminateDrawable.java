/*
 * Draws a progress spinner: a 270 degree arc whose start angle turns once per second, measured
 * from the moment start() is called. While running, each draw asks for the next frame, so the arc
 * keeps turning until stop() is called. Colour and stroke width are fixed in the constructor.
 * Alpha and colour filter pass through to the paint.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc in the given colour and stroke width, for indeterminate progress bars.
 */
public class CompatIndeterminateDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private boolean running;
    private long startTime;

    public CompatIndeterminateDrawable(int color, float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        arcBounds.set(getBounds());
        // The stroke is centred on the arc's path, so insetting by half its width keeps the round
        // caps inside the bounds.
        arcBounds.inset(strokeWidth / 2f, strokeWidth / 2f);
        // one turn a second
        float start = ((SystemClock.uptimeMillis() - startTime) % 1000L) * 360f / 1000f;
        // Example: 1250 ms after start, the elapsed value mod 1000 is 250, and 250 × 360 / 1000 =
        // 90 degrees. The arc then runs from 90 to 360 degrees, leaving a 90 degree gap.
        canvas.drawArc(arcBounds, start, 270f, false, paint);
        // Asks for another frame only while running. After stop() the arc stays still at its last
        // angle.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        // Resets the time origin so each start begins the turn at 0 degrees.
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
