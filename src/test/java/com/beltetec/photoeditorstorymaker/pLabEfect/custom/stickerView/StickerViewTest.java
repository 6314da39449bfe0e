/*
 * Checks StickerView on a view laid out at 200 x 200. It covers how an added sticker is centred,
 * selected and drawn, how toggle mirrors it, how a touch picks the top sticker, and how drag and
 * pinch move and scale it. It also covers the locked state and removal. Each listener callback
 * appends a word to events, so a test reads the last entry to learn which callback fired last.
 * render() draws the view into a bitmap for pixel checks and leaves the view locked afterwards.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    /**
     * Filled by the listener in setUp in call order, one word per callback; it is never cleared,
     * but each test gets a fresh instance.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Measuring and laying out at exactly 200 x 200 gives the view a size before any sticker
        // is added; every pixel and centre check below assumes that centre at (100, 100).
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setLocked(false);
        view.setOnStickerListener(new StickerView.OnStickerListener() {
            public void onStickerAdded(Sticker s) { events.add("added"); }
            public void onStickerClicked(Sticker s) { events.add("clicked"); }
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerDragFinished(Sticker s) { events.add("dragged"); }
            public void onStickerTouchedDown(Sticker s) { events.add("down"); }
            public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
            public void onDoubleTapped(Sticker s) { events.add("double"); }
        });
    }

    // A 40 x 20 sticker: left half red, right half blue.
    private static DrawableSticker halves() {
        // With four evenly spaced stops red, red, blue, blue, only the outer thirds are solid and
        // the middle third blends. The checks sample x 5 and x 35 of the 40-pixel width, which
        // fall inside the solid parts. setSize supplies the 40 x 20 intrinsic size that the
        // sticker takes.
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE});
        d.setSize(40, 20);
        return new DrawableSticker(d);
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Locking here is never undone, so a test that touches the view after render() meets a
        // locked view.
        view.setLocked(true);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void addedStickerIsCentredSelectedAndDrawn() {
        Sticker sticker = halves();
        view.addSticker(sticker);
        // The sticker just added becomes current and takes position 0 as the only one.
        assertSame(sticker, view.getCurrentSticker());
        assertEquals(0, view.getStickerPosition(sticker));
        assertEquals(1, view.getStickerCount());
        Bitmap bitmap = render();
        // Centred in 200 x 200, the 40 x 20 sticker spans x 80..120 and y 90..110. So x 85 samples
        // its red third, x 115 its blue third, and (20, 20) lies outside it on a transparent
        // background.
        assertEquals(Color.RED, bitmap.getPixel(85, 100));
        assertEquals(Color.BLUE, bitmap.getPixel(115, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(20, 20));
    }

    @Test
    public void toggleMirrorsTheSticker() {
        Sticker sticker = halves();
        view.addSticker(sticker);
        sticker.toggle();
        Bitmap bitmap = render();
        // The same two samples swap colours after toggle, which means the sticker is flipped left
        // to right about its own centre.
        assertEquals(Color.BLUE, bitmap.getPixel(85, 100));
        assertEquals(Color.RED, bitmap.getPixel(115, 100));
    }

    @Test
    public void touchSelectsTheTopStickerAndDragMovesIt() {
        Sticker first = halves();
        Sticker second = new DrawableSticker(new ColorDrawable(Color.GREEN));
        view.addSticker(first);
        view.addSticker(second);
        // The first-added sticker is made current on purpose, so the change of selection after the
        // touch can only come from the touch.
        view.selectSticker(0);
        assertSame(first, view.getCurrentSticker());
        // A touch-down at the view centre selects the sticker added later, which lies above the
        // first.
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 100, 100));
        assertSame(second, view.getCurrentSticker());
        // The finger moves 30 pixels to the right, so the sticker's mapped centre is expected to
        // go from x 100 to x 130.
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, 130, 100));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, 130, 100));
        assertEquals(30f, second.getMappedBounds().centerX() - 100f, 0.01f);
        // Lifting the finger ends the drag and reports onStickerDragFinished as the last event.
        assertEquals("dragged", events.get(events.size() - 1));
    }

    @Test
    public void pinchScalesTheSticker() {
        Sticker sticker = halves();
        view.addSticker(sticker);
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 100, 100));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action adds a second finger;
        // the fingers at x 90 and x 110 are 20 apart.
        view.onTouchEvent(Touch.two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 100, 110, 100));
        // Spreading the fingers to x 80 and x 120 doubles the gap from 20 to 40, so the
        // 40-pixel-wide sticker is expected to end 80 wide.
        view.onTouchEvent(Touch.two(MotionEvent.ACTION_MOVE, 80, 100, 120, 100));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, 80, 100));
        assertEquals(80f, sticker.getMappedBounds().width(), 0.5f);
        // The pinch ending on ACTION_UP reports onStickerZoomFinished last.
        assertEquals("zoomed", events.get(events.size() - 1));
    }

    @Test
    public void removeAndLockedTouch() {
        Sticker sticker = halves();
        view.addSticker(sticker);
        view.setLocked(true);
        // While locked, the view does not intercept a touch-down on its sticker.
        assertFalse(view.onInterceptTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 100, 100)));
        view.remove(sticker);
        // Removing the only sticker leaves no current sticker and no last sticker, and it fires
        // onStickerDeleted.
        assertNull(view.getCurrentSticker());
        assertNull(view.getLastSticker());
        assertEquals("deleted", events.get(events.size() - 1));
    }
}
