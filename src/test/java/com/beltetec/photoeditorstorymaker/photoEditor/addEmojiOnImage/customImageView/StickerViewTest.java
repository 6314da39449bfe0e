/*
 * Tests the sticker overlay view laid out at 1000x1000. setUp registers this test on the default
 * EventBus, gives the view a photo view and a 1000x1000 source bitmap, and measures and lays both
 * out. onEvent records the index of every "numberOfEmoji" message. tap() sends a down and an up at
 * one point straight to onTouchEvent. The tests aim their taps with the borderRect and
 * deleteHitRect of the StickerItem found in the view's bank.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView.ImageViewTouch;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Integer> emojiEvents = new ArrayList<>();
    private StickerView stickerView;

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        if ("numberOfEmoji".equals(message.getTag())) {
            emojiEvents.add(message.getIndex());
        }
    }

    @Before
    public void setUp() {
        // tearDown unregisters, so the default bus does not keep delivering to instances from
        // finished tests.
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageViewTouch photo = new ImageViewTouch(activity, null);
        stickerView = new StickerView(activity, null);
        stickerView.imageView = photo;
        stickerView.sourceBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        photo.measure(size, size);
        stickerView.measure(size, size);
        stickerView.layout(0, 0, 1000, 1000);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events carry the same time and no MOVE comes between them, so the pair is a tap
        // with no drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        stickerView.onTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        stickerView.onTouchEvent(up);
    }

    /** The Emoji tool: a sticker is drawn over the photo, selected by a tap and deleted by its handle. */
    @Test
    public void addedStickerIsDrawnSelectedAndDeleted() {
        Bitmap emoji = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        emoji.eraseColor(Color.YELLOW);
        stickerView.addSticker(emoji);
        assertEquals(1, stickerView.getBank().size());
        StickerItem item = stickerView.getBank().values().iterator().next();

        // The screen bitmap has the view's own size, so the border's centre maps to the same pixel
        // where the yellow sticker must be painted.
        Bitmap screen = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(screen));
        RectF border = item.borderRect;
        assertEquals(Color.YELLOW, screen.getPixel((int) border.centerX(), (int) border.centerY()));

        // a tap beside it unselects it; its delete handle is then hidden and deletes nothing
        tap(1, 1);
        tap(item.deleteHitRect.centerX(), item.deleteHitRect.centerY());
        assertEquals(1, stickerView.getBank().size());

        // Tapping the sticker's centre selects it again, and the newest numberOfEmoji message then
        // carries 1 while the bank holds one sticker.
        tap(border.centerX(), border.centerY());
        assertEquals(Integer.valueOf(1), emojiEvents.get(emojiEvents.size() - 1));

        // Now that the sticker is selected, its handle is live and the same tap that did nothing
        // before removes it.
        tap(item.deleteHitRect.centerX(), item.deleteHitRect.centerY());
        assertTrue(stickerView.getBank().isEmpty());
    }

    /** setOpacity changes only the selected sticker. */
    @Test
    public void opacityAppliesToTheSelectedSticker() {
        stickerView.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        StickerItem item = stickerView.getBank().values().iterator().next();
        // Opacity reaches the sticker straight after addSticker, with no tap, so a newly added
        // sticker already counts as the selected one.
        stickerView.setOpacity(120);
        assertEquals(120, item.alpha);
        tap(item.borderRect.centerX(), item.borderRect.centerY());
        stickerView.setOpacity(80);
        assertEquals(80, item.alpha);
    }
}
