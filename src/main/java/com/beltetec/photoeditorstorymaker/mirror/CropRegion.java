/*
 * Holds one region's geometry: its bounds and a rounded integer copy, further rectangles,
 * transformation matrices, an index and a mode. getRoundedBounds is only current after a change
 * made through setBounds or the constructors; any direct change to the RectF from getBounds needs
 * updateRoundedBounds afterward.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class CropRegion {

    public Matrix endMatrix;

    public int index;

    public RectF innerBounds;

    public RectF outerBounds;

    public RectF startBounds;

    public Matrix startMatrix;
    public int mode;
    public Matrix matrix;
    public RectF clipBounds;
    public RectF endBounds;
    /**
     * Final, so setBounds copies values into this object instead of replacing it.
     */
    private final RectF bounds;
    private final Rect roundedBounds = new Rect();

    public Rect getRoundedBounds() {
        return roundedBounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * Copies the values, so the caller's rectangle stays separate, and re-derives the rounded
     * copy.
     */
    public void setBounds(RectF rectF) {
        bounds.set(rectF);
        updateRoundedBounds();
    }

    public void updateRoundedBounds() {
        bounds.round(roundedBounds);
    }

    public CropRegion(int index, RectF bounds, RectF innerBounds, RectF outerBounds, RectF startBounds, RectF endBounds, Matrix matrix, Matrix startMatrix, Matrix endMatrix, int mode, RectF clipBounds) {
        this.index = index;
        // The constructor keeps the caller's RectF itself, so later outside changes to it affect
        // this region.
        this.bounds = bounds;
        bounds.round(roundedBounds);
        this.innerBounds = innerBounds;
        this.outerBounds = outerBounds;
        this.startBounds = startBounds;
        this.endBounds = endBounds;
        this.matrix = matrix;
        this.startMatrix = startMatrix;
        this.endMatrix = endMatrix;
        this.mode = mode;
        this.clipBounds = clipBounds;
    }

    /**
     * Leaves startBounds, endBounds, startMatrix and endMatrix null.
     */
    public CropRegion(int index, RectF bounds, RectF innerBounds, RectF outerBounds, Matrix matrix, int mode, RectF clipBounds) {
        this.index = index;
        this.bounds = bounds;
        bounds.round(roundedBounds);
        this.innerBounds = innerBounds;
        this.outerBounds = outerBounds;
        this.matrix = matrix;
        this.mode = mode;
        this.clipBounds = clipBounds;
    }

}
