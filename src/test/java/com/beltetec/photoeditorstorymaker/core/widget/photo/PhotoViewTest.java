/*
 * Drives a PhotoView that is measured and laid out at 400 x 400, using synthetic MotionEvents. Box
 * is a minimal MultiTouchEntity that fills its bounds in red, so rendering the view shows where
 * each entity is. The double-click listener set in setUp collects reported entities into touched,
 * and each test reads that list or the entity's own state. The tests cover dragging, touches that
 * pass through, double taps on overlapping entities, and the unload, remove and restore calls.
 */
package com.beltetec.photoeditorstorymaker.core.widget.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    /** A 100 x 60 red box. */
    static class Box extends MultiTouchEntity {
        /**
         * Counts release() calls so the test can see that unloadImages reached this entity.
         */
        int released;

        Box(float cx, float cy) {
            baseWidth = 100;
            baseHeight = 60;
            // Places the 100 x 60 box around (cx, cy); the drag test reads these centres back
            // through getCenterX and getCenterY.
            updateBounds(cx, cy, 1f, 1f, 0f);
        }

        /**
         * Left empty: the tests move the box only through the view's touch handling, never through
         * this call.
         */
        @Override
        public void setPosition(Context ctx, float touchX, float touchY) {
        }

        @Override
        public void release() {
            released++;
        }

        @Override
        public void loadImage(Context context) {
        }

        /**
         * Fills the current bounds, so a pixel read from the rendered view shows whether the box
         * covers that point.
         */
        @Override
        public void draw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private PhotoView view;
    /**
     * Filled by the double-click listener, in the order the view reports entities.
     */
    private final List<MultiTouchEntity> touched = new ArrayList<>();

    @Before
    public void setUp() {
        view = new PhotoView(RuntimeEnvironment.getApplication());
        // Measuring and laying out at an exact 400 x 400 gives the view a real size for hit tests
        // and for drawing into the 400 x 400 bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setOnDoubleClickListener(new EntityTouchListener() {
            @Override
            public void onEntityTouched(PhotoView photoView, MultiTouchEntity entity) {
                touched.add(entity);
            }
        });
    }

    /**
     * Builds an event with the given down time and the current event time, feeds it to the view,
     * returns whether the view handled it, and recycles the event back to the pool.
     */
    private boolean touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void dragMovesTheEntityUnderTheFinger() {
        Box box = new Box(100, 100);
        view.addEntity(box);

        long down = SystemClock.uptimeMillis();
        // The down lands on the box centre, so the view claims the gesture and returns true.
        assertTrue(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
        // A move of (+50, +30) should carry the centre from (100, 100) to (150, 130).
        touch(down, MotionEvent.ACTION_MOVE, 150, 130);
        touch(down, MotionEvent.ACTION_UP, 150, 130);

        assertEquals(150f, box.getCenterX(), 0.01f);
        assertEquals(130f, box.getCenterY(), 0.01f);
        // The width stays 1: a one-finger drag translates the entity without resizing it.
        assertEquals(1f, box.getWidth(), 0.001f);

        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(150, 130));
        // The old box spanned x 50..150 and y 70..130, so it covered (100, 80). The moved box
        // spans x 100..200 and y 100..160, so it does not. A transparent pixel there shows the old
        // position is no longer drawn.
        assertEquals(0, Color.alpha(out.getPixel(100, 80)));
    }

    @Test
    public void touchBesideEveryEntityPassesThrough() {
        view.addEntity(new Box(100, 100));
        // (300, 300) lies outside the box's 50..150 by 70..130 area, so onTouchEvent returns false
        // and the touch is left to others.
        assertFalse(touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300, 300));
    }

    @Test
    public void doubleTapReportsTheTopmostEntity() {
        Box below = new Box(100, 100);
        // The boxes span x 50..150 and x 60..160, so the tap point (105, 100) lies inside both.
        Box above = new Box(110, 100);
        view.addEntity(below);
        view.addEntity(above);

        long first = SystemClock.uptimeMillis();
        touch(first, MotionEvent.ACTION_DOWN, 105, 100);
        touch(first, MotionEvent.ACTION_UP, 105, 100);
        // The second tap is built by hand with fixed times, 100 ms after the first down, so the
        // gap between the taps does not depend on wall-clock timing.
        long second = first + 100;
        MotionEvent down = MotionEvent.obtain(second, second, MotionEvent.ACTION_DOWN, 105, 100, 0);
        view.onTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(second, second + 10, MotionEvent.ACTION_UP, 105, 100, 0);
        view.onTouchEvent(up);

        assertEquals(1, touched.size());
        // Exactly one report is made, and it names the entity added last, so the hit test prefers
        // the later-added entity where two overlap.
        assertSame(above, touched.get(0));
    }

    @Test
    public void removeUnloadAndRestoreEntities() {
        Box box = new Box(100, 100);
        view.addEntity(box);
        view.unloadImages();
        // unloadImages called release on this entity exactly once.
        assertEquals(1, box.released);

        view.removeEntity(box);
        assertTrue(view.getImageEntities().isEmpty());

        ArrayList<MultiTouchEntity> saved = new ArrayList<>();
        saved.add(box);
        // Restoring the saved list makes the same instance come back from getImageEntities.
        view.setImageEntities(saved);
        assertSame(box, view.getImageEntities().get(0));
    }
}
