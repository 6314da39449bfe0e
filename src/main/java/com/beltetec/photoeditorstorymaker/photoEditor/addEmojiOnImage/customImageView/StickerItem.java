/*
 * Models one sticker placed on the editor: a bitmap positioned by a Matrix, plus rectangles for
 * its body, its selection frame and its delete and rotate handles. initLayout must run before
 * draw, move or scaleAndRotate, because it creates the matrix and every rectangle. move shifts the
 * matrix and all rectangles together. scaleAndRotate scales about the body centre, rebuilds the
 * frame and handle positions, then rotates the matrix and the two hit rectangles. The rotation
 * field accumulates the angle used to draw the frame. The handle bitmaps are static and shared by
 * all instances.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView.RectUtils;

import java.util.Random;

public class StickerItem {
    public Bitmap bitmap;
    public Matrix matrix;
    public int alpha = 255;
    /**
     * Body bounds after layout and scaling. It is never rotated, and the frame, the handle
     * positions and the centre for scaling and rotating all derive from it.
     */
    public RectF borderRect;
    public RectF deleteRect;
    public RectF rotateRect;
    /**
     * Hit rectangles start as copies of the drawn handle rectangles. They are then passed through
     * RectUtils.rotateRect with the accumulated rotation, so touch targets follow the rotated
     * drawing.
     */
    public RectF rotateHitRect;
    public RectF deleteHitRect;
    private final Paint borderPaint = new Paint();
    private final Paint dotPaint;
    private final Random random = new Random();
    /**
     * Body width at layout time. scaleAndRotate rejects any step that would leave the body
     * narrower than 15% of it.
     */
    private float initialWidth;
    /**
     * Total rotation in degrees. It rotates the canvas when the frame is drawn and sets the angle
     * for the hit rectangles.
     */
    private float rotation = 0.0f;
    boolean selected = false;

    /**
     * Decoded from resources only on first construction and shared by every StickerItem.
     * iconSourceRect takes its size from deleteIcon and is used for both icons.
     */
    private static Bitmap deleteIcon;
    private static Bitmap rotateIcon;

    private Rect iconSourceRect;
    RectF frameRect;
    private Paint handlePaint = new Paint();

    public StickerItem(Context context) {
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);


        dotPaint = new Paint();
        dotPaint.setColor(Color.RED);
        dotPaint.setAlpha(255);

        handlePaint = new Paint();
        handlePaint.setColor(Color.GREEN);
        handlePaint.setAlpha(255);

        if (deleteIcon == null)
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);

        if (rotateIcon == null)
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
    }

    /**
     * Grows frameRect by 25 px on every side, so the border is drawn outside the bitmap bounds.
     */
    private void inflateFrame() {
        frameRect.left -= 25;
        frameRect.right += 25;
        frameRect.top -= 25;
        frameRect.bottom += 25;
    }

    /**
     * The bitmap is drawn through the matrix, which already contains the rotation. The frame and
     * handles are stored unrotated, so they are drawn under a canvas rotation about the frame
     * centre. save and restore keep that rotation from reaching later stickers.
     */
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);

        if (selected) {

            canvas.save();
            paint = new Paint();
            paint.setAlpha(255);
            canvas.rotate(rotation, frameRect.centerX(),
                    frameRect.centerY());
            canvas.drawRoundRect(frameRect, 10, 10, borderPaint);
            canvas.drawBitmap(deleteIcon, iconSourceRect, deleteRect, paint);
            canvas.drawBitmap(rotateIcon, iconSourceRect, rotateRect, paint);
            canvas.restore();
        }
    }

    public void initLayout(Bitmap bitmap, View canvas) {
        this.bitmap = bitmap;
        Rect sourceBitmapBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Width is capped at half the view width, and height keeps the bitmap's aspect ratio. For
        // example, an 800x400 bitmap on a 1080-wide view gives W = min(800, 540) = 540 and H =
        // 400*540/800 = 270.
        int W = Math.min(bitmap.getWidth(), canvas.getWidth() >> 1);
        int H = (bitmap.getHeight() * W / bitmap.getWidth());

        // The top-left corner starts at 30% of the view size plus 0 to 299 px of random jitter. On
        // a 1080-wide view, a = 432 and b = 648, so x falls between 324 and 623.
        int a = (int) (canvas.getWidth() * 0.4f);
        int b = canvas.getWidth() - a;
        int x = (b / 2) + random.nextInt(300);

        int c = (int) (canvas.getHeight() * 0.4f);
        int d = canvas.getHeight() - c;
        int y = (d / 2) + random.nextInt(300);

        borderRect = new RectF(x, y, x + W, y + H);


        matrix = new Matrix();
        matrix.postTranslate(x, y);
        // The matrix translates first and then scales about the translated top-left. The scaled
        // bitmap therefore keeps its corner at (x, y) and fills borderRect exactly.
        matrix.postScale(W / (float) bitmap.getWidth(), H / (float) bitmap.getHeight(), borderRect.left, borderRect.top);

        initialWidth = borderRect.width();
        selected = true;

        frameRect = new RectF(borderRect);
        inflateFrame();
        iconSourceRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // Each handle is a 120 px square centred on a frame corner: delete at the top-left, rotate
        // at the bottom-right.
        deleteRect = new RectF(frameRect.left - 60, frameRect.top - 60, frameRect.left + 60, frameRect.top + 60);
        rotateRect = new RectF(frameRect.right - 60, frameRect.bottom - 60, frameRect.right + 60, frameRect.bottom + 60);

        rotateHitRect = new RectF(rotateRect);
        deleteHitRect = new RectF(deleteRect);
    }

    /**
     * Offsets by a delta, not to a position. Every rectangle must move with the matrix, or hit
     * testing drifts away from the drawing.
     */
    public void move(float x, float y) {
        matrix.postTranslate(x, y);

        borderRect.offset(x, y);
        frameRect.offset(x, y);
        deleteRect.offset(x, y);
        rotateRect.offset(x, y);
        rotateHitRect.offset(x, y);
        deleteHitRect.offset(x, y);
    }

    /**
     * Treats the finger delta (x, y) as a move of the rotate handle's centre. The scale is the
     * ratio of the handle's new distance from the body centre to its old one; for example, 100 px
     * moved to 120 px gives s = 1.2. The angle between the old and new centre-to-handle vectors is
     * the rotation. lastX and lastY are not read.
     */
    public void scaleAndRotate(float lastX, float lastY, float x, float y) {
        float cX = borderRect.centerX();
        float cY = borderRect.centerY();
        float pX = rotateHitRect.centerX();
        float pY = rotateHitRect.centerY();
        float pX1 = pX - cX;
        float pY1 = pY - cY;
        float pX2 = pX + x - cX;
        float pY2 = pY + y - cY;
        float d1 = (float) Math.sqrt(pX1 * pX1 + pY1 * pY1);
        float d2 = (float) Math.sqrt(pX2 * pX2 + pY2 * pY2);
        float s = d2 / d1;
        float w = borderRect.width();
        float t = w * s;
        // A step is rejected before anything changes, rotation included, when it would shrink the
        // width below 15% of initialWidth. With initialWidth 540, any result narrower than 81 px
        // is refused.
        if (t / initialWidth < 0.15f) {
            return;
        }
        matrix.postScale(s, s, borderRect.centerX(), borderRect.centerY());
        RectUtils.scaleRect(borderRect, s);
        frameRect.set(borderRect);
        inflateFrame();
        // Handles keep their 120 px size and are only moved to the new frame corners. The hit
        // rectangles are reset to unrotated corners here.
        rotateRect.offsetTo(frameRect.right - 60, frameRect.bottom - 60);
        deleteRect.offsetTo(frameRect.left - 60, frameRect.top - 60);
        rotateHitRect.offsetTo(frameRect.right - 60, frameRect.bottom - 60);
        deleteHitRect.offsetTo(frameRect.left - 60, frameRect.top - 60);
        // This is the cosine of the angle between the old and new handle vectors. Floating-point
        // rounding can push it slightly outside plus or minus 1.
        double cosb = (pX1 * pX2 + pY1 * pY2) / (d1 * d2);
        // outside the valid acos range no rotation is applied
        if (cosb > 1.0 || cosb < -1.0)
            return;
        double b = Math.acos(cosb);

        float degree = (float) Math.toDegrees(b);

        // The sign of the 2D cross product picks the turn direction. A zero or negative value
        // makes the angle negative.
        float direction = pX1 * pY2 - pX2 * pY1;

        if (!(direction > 0)) {
            degree = -degree;
        }
        rotation = rotation + degree;

        matrix.postRotate(degree, borderRect.centerX(), borderRect.centerY());
        // The hit rectangles get the total rotation, not the step, because they were just reset to
        // unrotated corners above.
        RectUtils.rotateRect(rotateHitRect, borderRect.centerX(), borderRect.centerY(), rotation);
        RectUtils.rotateRect(deleteHitRect, borderRect.centerX(), borderRect.centerY(), rotation);
    }

}
