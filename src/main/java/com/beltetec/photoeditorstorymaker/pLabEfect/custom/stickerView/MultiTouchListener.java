/*
 * View.OnTouchListener that changes the touched view's own translation, scale and rotation
 * properties. One finger drags it by the change in screen position. Two fingers scale it by the
 * change in their spread and, if rotatable, turn it by the change in the angle between them. After
 * every event the activity's R.id.setfront view, when present, is given the same translation,
 * scale and rotation. All gesture state lives in the listener's fields, so one listener should
 * serve one view at a time.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.views.Vector2D;

/**
 * Drag, pinch and (when rotatable) twist a view by touch. The front overlay of the activity's
 * effect screen (R.id.setfront) follows the view it moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final Activity activity;
    private final boolean rotatable;
    private float lastX, lastY;
    private float lastDistance;
    private final Vector2D lastVector = new Vector2D();

    public MultiTouchListener(Activity activity, Boolean rotatable) {
        this.activity = activity;
        // A null Boolean counts as not rotatable.
        this.rotatable = rotatable != null && rotatable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger.
                // Coordinates local to the view would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Only the arrival of the second finger sets the starting spread and vector. A
                    // third finger does not reset them.
                    lastDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    // Skipped when the starting spread was 0, which would otherwise divide by
                    // zero.
                    if (lastDistance > 0) {
                        // The new scale is the old scale times the change in spread, kept between
                        // 0.1 and 10. Example: scale 1, spread 200 then 300, gives 1.5.
                        float scale = Math.max(0.1f, Math.min(10f, view.getScaleX() * d / lastDistance));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastDistance = d;
                    Vector2D current = new Vector2D();
                    current.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    if (rotatable) {
                        Vector2D previous = new Vector2D();
                        previous.set(lastVector.x, lastVector.y);
                        // Adds the turn from the previous finger vector to the current one, as
                        // Vector2D.angleBetween reports it.
                        view.setRotation(view.getRotation() + Vector2D.angleBetween(previous, current));
                    }
                    // Stored after the rotation so the next move measures only its own change.
                    lastVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger at index 0 is lifting, so index 1 remains; otherwise index 0 remains.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Sets the reference to the remaining finger's screen position by adding its local
                // offset to pointer 0's raw position. This keeps the next one-finger drag from
                // jumping.
                lastX = event.getRawX() - event.getX(0) + event.getX(remaining);
                lastY = event.getRawY() - event.getY(0) + event.getY(remaining);
                break;
        }
        // Looked up on every event. A null activity, as ScaleTouchListener passes, turns the
        // copying off.
        View front = activity == null ? null : activity.findViewById(R.id.setfront);
        if (front != null && front != view) {
            front.setTranslationX(view.getTranslationX());
            front.setTranslationY(view.getTranslationY());
            front.setScaleX(view.getScaleX());
            front.setScaleY(view.getScaleY());
            front.setRotation(view.getRotation());
        }
        // Consumes every event, so the view receives the whole gesture.
        return true;
    }
}
