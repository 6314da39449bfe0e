/*
 * Renders CollageView off screen and reads its pixels to check how slots, masks, background,
 * canvas frame, corners and spacing are drawn, and how slot taps reach the listener. Each test
 * builds TemplateSlot objects, gives them to the view with a canvas bitmap, sets the canvas size,
 * then measures, lays out and draws the view into a bitmap of the same size. Solid-colour bitmaps
 * give one colour at every pixel of a photo or background, so a single getPixel shows which layer
 * is on top. The listener records each callback in a list, and the tests compare that list's
 * order.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageViewTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends its name and, where there is one, the slot's index.
     */
    private final CollageView.CollageListener listener = new CollageView.CollageListener() {
        @Override
        public void onCollageConfirmed(PhotoItemView photoItemView) {
            calls.add("confirmed");
        }

        @Override
        public void onPendingViewReady(PendingFrameView pendingFrameView) {
            calls.add("pending " + pendingFrameView.getPhotoItem().index);
        }

        @Override
        public void onPhotoItemChosen(PhotoItemView photoItemView) {
            calls.add("chosen " + photoItemView.getPhotoItem().index);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every pixel gets the one colour, so a read anywhere inside the bitmap returns it.
     */
    private static Bitmap solid(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * A null mask leaves the slot shaped by its own width and height, and a null photo makes the
     * view show a pending frame for it.
     */
    private static TemplateSlot slot(int index, String mask, int x, int y, Bitmap photo) {
        TemplateSlot slot = new TemplateSlot();
        slot.index = index;
        slot.maskPath = mask;
        slot.x = x;
        slot.y = y;
        slot.bitmap = photo;
        return slot;
    }

    /** Lays the collage out at width x height and draws it as the screen would. */
    private static Bitmap render(CollageView view, int width, int height) {
        // EXACTLY specs force the view to the given size whatever it would ask for; draw then
        // paints the view and its children into the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void templateShowsThePhotosInTheirMaskedSlotsUnderTheCanvas() {
        // a PIP template of the store's JSON: a 1080 x 1920 canvas, a 540 x 540 mask at 149,331
        Bitmap canvas = CollageView.loadBitmap(activity, "file:///android_asset/template/0_36_fg.png");
        TemplateSlot slot = slot(0, "file:///android_asset/template/0_36_0.png", 149, 331, solid(Color.GREEN, 300, 200));
        CollageView view = new CollageView(activity, Arrays.asList(slot), canvas, 25);
        view.setQuickActionClickListener(listener);
        // The factor 2 divides template coordinates: the 1080 x 1920 canvas becomes 540 x 960, the
        // size rendered below.
        view.setCanvasSize(540, 960, 2f, activity);
        // A solid blue bitmap stays blue after blurring, so any pixel the slot and frame leave
        // uncovered compares exactly.
        view.renderer.applyBitmap(solid(Color.BLUE, 100, 100), 540, 960, 1f);

        Bitmap out = render(view, 540, 960);

        // the slot sits at half the canvas coordinates: 74,165 .. 344,435
        assertEquals(Color.GREEN, out.getPixel(200, 300));
        // outside the slot the blurred background shows
        assertEquals(Color.BLUE, out.getPixel(450, 700));
        // the canvas frame is drawn over everything at the edge
        assertNotEquals(Color.BLUE, out.getPixel(5, 700));
        // A slot that already has a photo is not shown as a pending frame.
        assertFalse(view.getChildAt(0) instanceof PendingFrameView);
    }

    @Test
    public void backgroundImageShowsWhenBlurIsOff() {
        // A transparent canvas and no slots leave the whole view to the background.
        Bitmap canvas = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CollageView view = new CollageView(activity, new ArrayList<TemplateSlot>(), canvas, 0);
        view.renderer.applyBitmap(solid(Color.BLUE, 10, 10), 100, 100, 1f);
        view.setBackgroundImage(solid(Color.YELLOW, 10, 10));
        view.blurEnabled = false;
        view.setCanvasSize(100, 100, 1f, activity);

        assertEquals(Color.YELLOW, render(view, 100, 100).getPixel(50, 50));
    }

    @Test
    public void slotWithoutPhotoAsksForOneAndTakesIt() {
        // A 200 x 100 canvas split into two 100 x 100 slots; only the left one has a photo.
        Bitmap canvas = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        TemplateSlot left = slot(0, null, 0, 0, solid(Color.RED, 50, 50));
        left.width = 100;
        left.height = 100;
        TemplateSlot right = slot(1, null, 100, 0, null);
        right.width = 100;
        right.height = 100;
        CollageView view = new CollageView(activity, Arrays.asList(left, right), canvas, 0);
        view.setQuickActionClickListener(listener);
        view.setCanvasSize(200, 100, 1f, activity);
        render(view, 200, 100);

        // Children follow slot order: index 0 has a photo and index 1 has none.
        PhotoItemView photo = (PhotoItemView) view.getChildAt(0);
        PendingFrameView pending = (PendingFrameView) view.getChildAt(1);
        pending.performClick();
        photo.performClick();
        // The empty slot is reported as pending and the filled one as chosen, each with its index.
        assertEquals(Arrays.asList("pending 1", "chosen 0"), calls);

        Bitmap picked = solid(Color.MAGENTA, 40, 40);
        // setPhoto stores this same bitmap object in the slot; 150,50 is the centre of the right
        // slot.
        pending.setPhoto(activity, picked);
        assertSame(picked, right.bitmap);
        assertEquals(Color.MAGENTA, render(view, 200, 100).getPixel(150, 50));
        // once it has a photo, a tap chooses it like any other slot
        pending.performClick();
        assertEquals("chosen 1", calls.get(2));

        // Locking the collage disables its photo views.
        view.setLocked(true);
        assertFalse(photo.isEnabled());
    }

    @Test
    public void cornerAndSpaceShapeTheSlotsWithoutMask() {
        Bitmap canvas = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        TemplateSlot only = slot(0, null, 0, 0, solid(Color.RED, 100, 100));
        only.width = 100;
        only.height = 100;
        CollageView view = new CollageView(activity, Arrays.asList(only), canvas, 0);
        view.setCanvasSize(100, 100, 1f, activity);
        assertEquals(Color.RED, render(view, 100, 100).getPixel(1, 1));

        // A corner radius of 40 clears the pixel at 1,1 but leaves the centre red.
        view.setCorner(40);
        Bitmap rounded = render(view, 100, 100);
        assertEquals(0, Color.alpha(rounded.getPixel(1, 1)));
        assertEquals(Color.RED, rounded.getPixel(50, 50));

        view.setCorner(0);
        // With a space of 10, x = 5 falls in the gap at the left edge and x = 15 is back on the
        // photo.
        view.setSpace(10);
        Bitmap spaced = render(view, 100, 100);
        assertEquals(0, Color.alpha(spaced.getPixel(5, 50)));
        assertEquals(Color.RED, spaced.getPixel(15, 50));
        // No listener was set in this test, so the log stays empty.
        assertTrue(calls.isEmpty());
    }
}
