/*
 * Draws Sticker objects on top of the FrameLayout's children and lets the user work on them by
 * touch. A down that hits a sticker is intercepted, and that sticker becomes current. One finger
 * then moves its matrix, and two fingers scale and rotate it around their midpoint. On finger up,
 * the OnStickerListener is told whether the gesture was a zoom, a drag, a double tap or a click.
 * The current sticker gets a white border unless the view is locked. While locked, stickers are
 * drawn but take no touches.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over its children: tap selects, one finger drags, two fingers zoom and rotate.
 */
public class StickerView extends FrameLayout {

    /**
     * Notifications about stickers. onStickerAdded fires from addSticker and onStickerDeleted from
     * remove; the others fire from the touch handling.
     */
    public interface OnStickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onDoubleTapped(Sticker sticker);
    }

    /**
     * Drawing order: later stickers are drawn over earlier ones and are found first by
     * findSticker.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private OnStickerListener listener;
    /**
     * When true, touches go to the normal FrameLayout handling and the selection border is hidden.
     */
    private boolean locked;
    /**
     * When true, each one-finger drag step is followed by constrain, so the sticker's centre stays
     * inside the view.
     */
    private boolean constrained;
    private float lastX, lastY, lastDistance, lastAngle;
    private boolean moved, zoomed;
    /**
     * Event time of the last finger up. Any up counts, including the end of a drag.
     */
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getLastSticker() {
        return stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
    }

    public int getStickerPosition(Sticker sticker) {
        return stickers.indexOf(sticker);
    }

    public void selectSticker(int position) {
        if (position >= 0 && position < stickers.size()) {
            currentSticker = stickers.get(position);
            invalidate();
        }
    }

    // Adds the sticker centred, scaled down to half the view when it is larger.
    public void addSticker(Sticker sticker) {
        // Before layout the view's size is 0, so the sticker's own size is used and the scale
        // becomes 1.
        float w = getWidth() > 0 ? getWidth() : sticker.getWidth();
        float h = getHeight() > 0 ? getHeight() : sticker.getHeight();
        // Example: view 1000×800, sticker 1200×400. The factors are 1000/2/1200 ≈ 0.417 and
        // 800/2/400 = 1, so the scale is 0.417. The sticker becomes about 500×167 and is moved by
        // (250, 317). Stickers are never scaled up past 1.
        float scale = Math.min(1f, Math.min(w / 2f / sticker.getWidth(), h / 2f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((w - sticker.getWidth() * scale) / 2f, (h - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        // Returns false for null or for a sticker not in the list. Nothing is notified then.
        if (sticker == null || !stickers.remove(sticker)) return false;
        if (currentSticker == sticker) currentSticker = null;
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            canvas.drawRect(currentSticker.getMappedBounds(), borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down that lands on a sticker is taken from the children. Every other touch
        // reaches them as usual.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = findSticker(event.getX(), event.getY());
                // Returning false refuses the gesture, so nothing more of it arrives here.
                if (currentSticker == null) return false;
                lastX = event.getX();
                lastY = event.getY();
                // Cleared on each new gesture so the finger-up case below classifies only this
                // gesture.
                moved = zoomed = false;
                if (listener != null) listener.onStickerTouchedDown(currentSticker);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Measured only when the second finger lands. These values are the baseline for
                // the first two-finger move.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) break;
                if (event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float cx = (event.getX(0) + event.getX(1)) / 2f, cy = (event.getY(0) + event.getY(1)) / 2f;
                    // Scaling around the fingers' midpoint keeps the spot between them still. The
                    // guard avoids a divide by zero when the baseline spread was 0.
                    if (lastDistance > 0) currentSticker.matrix.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    // Rotates by the change in the finger angle since the last event, around the
                    // same midpoint.
                    currentSticker.matrix.postRotate(a - lastAngle, cx, cy);
                    lastDistance = d;
                    lastAngle = a;
                    zoomed = true;
                } else {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    // Any non-zero step marks a drag, so the up is not taken as a tap.
                    moved |= Math.abs(event.getX() - lastX) + Math.abs(event.getY() - lastY) > 0;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (constrained) constrain(currentSticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (currentSticker != null && listener != null) {
                    // A zoom outranks a drag, and a drag outranks a tap. Example: the previous up
                    // at 1000 ms and this tap's up at 1250 ms differ by 250, which is under 300,
                    // so this is a double tap.
                    if (zoomed) {
                        listener.onStickerZoomFinished(currentSticker);
                    } else if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else if (event.getEventTime() - lastTapTime < 300) {
                        listener.onDoubleTapped(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                    }
                }
                lastTapTime = event.getEventTime();
                break;
        }
        return true;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the top, so among overlapping stickers the one drawn last is picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    // Keeps the sticker's centre inside the view.
    private void constrain(Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        // Pulls the centre back within 0 to the width. Example: width 1000, centre x 1100, gives
        // dx = -100. Dy is found the same way against the height.
        float dx = Math.min(Math.max(bounds.centerX(), 0), getWidth()) - bounds.centerX();
        float dy = Math.min(Math.max(bounds.centerY(), 0), getHeight()) - bounds.centerY();
        sticker.matrix.postTranslate(dx, dy);
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Angle of the line from finger 0 to finger 1, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
