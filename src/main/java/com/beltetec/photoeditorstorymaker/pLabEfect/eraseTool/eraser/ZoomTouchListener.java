/*
 * Moves and scales the view it is attached to. One finger drags it by the change in raw screen
 * position. Two fingers scale it by the change in their distance, limited to 1 to 8. Raw
 * coordinates are used for panning because the view's own coordinates shift with the translation
 * being set. The last finger position and distance are kept between events.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the view with one finger and zooms it with two.
 */
public class ZoomTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDistance;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointer positions are in the view's scaled frame; multiplying by scaleX gives
                // the screen distance, so the ratio stays true while the view grows.
                lastDistance = distance(event) * view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event) * view.getScaleX();
                    if (lastDistance > 0) {
                        // The new scale is the old scale times the ratio of screen distances;
                        // fingers going from 200 to 300 px apart at scale 2 give 3, clamped to 1
                        // to 8.
                        float scale = Math.max(1f, Math.min(8f, view.getScaleX() * d / lastDistance));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastDistance = d;
                } else {
                    // Adds the raw finger movement since the last event to the translation.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays is the other of the first two pointers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX gives the first pointer's screen position. Adding the gap to the staying
                // finger, scaled to screen pixels, gives that finger's screen position, so the
                // next one-finger move does not jump.
                lastX = event.getRawX() + (event.getX(remaining) - event.getX(0)) * view.getScaleX();
                lastY = event.getRawY() + (event.getY(remaining) - event.getY(0)) * view.getScaleY();
                break;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
