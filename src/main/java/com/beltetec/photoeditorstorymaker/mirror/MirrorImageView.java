/*
 * Renders one photo as mirrored copies in one of twenty layouts and lets the user pan the cropped
 * source with a finger. Once the first bitmap arrives, reinit measures the display and builds
 * three flip matrices. It then computes screen and source rectangles for three layout families
 * (side-by-side halves with four strips, two-by-two quadrants, stacked halves) and wraps them in
 * CropRegion objects held in modes. onDraw and renderBitmap both go through drawMode, then lay an
 * optional 3D overlay and a frame over the region's clipBounds. Touch moves shift the current
 * region's source bounds inside the bitmap, and resize rebuilds everything for another target
 * size.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MirrorImageView extends View {
    private Matrix flipXMatrix;
    private Matrix flipXYMatrix;
    private Matrix flipYMatrix;
    private Matrix identityMatrix;
    private CropRegion mirrorModeTopLeft;
    private CropRegion mirrorModeTopRight;
    private CropRegion mirrorModeLeftPane;
    private CropRegion mirrorModeRightPane;
    private CropRegion mirrorModeLeftFlipY;
    private CropRegion mirrorModeRightFlipY;
    private CropRegion mirrorModeFullTop;
    private CropRegion mirrorModeFullBottom;
    private CropRegion mirrorModeBottomLeft;
    private CropRegion mirrorModeBottomRight;
    private CropRegion mirrorModeBottomMirror;
    private CropRegion mirrorModeTopPane;
    private CropRegion mirrorModeQuadTop;
    private CropRegion mirrorModeQuadMiddle;
    private CropRegion mirrorModeQuadBottom;
    private CropRegion mirrorModeQuadRight;
    private CropRegion mirrorModeBottomPane;
    private CropRegion mirrorModeTopPaneAlt;
    private CropRegion mirrorModeBottomPaneAlt;

    /**
     * Null until setImageBitmap; the layout, draw and export paths check it before using any
     * region.
     */
    private Bitmap sourceBitmap;
    private Bitmap bitmap3d;
    private Bitmap frameBitmap;
    private RectF sourceRect;
    private RectF topLeftRect;
    private RectF bottomLeftRect;
    private RectF topRightRect;
    private RectF bottomRightRect;
    private RectF leftPaneRect;
    private RectF rightPaneRect;
    private RectF leftHalfRect;
    private RectF rightHalfRect;
    private RectF leftPaneHalfRect;
    private RectF rightPaneHalfRect;
    private RectF leftPaneFullRect;
    private RectF rightPaneFullRect;
    private RectF fullRect;
    private RectF quadSourceRect;
    private RectF quadTopRect;
    private RectF quadMiddleRect;
    private RectF quadBottomRect;
    private RectF quadEndRect;
    private Matrix displayMatrix;
    /**
     * Index into modes, used as is; it must stay below modes.size(), which is twenty once
     * buildModes has run.
     */
    private int currentMode;
    private boolean use3d;
    /**
     * Position of the previous touch event, so each ACTION_MOVE pans by the distance since the
     * last event, not since the finger went down.
     */
    private float lastTouchX;
    private float lastTouchY;
    private final Paint paint;
    /**
     * Scratch matrices that drawMode reuses on every frame to combine a region's matrix with the
     * display matrix without allocating.
     */
    private Matrix layerMatrix1;
    private Matrix layerMatrix2;
    private Matrix layerMatrix3;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Pan codes set by the computeRects methods and passed into the regions; moveRect treats 0, 3
     * and 5 as vertical and 1, 4 and 6 as horizontal.
     */
    private int leftMode;
    private int rightMode;
    private int fullMode;
    /**
     * Set on ACTION_DOWN from the screen half that was touched; moveRect reverses the drag on that
     * axis while it is set.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;
    private final List<CropRegion> modes;

    public MirrorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMatrix = new Matrix();
        currentMode = 0;
        use3d = false;
        paint = new Paint();
        layerMatrix1 = new Matrix();
        layerMatrix2 = new Matrix();
        layerMatrix3 = new Matrix();
        modes = new ArrayList<>();
        init();
    }

    /**
     * The matrices are reset before rebuilding because the same Matrix objects are reused on every
     * resize; displayMatrix is left as identity for on-screen drawing.
     */
    private void setupMatrices(int screenW, int screenH) {
        displayMatrix.reset();

        // Flip X Matrix
        flipXMatrix.reset();
        flipXMatrix.postScale(-1f, 1f);
        // Scaling by -1 and then translating gives x' = screenW - x, a mirror across the screen's
        // vertical centre line: with screenW 1080, a rect spanning 0..540 lands reversed on
        // 540..1080.
        flipXMatrix.postTranslate(screenW, 0f);

        // Flip Y Matrix
        flipYMatrix.reset();
        flipYMatrix.postScale(1f, -1f);
        flipYMatrix.postTranslate(0f, screenH);

        // Flip X+Y Matrix
        flipXYMatrix.reset();
        flipXYMatrix.postScale(-1f, -1f);
        flipXYMatrix.postTranslate(screenW, screenH);
    }

    /**
     * Creates new CropRegion objects from the current rectangles, matrices and pan codes, so it
     * must run after setupMatrices and all three computeRects methods. Any panning the user did is
     * dropped, which is why renderBitmap saves and restores the bounds around resize.
     */
    private void buildModes() {
        modes.clear();

        mirrorModeTopLeft = new CropRegion(4, sourceRect, topLeftRect, topLeftRect, bottomLeftRect, bottomLeftRect, flipXMatrix, displayMatrix, flipXMatrix, fullMode, fullRect);
        mirrorModeTopRight = new CropRegion(4, sourceRect, topLeftRect, bottomRightRect, topLeftRect, bottomRightRect, flipXMatrix, flipXMatrix, displayMatrix, fullMode, fullRect);
        mirrorModeBottomMirror = new CropRegion(4, sourceRect, bottomLeftRect, topRightRect, bottomLeftRect, topRightRect, flipXMatrix, flipXMatrix, displayMatrix, fullMode, fullRect);
        mirrorModeFullTop = new CropRegion(4, sourceRect, topLeftRect, topLeftRect, topLeftRect, topLeftRect, flipXMatrix, flipYMatrix, flipXYMatrix, fullMode, fullRect);

        // Each startIndex picks a pan code by the axis on which the source crop left room:
        // fullMode 0 means the crop was trimmed top and bottom, 1 means left and right.
        int startIndex = (fullMode == 0) ? 0 : 4;
        mirrorModeFullBottom = new CropRegion(4, sourceRect, topRightRect, topRightRect, topRightRect, topRightRect, flipXMatrix, flipYMatrix, flipXYMatrix, startIndex, fullRect);

        startIndex = (fullMode == 1) ? 1 : 3;
        mirrorModeBottomLeft = new CropRegion(4, sourceRect, bottomLeftRect, bottomLeftRect, bottomLeftRect, bottomLeftRect, flipXMatrix, flipYMatrix, flipXYMatrix, startIndex, fullRect);

        startIndex = (fullMode == 0) ? 3 : 4;
        mirrorModeBottomRight = new CropRegion(4, sourceRect, bottomRightRect, bottomRightRect, bottomRightRect, bottomRightRect, flipXMatrix, flipYMatrix, flipXYMatrix, startIndex, fullRect);

        mirrorModeTopPane = new CropRegion(2, leftHalfRect, leftPaneRect, leftPaneRect, flipXMatrix, leftMode, leftPaneFullRect);

        startIndex = (leftMode == 0) ? 0 : (leftMode == 5) ? 5 : 4;
        mirrorModeTopPaneAlt = new CropRegion(2, leftHalfRect, leftPaneHalfRect, leftPaneHalfRect, flipXMatrix, startIndex, leftPaneFullRect);

        mirrorModeBottomPane = new CropRegion(2, rightHalfRect, rightPaneRect, rightPaneRect, flipYMatrix, rightMode, rightPaneFullRect);

        startIndex = (rightMode == 1) ? 1 : (rightMode == 6) ? 6 : 3;
        mirrorModeBottomPaneAlt = new CropRegion(2, rightHalfRect, rightPaneHalfRect, rightPaneHalfRect, flipYMatrix, startIndex, rightPaneFullRect);

        mirrorModeLeftPane = new CropRegion(2, leftHalfRect, leftPaneRect, leftPaneHalfRect, identityMatrix, leftMode, leftPaneFullRect);
        mirrorModeRightPane = new CropRegion(2, rightHalfRect, rightPaneRect, rightPaneHalfRect, identityMatrix, rightMode, rightPaneFullRect);
        mirrorModeLeftFlipY = new CropRegion(2, leftHalfRect, leftPaneRect, leftPaneRect, flipXYMatrix, leftMode, leftPaneFullRect);
        mirrorModeRightFlipY = new CropRegion(2, rightHalfRect, rightPaneRect, rightPaneRect, flipXYMatrix, rightMode, rightPaneFullRect);

        mirrorModeQuadTop = new CropRegion(4, quadSourceRect, quadTopRect, quadBottomRect, quadBottomRect, quadTopRect, displayMatrix, flipXMatrix, flipXMatrix, leftMode, leftPaneFullRect);
        mirrorModeQuadMiddle = new CropRegion(4, quadSourceRect, quadMiddleRect, quadEndRect, quadMiddleRect, quadEndRect, displayMatrix, flipXMatrix, flipXMatrix, leftMode, leftPaneFullRect);
        mirrorModeQuadBottom = new CropRegion(4, quadSourceRect, quadTopRect, quadMiddleRect, quadMiddleRect, quadTopRect, displayMatrix, flipXMatrix, flipXMatrix, leftMode, leftPaneFullRect);
        mirrorModeQuadRight = new CropRegion(4, quadSourceRect, quadEndRect, quadBottomRect, quadBottomRect, quadEndRect, displayMatrix, flipXMatrix, flipXMatrix, leftMode, leftPaneFullRect);


        // Insertion order fixes the index that setCurrentMode selects: 0–1 use the side-by-side
        // rects, 2–3 the stacked panes, 4–7 and 12–14 the quadrants, 8–11 pane pairs with the
        // identity or double flip, 15 the same object as index 3, and 16–19 the four-strip
        // layouts.
        modes.add(mirrorModeTopPane);

        modes.add(mirrorModeTopPaneAlt);

        modes.add(mirrorModeBottomPane);

        modes.add(mirrorModeBottomPaneAlt);

        modes.add(mirrorModeFullTop);

        modes.add(mirrorModeFullBottom);

        modes.add(mirrorModeBottomLeft);
        modes.add(mirrorModeBottomRight);
        modes.add(mirrorModeLeftPane);
        modes.add(mirrorModeRightPane);
        modes.add(mirrorModeLeftFlipY);
        modes.add(mirrorModeRightFlipY);
        modes.add(mirrorModeTopLeft);
        modes.add(mirrorModeTopRight);
        modes.add(mirrorModeBottomMirror);
        modes.add(mirrorModeBottomPaneAlt);

        modes.add(mirrorModeQuadTop);
        modes.add(mirrorModeQuadMiddle);
        modes.add(mirrorModeQuadBottom);
        modes.add(mirrorModeQuadRight);
    }

    // Two panes side by side, a four-strip split of the same area and the matching source crop.
    private void computeRectsPortrait(int screenW, int screenH) {
        // Fits an area of aspect ratioWidth:ratioHeight to the full screen width and splits it
        // into two halves. For example, ratio 1:1 on 1080x1920 gives height 1080, halves 540 wide
        // and top offsetY + 420, so leftPaneRect covers 0..540 and leftPaneHalfRect covers
        // 540..1080.
        float contentHeight = MirrorRatio.ratioHeight / MirrorRatio.ratioWidth * screenW;
        float halfWidth = screenW / 2f;

        float left = 0f;
        // If the area is too tall, it is fitted to the screen height and centred instead. For
        // example, ratio 1:2 on 1080x1920 gives height 2160 > 1920, so each half becomes 480 wide
        // and left becomes 60.
        if (contentHeight > screenH) {
            float clampedWidth = MirrorRatio.ratioWidth / MirrorRatio.ratioHeight * screenH / 2f;
            contentHeight = screenH;
            left = halfWidth - clampedWidth;
            halfWidth = clampedWidth;
        }

        float top = MirrorRatio.offsetY + (screenH - contentHeight) / 2f;
        float right = halfWidth + left;
        float bottom = contentHeight + top;

        leftPaneRect = new RectF(left, top, right, bottom);
        float paneRight = halfWidth + right;
        leftPaneHalfRect = new RectF(right, top, paneRight, bottom);
        leftPaneFullRect = new RectF(left, top, paneRight, bottom);
        leftMode = 1;

        float sourceLeft = 0f;
        float sourceTop;
        float sourceRight = bitmapWidth;
        float sourceBottom = bitmapHeight;

        // Compares the bitmap's aspect with one half pane's (ratioWidth/2 : ratioHeight). A
        // 1000x1000 bitmap at 1:1 passes (1000 <= 2000), so a centred column 250..750 is cropped
        // and leftMode stays 1 for horizontal panning. A bitmap too narrow for the half pane is
        // trimmed top and bottom instead, with leftMode 5.
        if (MirrorRatio.ratioWidth * bitmapHeight <= MirrorRatio.ratioHeight * 2f * bitmapWidth) {
            float cropWidth = MirrorRatio.ratioWidth / MirrorRatio.ratioHeight * bitmapHeight / 2f;
            sourceLeft = (bitmapWidth - cropWidth) / 2f;
            sourceRight = cropWidth + sourceLeft;
            sourceTop = 0f;
        } else {
            float cropHeight = bitmapWidth * 2 * (MirrorRatio.ratioHeight / MirrorRatio.ratioWidth);
            sourceTop = (bitmapHeight - cropHeight) / 2f;
            sourceBottom = cropHeight + sourceTop;
            leftMode = 5;
        }

        leftHalfRect = new RectF(sourceLeft, sourceTop, sourceRight, sourceBottom);
        // The four-strip layouts crop only the left half of the pane crop, which is 250..500 in
        // the example above.
        quadSourceRect = new RectF(sourceLeft, sourceTop,
                (sourceRight - sourceLeft) / 2f + sourceLeft, sourceBottom);

        // Splits the two-pane width into four equal strips of halfWidth/2, with edges at 0, 270,
        // 540, 810 and 1080 in the 1080-wide example.
        float quarterWidth = halfWidth / 2f;
        float quarterRight = quarterWidth + left;
        quadTopRect = new RectF(left, top, quarterRight, bottom);
        float quarterMidRight = quarterWidth + quarterRight;
        quadMiddleRect = new RectF(quarterRight, top, quarterMidRight, bottom);
        float quarterRightRight = quarterWidth + quarterMidRight;
        quadBottomRect = new RectF(quarterMidRight, top, quarterRightRight, bottom);
        quadEndRect = new RectF(quarterRightRight, top, quarterWidth + quarterRightRight, bottom);
    }

    // Four quadrants (two by two) and the matching source crop.
    private void computeRectsLandscape(int screenW, int screenH) {
        // Each quadrant is half the fitted area on both axes. For example, ratio 1:1 on 1080x1920
        // gives 540x540 quadrants, top offsetY + 420, and fullRect spanning 0..1080 by 420..1500.
        float halfHeight = (MirrorRatio.ratioHeight / MirrorRatio.ratioWidth) * screenW / 2f;
        float halfWidth = screenW / 2f;

        float left = 0f;
        // When the area is too tall for the screen, it is fitted to the height; ratio 1:2 on
        // 1080x1920 gives 480x960 quadrants starting at x 60.
        if (halfHeight * 2f > screenH) {
            halfHeight = screenH / 2f;
            halfWidth = screenH * (MirrorRatio.ratioWidth / MirrorRatio.ratioHeight) / 2f;
            left = screenW / 2f - halfWidth;
        }

        float top = MirrorRatio.offsetY + (screenH - halfHeight * 2f) / 2f;
        float right = halfWidth + left;
        float bottom = halfHeight + top;

        topLeftRect = new RectF(left, top, halfWidth + left, halfHeight + top);
        topRightRect = new RectF(right, top, halfWidth + right, halfHeight + top);
        bottomLeftRect = new RectF(left, bottom, halfWidth + left, halfHeight + bottom);
        bottomRightRect = new RectF(right, bottom, halfWidth + right, halfHeight + bottom);
        fullRect = new RectF(left, top, halfWidth + right, halfHeight + bottom);

        float sourceTop;
        float sourceBottom;
        float sourceLeft;
        float sourceRight;

        // True when the bitmap is taller than the target aspect: keep the full width and trim top
        // and bottom (fullMode 0); otherwise keep the full height and trim the sides (fullMode 1).
        // Because the comparison is strict, a square bitmap at 1:1 takes the else branch with
        // nothing trimmed.
        if (MirrorRatio.ratioWidth * bitmapHeight > MirrorRatio.ratioHeight * bitmapWidth) {
            sourceTop = ((float) bitmapHeight - bitmapWidth * (MirrorRatio.ratioHeight / MirrorRatio.ratioWidth)) / 2f;
            sourceBottom = sourceTop + bitmapWidth * (MirrorRatio.ratioHeight / MirrorRatio.ratioWidth);
            sourceLeft = 0f;
            sourceRight = bitmapWidth;
            fullMode = 0;
        } else {
            float cropWidth = bitmapHeight * (MirrorRatio.ratioWidth / MirrorRatio.ratioHeight);
            sourceLeft = ((float) bitmapWidth - cropWidth) / 2f;
            sourceRight = sourceLeft + cropWidth;
            sourceTop = 0f;
            sourceBottom = bitmapHeight;
            fullMode = 1;
        }

        sourceRect = new RectF(sourceLeft, sourceTop, sourceRight, sourceBottom);
    }

    // Two panes stacked vertically and the matching source crop.
    private void computeRectsPanes(int screenW, int screenH) {
        float paneWidth = screenW;
        // Each stacked pane takes the full width and half the fitted height; ratio 1:1 on a
        // 1080-wide screen gives two 1080x540 panes, with rightPaneRect above rightPaneHalfRect.
        float paneHeight = MirrorRatio.ratioHeight / MirrorRatio.ratioWidth * paneWidth / 2f;

        float cropLeft = 0f;
        // When the panes are too tall, they shrink to half the screen height each and are centred
        // horizontally.
        if (paneHeight * 2f > screenH) {
            float clampedWidth = MirrorRatio.ratioWidth / MirrorRatio.ratioHeight * screenH / 2f;
            paneHeight = screenH / 2f;
            cropLeft = paneWidth / 2f - clampedWidth;
            paneWidth = clampedWidth * 2f;
        }

        float cropTop = MirrorRatio.offsetY + (screenH - paneHeight * 2f) / 2f;
        float cropRight = paneWidth + cropLeft;
        float cropBottom = paneHeight + cropTop;

        rightPaneRect = new RectF(cropLeft, cropTop, cropRight, cropBottom);
        float lowerBottom = paneHeight + cropBottom;
        rightPaneHalfRect = new RectF(cropLeft, cropBottom, cropRight, lowerBottom);
        rightPaneFullRect = new RectF(cropLeft, cropTop, cropRight, lowerBottom);

        float cropDestTop;
        float cropDestBottom = bitmapHeight;
        float cropDestLeft = 0f;
        float cropDestRight = bitmapWidth;

        rightMode = 0;

        // Compares the bitmap against one pane's aspect (ratioWidth : ratioHeight/2). A 1000x1000
        // bitmap at 1:1 passes (2000 > 1000), giving a band 250..750 with rightMode 0 for vertical
        // panning. A wider bitmap has its sides trimmed instead and gets rightMode 6.
        if (MirrorRatio.ratioWidth * 2f * bitmapHeight > MirrorRatio.ratioHeight * bitmapWidth) {
            float cropHeight = MirrorRatio.ratioHeight / MirrorRatio.ratioWidth * bitmapWidth / 2f;
            cropDestTop = (bitmapHeight - cropHeight) / 2f;
            cropDestBottom = cropHeight + cropDestTop;
        } else {
            float cropWidth = bitmapHeight * 2 * (MirrorRatio.ratioWidth / MirrorRatio.ratioHeight);
            cropDestLeft = (bitmapWidth - cropWidth) / 2f;
            cropDestRight = cropWidth + cropDestLeft;
            rightMode = 6;
            cropDestTop = 0f;
        }

        rightHalfRect = new RectF(cropDestLeft, cropDestTop, cropDestRight, cropDestBottom);
    }

    /**
     * Draws the same rounded source crop two or four times: first into innerBounds under
     * displayMat alone, then into outerBounds through region.matrix. When region.index is 4, it
     * also draws into startBounds and endBounds through startMatrix and endMatrix. postConcat
     * applies the region's flip first, in layout coordinates, and displayMat then positions the
     * result.
     */
    private void drawMode(Canvas canvas, Bitmap image, CropRegion region, final Matrix displayMat) {
        canvas.setMatrix(displayMat);
        canvas.drawBitmap(image, region.getRoundedBounds(), region.innerBounds, paint);

        layerMatrix1.set(region.matrix);
        layerMatrix1.postConcat(displayMat);
        canvas.setMatrix(layerMatrix1);
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, region.getRoundedBounds(), region.outerBounds, paint);
        }

        if (region.index == 4) {
            layerMatrix2.set(region.startMatrix);
            layerMatrix2.postConcat(displayMat);
            canvas.setMatrix(layerMatrix2);
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, region.getRoundedBounds(), region.startBounds, paint);
            }

            layerMatrix3.set(region.endMatrix);
            layerMatrix3.postConcat(displayMat);
            canvas.setMatrix(layerMatrix3);
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, region.getRoundedBounds(), region.endBounds, paint);
            }
        }
    }

    /**
     * Runs from the constructor, where sourceBitmap is still null, so at that point it only
     * creates the matrices; reinit builds the layout once setImageBitmap supplies a bitmap.
     */
    private void init() {
        displayMatrix = new Matrix();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;


        flipXMatrix = new Matrix();
        flipYMatrix = new Matrix();
        flipXYMatrix = new Matrix();

        identityMatrix = new Matrix();
        use3d = false;
        currentMode = 0;

        if (sourceBitmap != null) {
            layerMatrix1 = new Matrix();
            layerMatrix2 = new Matrix();
            layerMatrix3 = new Matrix();
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
            setupMatrices(screenW, screenH);
            computeRectsPortrait(screenW, screenH);
            computeRectsPanes(screenW, screenH);
            computeRectsLandscape(screenW, screenH);
            buildModes();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            postInvalidate();
        }
    }

    /**
     * Builds the whole layout against the display's pixel size, not the view's size. It sets up
     * the matrices, then all three rect families, then the regions, whose construction reads every
     * rect and pan code.
     */
    private void reinit() {
        if (sourceBitmap != null) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenheight = dm.heightPixels;

            layerMatrix1 = new Matrix();
            layerMatrix2 = new Matrix();
            layerMatrix3 = new Matrix();

            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();

            setupMatrices(screenWidth, screenheight);

            computeRectsPortrait(screenWidth, screenheight);
            computeRectsPanes(screenWidth, screenheight);
            computeRectsLandscape(screenWidth, screenheight);

            buildModes();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            postInvalidate();
        }
    }

    public Bitmap get3dBitmap() {
        return bitmap3d;
    }

    public CropRegion getCurrentMirrorMode() {
        return modes.get(currentMode);
    }

    /**
     * Shifts a source rect along one axis chosen by the current region's pan code and clamps it
     * inside the bitmap. Codes 4 and 3 reverse the drag, and flipHorizontal or flipVertical
     * reverse it again except for codes 6 and 5. For example, rect 250..750 in a 1000-wide bitmap
     * dragged by 300 under code 1 would end at 1050, so the move is cut to 250 and the rect ends
     * at 500..1000. Any other code leaves the rect unchanged.
     */
    public void moveRect(RectF region, float dx, float dy) {
        final CropRegion currentModeObj = modes.get(currentMode);

        if (currentModeObj.mode == 1 || currentModeObj.mode == 4 || currentModeObj.mode == 6) {
            float movedDx = dx;
            if (currentModeObj.mode == 4) {
                movedDx = -1f * dx;
            }

            if (flipHorizontal && currentModeObj.mode != 6) {
                movedDx = -1f * movedDx;
            }

            if (region.left + movedDx < 0f) {
                movedDx = -region.left;
            }

            if (region.right + movedDx >= bitmapWidth) {
                movedDx = bitmapWidth - region.right;
            }

            region.left += movedDx;
            region.right += movedDx;
        } else if (currentModeObj.mode == 0 || currentModeObj.mode == 3 || currentModeObj.mode == 5) {
            float movedDy = dy;
            if (currentModeObj.mode == 3) {
                movedDy = -1f * dy;
            }

            if (flipVertical && currentModeObj.mode != 5) {
                movedDy = -1f * movedDy;
            }

            if (region.top + movedDy < 0f) {
                movedDy = -region.top;
            }

            if (region.bottom + movedDy >= bitmapHeight) {
                movedDy = bitmapHeight - region.bottom;
            }

            region.top += movedDy;
            region.bottom += movedDy;
        }
    }

    /**
     * Recomputes everything for a given width and height instead of the display's. The new regions
     * lose the user's panning and stay built for this size until resize or reinit runs again.
     */
    public void resize(int width, int height, boolean shouldPostInvalidate) {
        setupMatrices(width, height);
        computeRectsPortrait(width, height);
        computeRectsPanes(width, height);
        computeRectsLandscape(width, height);
        buildModes();

        if (shouldPostInvalidate) {
            postInvalidate();
        }
    }

    public Bitmap renderBitmap(int width, int height) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // The factor is 1 when width >= height and height/width otherwise, so 1080x1920 gives
            // about 1.78 and a 1920x3413 layout. Target ratios taller than wide shrink the factor
            // by ratioWidth/ratioHeight, and a non-positive result falls back to 1.
            float scaleFactor = height / (float) Math.min(width, height);

            if (MirrorRatio.ratioHeight > MirrorRatio.ratioWidth) {
                scaleFactor = scaleFactor * MirrorRatio.ratioWidth / MirrorRatio.ratioHeight;
            }

            if (scaleFactor <= 0f) {
                scaleFactor = 1f;
            }

            int scaledWidth = Math.round(width * scaleFactor);
            int scaledHeight = Math.round(height * scaleFactor);
            // Saved before resize because buildModes creates new regions; restoring these bounds
            // afterwards keeps the user's panned crop in the output.
            RectF originalBounds = modes.get(currentMode).getBounds();

            resize(scaledWidth, scaledHeight, false);

            int bmpWidth = Math.round(getCurrentMirrorMode().clipBounds.width());
            int bmpHeight = Math.round(getCurrentMirrorMode().clipBounds.height());

            // Odd sizes are rounded down to even, so 1081 becomes 1080.
            if (bmpWidth % 2 == 1) {
                bmpWidth -= 1;
            }

            if (bmpHeight % 2 == 1) {
                bmpHeight -= 1;
            }

            Bitmap outputBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);

            Matrix displayMat = new Matrix();
            displayMat.reset();
            // Moves the layout toward the output origin by half the difference between the layout
            // size and the output size on each axis.
            displayMat.postTranslate(-((scaledWidth - bmpWidth) / 2f), -((scaledHeight - bmpHeight) / 2f));

            CropRegion currentModeObj = modes.get(currentMode);
            currentModeObj.setBounds(originalBounds);
            drawMode(canvas, sourceBitmap, currentModeObj, displayMat);

            if (use3d && bitmap3d != null && !bitmap3d.isRecycled()) {
                canvas.setMatrix(displayMat);
                canvas.drawBitmap(bitmap3d, null, modes.get(currentMode).clipBounds, paint);
            }

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.setMatrix(displayMat);
                canvas.drawBitmap(frameBitmap, null, modes.get(currentMode).clipBounds, paint);
            }

            return outputBitmap;
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paints the mirrored source first, then the optional 3D bitmap, then the frame, each
        // stretched over the current region's clipBounds, so the frame is drawn on top.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            drawMode(canvas, sourceBitmap, modes.get(currentMode), displayMatrix);

            if (use3d && bitmap3d != null && !bitmap3d.isRecycled()) {
                canvas.setMatrix(displayMatrix);
                canvas.drawBitmap(bitmap3d, null, modes.get(currentMode).clipBounds, paint);
            }

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.setMatrix(displayMatrix);
                canvas.drawBitmap(frameBitmap, null, modes.get(currentMode).clipBounds, paint);
            }

            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the display size, not the view size, to decide which half was touched; with integer
        // division, a width of 1080 splits at 540.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flipHorizontal = touchX < screenWidth / 2;
                flipVertical = touchY < screenHeight / 2;
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // There is nothing to pan until the first bitmap has built the regions.
                if (modes.isEmpty()) {
                    break;
                }
                RectF currentBounds = modes.get(currentMode).getBounds();
                // moveRect edits the rect from getBounds in place, and updateRoundedBounds is
                // called on the same region before the redraw that drawMode performs with
                // getRoundedBounds.
                moveRect(currentBounds, touchX - lastTouchX, touchY - lastTouchY);
                modes.get(currentMode).updateRoundedBounds();
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
        }

        // Every event, including ones other than down and move, requests a redraw and is reported
        // as handled.
        postInvalidate();
        return true;
    }

    public void set3d(boolean enabled) {
        use3d = enabled;
    }

    public void set3dBitmap(Bitmap bitmap) {
        bitmap3d = bitmap;
    }

    /**
     * mode must be a valid index into modes (0–19 after buildModes); it is stored without a check
     * and used on the next draw or touch.
     */
    public void setCurrentMode(int mode) {
        currentMode = mode;
    }

    /**
     * Recycles the previous frame first; -1 means no frame. A missing or unreadable asset is
     * logged and leaves no frame, since frameBitmap was already cleared.
     */
    public void setFrame(int frameIndex) {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        if (frameIndex == -1) {
            postInvalidate();
            return;
        }

        try (InputStream frameStream = getContext().getAssets().open("images/frames/s_frame_" + frameIndex + ".png")) {
            frameBitmap = BitmapFactory.decodeStream(frameStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        postInvalidate();
    }

    /**
     * Only the first bitmap triggers reinit; later bitmaps keep the regions computed from the
     * first one's width and height and just redraw.
     */
    public void setImageBitmap(Bitmap bitmap) {
        boolean isFirstImage = sourceBitmap == null;
        sourceBitmap = bitmap;
        if (isFirstImage) {
            reinit();
        } else {
            postInvalidate();
        }
    }
}
