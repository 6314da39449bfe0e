/*
 * Feeds MultiTouchListener synthetic events built by Touch. The first test checks that one finger
 * translates the view and that two fingers then scale and rotate it. The second test passes an
 * activity and checks that dragging one view also moves the view with id setfront in that
 * activity's layout, and gives it the same scale.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    @Test
    public void oneFingerDragsTwoFingersScaleAndTwist() {
        View view = new View(RuntimeEnvironment.getApplication());
        // No activity is passed here, so the test checks only the touched view's own transform.
        MultiTouchListener listener = new MultiTouchListener(null, Boolean.TRUE);
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_MOVE, 25, 30));
        // Moving from (10, 10) to (25, 30) gives a translation of (15, 20).
        assertEquals(15f, view.getTranslationX(), 0.01f);
        assertEquals(20f, view.getTranslationY(), 0.01f);
        // The pointer index 1 is packed into the action bits: the second finger lands at (10, 0)
        // while the first stays at (0, 0), a span of 10 px along x.
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0));
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        assertEquals(2f, view.getScaleX(), 0.01f);
        // The second finger moves to (0, 20). The span grows from 10 to 20, giving a scale of 2,
        // and the line between the fingers turns from the +x axis to the +y axis, giving 90
        // degrees.
        assertEquals(90f, view.getRotation(), 0.01f);
    }

    @Test
    public void theFrontOverlayFollowsTheBackOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View back = new View(activity);
        View front = new View(activity);
        front.setId(R.id.setfront);
        root.addView(back);
        root.addView(front);
        activity.setContentView(root);
        MultiTouchListener listener = new MultiTouchListener(activity, Boolean.TRUE);
        listener.onTouch(back, Touch.one(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(back, Touch.one(MotionEvent.ACTION_MOVE, 40, 10));
        // A 30 px drag of the back view shows up as translationX 30 on the setfront view, and its
        // scale matches the back view's.
        assertEquals(30f, front.getTranslationX(), 0.01f);
        assertEquals(back.getScaleX(), front.getScaleX(), 0.01f);
    }
}
