package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    @Test
    public void oneFingerDragsTwoFingersScaleAndTwist() {
        View view = new View(RuntimeEnvironment.getApplication());
        MultiTouchListener listener = new MultiTouchListener(null, Boolean.TRUE);
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, Touch.one(MotionEvent.ACTION_MOVE, 25, 30));
        assertEquals(15f, view.getTranslationX(), 0.01f);
        assertEquals(20f, view.getTranslationY(), 0.01f);
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0));
        listener.onTouch(view, Touch.two(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(90f, view.getRotation(), 0.01f);
    }
}
