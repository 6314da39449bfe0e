// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which Maven Central does not serve: shows the bitmap with a crop frame of the chosen ratio, moved and (FREE) resized by touch; getCroppedBitmap() cuts the bitmap to the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.FREE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private float initialFrameScale = 1f;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touching;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX == 0 || ratioY == 0) {
            return;
        }
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setAnimationDuration(int durationMillis) {
        // frame changes are not animated here
    }

    public void setInitialFrameScale(float initialScale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, initialScale));
        resetFrame();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
        invalidate();
    }


    /** The part of the bitmap inside the frame, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // In CIRCLE mode the library masks the result to a circle; here every mode returns the
        // plain rectangle cut from the bitmap.
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float ratio() {
        switch (cropMode) {
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: return 1f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case CUSTOM: return customRatioX / (float) customRatioY;
            default: return bitmap.getWidth() / (float) bitmap.getHeight();
        }
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float ratio = ratio();
        float w = bw, h = bw / ratio;
        if (h > bh) {
            h = bh;
            w = bh * ratio;
        }
        w *= initialFrameScale;
        h *= initialFrameScale;
        frame.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        invalidate();
    }

    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return pts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] p = toBitmap(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragCorner = -1;
                float slop = Math.max(frame.width(), frame.height()) / 8f;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                // Corners can be grabbed only in FREE mode, so a ratio-locked frame can only be
                // moved; the library also lets such a frame be resized by its corners while
                // keeping the ratio.
                for (int i = 0; i < 4 && cropMode == CropMode.FREE; i++) {
                    if (Math.hypot(p[0] - corners[i][0], p[1] - corners[i][1]) < slop) {
                        dragCorner = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                if (dragCorner < 0) {
                    dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                } else {
                    float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                    float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                    if (dragCorner % 2 == 0) frame.left = Math.min(x, frame.right - 1); else frame.right = Math.max(x, frame.left + 1);
                    if (dragCorner < 2) frame.top = Math.min(y, frame.bottom - 1); else frame.bottom = Math.max(y, frame.top + 1);
                }
                break;
            default:
                touching = false;
                break;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Only the outline, guides and corner dots are drawn. The library also shades the area
        // outside the frame and draws a circle in the circle modes.
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(frameColor);
        canvas.drawRect(shown, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || (guideShowMode == ShowMode.SHOW_ON_TOUCH && touching)) {
            paint.setStrokeWidth(1f);
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3f, y = shown.top + shown.height() * i / 3f;
                canvas.drawLine(x, shown.top, x, shown.bottom, paint);
                canvas.drawLine(shown.left, y, shown.right, y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        canvas.drawCircle(shown.left, shown.top, 8f, paint);
        canvas.drawCircle(shown.right, shown.top, 8f, paint);
        canvas.drawCircle(shown.left, shown.bottom, 8f, paint);
        canvas.drawCircle(shown.right, shown.bottom, 8f, paint);
    }
}
