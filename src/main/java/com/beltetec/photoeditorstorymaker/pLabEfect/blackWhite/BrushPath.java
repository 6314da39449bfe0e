/*
 * Holds the circle that shows where the brush reaches, plus two paints to draw it: a
 * half-transparent white fill and a 3 pixel black outline drawn as a stroke.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The shape of the brush preview with its fill and outline paints.
 */
public class BrushPath {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushPath() {
        // An alpha of 128 out of 255 makes the fill about half transparent, so the picture shows
        // through it.
        paint.setColor(Color.argb(128, 255, 255, 255));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setColor(Color.BLACK);
    }

    public void setCircle(float x, float y, float radius, Path.Direction direction) {
        // Clearing first keeps the path to a single circle. Without the reset, each call would add
        // another circle to the preview.
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }
}
