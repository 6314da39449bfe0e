/*
 * Drives the drawing view the way the Draw tool sets it up. A PreviewView picks brush 0 and blue,
 * and its magic paint, brush number and colour are copied into a PaintView laid out at 200x200.
 * touch() dispatches single MotionEvents, and drawnAt() draws the view and then reads the view's
 * own bitmap, so checks see what the strokes left in that backing bitmap.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // After dispatch the event goes back to the pool, so each call builds a fresh one.
        event.recycle();
    }

    private static int drawnAt(PaintView view, int x, int y) {
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // draw runs first so the view renders its strokes; the screen bitmap is only a target and
        // is never read.
        view.draw(new Canvas(screen));
        return view.getBitmap().getPixel(x, y);
    }

    /** The editor's Draw tool: the brush preview's paints draw a stroke; undo and redo follow the groups. */
    @Test
    public void strokeIsDrawnThenUndoneAndRedone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewView preview = new PreviewView(activity, null);
        preview.setBrush(0);
        preview.setColor(Color.BLUE);
        PaintView paintView = new PaintView(activity, null);
        paintView.setMagicPaint(preview.getMagicPaint());
        paintView.setBrushNumber(preview.getBrush());
        paintView.setDrowColor(Color.BLUE);
        paintView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        paintView.layout(0, 0, 200, 200);
        // The midpoint starts transparent, so a later non-transparent reading can only come from
        // the stroke.
        assertEquals(Color.TRANSPARENT, drawnAt(paintView, 100, 100));

        // The stroke runs along y 100 from x 20 through 100 to 180, so the checked point (60, 100)
        // lies on its first segment.
        touch(paintView, MotionEvent.ACTION_DOWN, 20, 100);
        touch(paintView, MotionEvent.ACTION_MOVE, 100, 100);
        touch(paintView, MotionEvent.ACTION_MOVE, 180, 100);
        touch(paintView, MotionEvent.ACTION_UP, 180, 100);
        assertNotEquals(Color.TRANSPARENT, drawnAt(paintView, 60, 100));

        // startNewGroup takes the last stroke group away (undo) ...
        paintView.startNewGroup();
        assertEquals(Color.TRANSPARENT, drawnAt(paintView, 60, 100));
        // ... and undo() puts it back (redo)
        paintView.undo();
        assertNotEquals(Color.TRANSPARENT, drawnAt(paintView, 60, 100));
    }
}
