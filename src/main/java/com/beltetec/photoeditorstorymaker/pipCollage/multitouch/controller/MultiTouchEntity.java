/*
 * Base for draggable, scalable, rotatable canvas items. It stores the center, per-axis scale
 * factors and angle, and recomputes the edges whenever updateBounds runs. A controller feeds
 * gestures in through applyTransform, containsPoint hit-tests the rotated rectangle, and
 * subclasses supply loading and drawing. All geometry is written to and read from a Parcel in one
 * fixed order.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTouchEntity implements Parcelable {

    // essential info
    protected int baseWidth, baseHeight;
    /**
     * Screen sizes in pixels, set by updateDisplayMetrics; subclasses use the smaller of the two
     * when sizing a new item.
     */
    protected int displayLong, displayShort;
    protected float centerX, centerY;
    /**
     * Width and height are scale factors applied to baseWidth and baseHeight, not pixel sizes.
     */
    protected float width, height;
    protected float angle;
    protected float left, right, top, bottom;
    /**
     * A 40-pixel square at the unrotated bottom-right corner, set by updateBounds.
     */
    protected float dragLeft, dragRight, dragTop, dragBottom;

    // initialisation and flip state
    protected boolean needsInit = true;
    protected boolean flipX = false;
    protected boolean flipY = false;

    Matrix matrix = new Matrix();

    // bookkeeping
    protected float touchX, touchY;
    /**
     * Bit 2 selects separate X and Y scaling in applyTransform; the default value 1 leaves it
     * clear, so scaling is uniform.
     */
    protected int flags = 1;

    float[] pointBuffer = new float[2];
    List<PointF> corners = new ArrayList<>();

    public MultiTouchEntity() {
        new Paint();
    }

    public MultiTouchEntity(Resources resources) {
        new Paint();
        updateDisplayMetrics(resources);
    }

    public abstract void setPosition(final Context ctx, final float touchX, final float touchY);

    public abstract void release();

    public abstract void loadImage(Context context);

    public abstract void draw(Canvas canvas);

    /**
     * In landscape, displayLong takes the larger pixel dimension and displayShort the smaller; in
     * any other orientation the two are swapped.
     */
    protected void updateDisplayMetrics(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();

        this.displayLong = resources.getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);

        this.displayShort = resources.getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Derives all edges from the center, scale and angle. The edges ignore the angle, which is
     * applied only when drawing and hit-testing. Always returns true.
     */
    protected boolean updateBounds(final float cx, final float cy, float w, float h, float a) {
        final float scaledHalfSize[] = scaledHalfSize(w, h);
        final float scaledHalfWidth = scaledHalfSize[0];
        final float scaledHalfHeight = scaledHalfSize[1];

        left = (cx - scaledHalfWidth);
        top = (cy - scaledHalfHeight);
        right = (cx + scaledHalfWidth);
        bottom = (cy + scaledHalfHeight);

        // Example: center (200,300) with a half size of 100x50 gives edges 100..300 by 250..350
        // and a handle from (260,310) to (300,350).
        dragLeft = (cx + scaledHalfWidth) - 40;
        dragTop = (cy + scaledHalfHeight) - 40;
        dragRight = (cx + scaledHalfWidth);
        dragBottom = (cy + scaledHalfHeight);

        centerX = cx;
        centerY = cy;
        width = w;
        height = h;
        angle = a;
        return true;
    }

    /**
     * Halving uses integer division, so an odd base loses half a pixel: base width 101 at scale 2
     * gives a half width of 100, not 101.
     */
    protected float[] scaledHalfSize(float xScale, float yScale) {
        final float size[] = new float[2];
        size[0] = (baseWidth / 2) * xScale;
        size[1] = (baseHeight / 2) * yScale;
        return size;
    }

    /**
     * Copies the controller's center and angle, picks uniform or per-axis scale by flag bit 2,
     * then rebuilds the edges.
     */
    public boolean applyTransform(MultiTouchController.Transform trf) {
        // calculate the scale factor
        float scaleX = ((flags & 2) != 0) ? trf.getScaleX() : trf.getScale();
        float scaleY = ((flags & 2) != 0) ? trf.getScaleY() : trf.getScale();
        return updateBounds(trf.getCenterX(), trf.getCenterY(), scaleX, scaleY, trf.getAngle());
    }

    /**
     * Rotates the four unrotated corners about the rectangle's center, converting the angle from
     * radians to degrees, then tests the point against the resulting quadrilateral.
     */
    public boolean containsPoint(float x, float y) {
        float centerX =  ((right + left) / 2f);float centerY = ((bottom + top) / 2f);
        float angle = this.angle;
        final float rotation = angle * 180f / (float) Math.PI;

        matrix.reset();
        matrix.setRotate(rotation, centerX, centerY);
        // Corners are added in order around the rectangle, so the edges between neighbours trace
        // its outline.
        corners.clear();


        pointBuffer[0] = left; pointBuffer[1] = top;
        matrix.mapPoints(pointBuffer);
        corners.add(new PointF(pointBuffer[0], pointBuffer[1]));

        pointBuffer[0] = right; pointBuffer[1] = top;
        matrix.mapPoints(pointBuffer);
        corners.add(new PointF(pointBuffer[0], pointBuffer[1]));

        pointBuffer[0] = right; pointBuffer[1] = bottom;
        matrix.mapPoints(pointBuffer);
        corners.add(new PointF(pointBuffer[0], pointBuffer[1]));

        pointBuffer[0] = left; pointBuffer[1] = bottom;
        matrix.mapPoints(pointBuffer);
        corners.add(new PointF(pointBuffer[0], pointBuffer[1]));

        return isPointInPolygon(corners, new PointF(x, y));
    }

    /**
     * Even-odd ray casting: a horizontal ray from the point flips the result at each edge it
     * crosses, so an odd number of crossings means inside. The first test requires the edge's two
     * y values to lie on opposite sides of the point, which also keeps the division's denominator
     * nonzero.
     */
    public static boolean isPointInPolygon(final List<PointF> corners, final PointF point) {
        boolean isPointInPoly = false;

        for (int i = 0, j = corners.size() - 1; i < corners.size(); j = i++) {
            if ((corners.get(i).y > point.y) != (corners.get(j).y > point.y) &&
                    (point.x < (corners.get(j).x - corners.get(i).x) *
                            (point.y - corners.get(i).y) /
                            (corners.get(j).y - corners.get(i).y) + corners.get(i).x))
                isPointInPoly = !isPointInPoly;
        }

        return isPointInPoly;
    }

    public float getAngle() {
        return angle;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match readFromParcel exactly, including the drag edges, which are
     * written as left, top, right, bottom after the plain edges are written as left, right, top,
     * bottom.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{needsInit, flipX, flipY});

        dest.writeInt(baseWidth);
        dest.writeInt(baseHeight);
        dest.writeInt(displayLong);
        dest.writeInt(displayShort);

        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeFloat(angle);

        dest.writeFloat(left);
        dest.writeFloat(right);
        dest.writeFloat(top);
        dest.writeFloat(bottom);
        dest.writeFloat(dragLeft);
        dest.writeFloat(dragTop);
        dest.writeFloat(dragRight);
        dest.writeFloat(dragBottom);
        dest.writeFloat(touchX);
        dest.writeFloat(touchY);

        dest.writeInt(this.flags);
    }

    /**
     * Reads the three-flag boolean array first; its length must equal the length that was written.
     */
    public void readFromParcel(Parcel source) {
        boolean arr[] = new boolean[3];
        source.readBooleanArray(arr);
        needsInit= arr[0];
        flipX = arr[1];
        flipY = arr[2];

        baseWidth = source.readInt();
        baseHeight = source.readInt();
        displayLong = source.readInt();
        displayShort = source.readInt();

        centerX = source.readFloat();
        centerY = source.readFloat();
        width = source.readFloat();
        height = source.readFloat();
        angle = source.readFloat();

        left = source.readFloat();
        right = source.readFloat();
        top = source.readFloat();
        bottom = source.readFloat();
        dragLeft = source.readFloat();
        dragTop = source.readFloat();
        dragRight = source.readFloat();
        dragBottom = source.readFloat();
        touchX = source.readFloat();
        touchY = source.readFloat();

        flags = source.readInt();
    }
}
