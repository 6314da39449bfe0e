/*
 * Checks that ZoomTouchListener scales a plain View by the change in spread between two fingers,
 * never below 1, and pans it by single-finger moves.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomTouchListenerTest {

    @Test
    public void pinchZoomsNotBelowOneAndDragPans() {
        View view = new View(RuntimeEnvironment.getApplication());
        ZoomTouchListener listener = new ZoomTouchListener();
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_DOWN, 0, 0));
        // The second finger goes down at x 10, so the starting gap between the fingers is 10.
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0));
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_MOVE, 0, 0, 30, 0));
        // Widening the gap from 10 to 30 gives a scale of 30 / 10 = 3.
        assertEquals(3f, view.getScaleX(), 0.01f);
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_MOVE, 0, 0, 1, 0));
        // A gap of 1 would shrink the view below its normal size, and the scale stops at 1.
        assertEquals(1f, view.getScaleY(), 0.01f);
        // A new single-finger down starts a pan without an up before it.
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_DOWN, 5, 5));
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_MOVE, 15, 0));
        // Moving from (5, 5) to (15, 0) shifts the view by +10 in x and -5 in y.
        assertEquals(10f, view.getTranslationX(), 0.01f);
        assertEquals(-5f, view.getTranslationY(), 0.01f);
    }
}
