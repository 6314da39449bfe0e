/*
 * A view that holds stickers in insertion order, draws them clipped to the area of the displayed
 * photo, and lets the user select, drag, scale, rotate, delete and fade them by touch.
 * selectedSticker points at the sticker currently marked selected. Each selection change posts an
 * AdsEventMessage tagged numberOfEmoji, with index 0 or 1, on the default EventBus. touchMode
 * drives touch handling: ACTION_DOWN sets it from what was hit, ACTION_MOVE applies the finger
 * delta as a drag or a scale-and-rotate, and ACTION_UP or ACTION_CANCEL resets it. sourceBitmap
 * and imageView must be set before the first measure pass.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView.ImageViewTouch;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class StickerView extends View {
    /**
     * Keyed by stickerCounter values starting at 1. The LinkedHashMap keeps drawing and hit-test
     * order equal to insertion order, so later stickers draw on top.
     */
    private final LinkedHashMap<Integer, StickerItem> stickers;
    private final Paint tintPaint = new Paint();
    public ImageViewTouch imageView;
    public Bitmap sourceBitmap;
    private StickerItem selectedSticker;
    /**
     * Only increases, so ids are not reused after a delete or after clearStickers.
     */
    private int stickerCounter;
    private float lastX;
    private float lastY;
    /**
     * Bounds of the displayed photo in view coordinates. They are computed in onMeasure and clip
     * every sticker in onDraw.
     */
    private float clipTop;
    private float clipBottom;
    private float clipLeft;
    private float clipRight;
    /**
     * 0 is idle, 1 is dragging a body, 2 means a delete handle was hit, and 3 is dragging a rotate
     * handle.
     */
    private int touchMode;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        stickers = new LinkedHashMap<Integer, StickerItem>();
        init(context);
    }

    private void init(Context context) {
        touchMode = 0;

        tintPaint.setColor(Color.RED);
        tintPaint.setAlpha(100); // tweak the color tint opacity as you like
    }

    private void postEmojiCountZero() {
        AdsEventMessage adsEventMessage = new AdsEventMessage();
        adsEventMessage.setTag("numberOfEmoji");
        adsEventMessage.setIndex(0);
        EventBus.getDefault().post(adsEventMessage);
    }

    private void postEmojiCountOne() {
        AdsEventMessage adsEventMessage = new AdsEventMessage();
        adsEventMessage.setTag("numberOfEmoji");
        adsEventMessage.setIndex(1);
        EventBus.getDefault().post(adsEventMessage);
    }

    /**
     * The new sticker becomes the selection. When another sticker was selected, a zero event is
     * posted before the one event, so listeners receive the final state last.
     */
    public void addSticker(Bitmap bitmap) {
        StickerItem sticker = new StickerItem(getContext());
        sticker.initLayout(bitmap, this);
        if (selectedSticker != null) {
            selectedSticker.selected = false;
            postEmojiCountZero();
        }
        selectedSticker = sticker;
        selectedSticker.selected = true;
        postEmojiCountOne();
        stickerCounter++;
        stickers.put(stickerCounter, sticker);
        invalidate();
    }

    /**
     * Removes every sticker but leaves selectedSticker and the counter unchanged, and posts no
     * event.
     */
    public void clearStickers() {
        stickers.clear();
        invalidate();
    }

    /**
     * Returns the live map, so callers see and can change the same stickers this view draws.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return stickers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // clipRect is applied again for each sticker without save and restore. Because the
        // rectangle is the same each time, the clip does not shrink further.
        for (Integer id : stickers.keySet()) {
            StickerItem sticker = stickers.get(id);
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // nw is the photo's width at full view height, and nh its height at full view width. Both
        // are centred in imageView's measured size. For example, a 2000x1000 photo in a 1080x1920
        // view gives nw = 3840 and nh = 540. That yields clipLeft = -1380 (no horizontal
        // clipping), clipTop = (1920-540)/2 = 690 and clipBottom = 1230.
        int nw = (sourceBitmap.getWidth() * getMeasuredHeight() / sourceBitmap.getHeight());
        int nh = (sourceBitmap.getHeight() * getMeasuredWidth() / sourceBitmap.getWidth());
        clipLeft = (imageView.getMeasuredWidth() - nw) >> 1;
        clipRight = clipLeft + nw;
        clipTop = (imageView.getMeasuredHeight() - nh) >> 1;
        clipBottom = clipTop + nh;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every sticker is checked, with delete taking precedence over rotate and rotate
                // over body for each one. A later matching sticker overrides an earlier one. The
                // delete handle is drawn only on the selected sticker, so only there does it delete.
                int deleteId = -1;
                for (Integer id : stickers.keySet()) {
                    StickerItem sticker = stickers.get(id);
                    if (sticker.selected && sticker.deleteHitRect.contains(x, y)) {
                        deleteId = id;
                        touchMode = 2;
                    } else if (sticker.rotateHitRect.contains(x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                            postEmojiCountZero();
                        }
                        selectedSticker = sticker;
                        selectedSticker.selected = true;
                        postEmojiCountOne();
                        touchMode = 3;
                        lastX = x;
                        lastY = y;
                        handled = true;
                        invalidate();
                    } else if (sticker.borderRect.contains(x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                            postEmojiCountZero();
                        }
                        selectedSticker = sticker;
                        selectedSticker.selected = true;
                        postEmojiCountOne();
                        touchMode = 1;
                        lastX = x;
                        lastY = y;
                        handled = true;
                        invalidate();
                    }
                }
                // A down event that hit no handle and no body clears the selection and reports a
                // count of zero.
                if (!handled && selectedSticker != null && touchMode == 0) {
                    selectedSticker.selected = false;
                    selectedSticker = null;
                    postEmojiCountZero();
                    invalidate();
                }
                // deleteId > 0 works because ids start at 1. Removal happens after the loop, so
                // the map is not changed while its keys are being iterated.
                if (deleteId > 0 && touchMode == 2) {
                    StickerItem removed = stickers.remove(Integer.valueOf(deleteId));
                    if (removed == selectedSticker) {
                        selectedSticker = null;
                        postEmojiCountZero();
                    }
                    touchMode = 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending or cancelling a gesture returns to idle, so later moves do nothing until
                // a new down event hits something.
                touchMode = 0;
                handled = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, not from the gesture start, so each
                // move applies only the increment.
                if (touchMode == 1) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.move(dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                } else if (touchMode == 3) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.scaleAndRotate(lastX, lastY, dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Writes the value as the selected sticker's paint alpha, where 0 to 255 applies. Nothing
     * happens when no sticker is selected.
     */
    public void setOpacity(int progressChangedValue) {
        if (selectedSticker != null) {
            selectedSticker.alpha = progressChangedValue;
            invalidate();
        }
    }
}
