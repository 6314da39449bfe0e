/*
 * Keeps one entity plus a snapshot of its centre, size and angle and of the fingers' midpoint,
 * distance and angle. The snapshot is taken at begin and again whenever the finger count changes,
 * and each move applies the whole change since the snapshot to the snapshotted values instead of
 * adding small steps. begin must come first: onTouchEvent returns false until an entity is
 * tracked, and up or cancel drops it again.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller;

import android.view.MotionEvent;

/**
 * Turns drags, pinches and twists on an entity into its new centre, scale and angle. One finger
 * moves the entity; two fingers also scale it by the change of their distance and turn it by the
 * change of the angle between them.
 */
public class MultiTouchController {

    /**
     * New absolute values for the entity; the scale fields carry sizes, not factors.
     */
    public static class Transform {
        private final float centerX, centerY, scale, scaleX, scaleY, angle;

        public Transform(float centerX, float centerY, float scale, float scaleX, float scaleY, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.scale = scale;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }

    private MultiTouchEntity entity;
    /**
     * Fingers' midpoint, spread and angle at the last snapshot.
     */
    private float startX, startY, startDistance, startTurn;
    /**
     * The entity's own values at the last snapshot, the base every move is applied to.
     */
    private float startCenterX, startCenterY, startWidth, startHeight, startAngle;
    private int pointers;

    /** Starts tracking the entity under the first finger. */
    public void begin(MultiTouchEntity entity, MotionEvent event) {
        this.entity = entity;
        snapshot(event);
    }

    public MultiTouchEntity getEntity() {
        return entity;
    }

    /** Applies the move to the tracked entity; false when none is tracked. */
    public boolean onTouchEvent(MotionEvent event) {
        if (entity == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger added or lifted moves the midpoint; a new snapshot keeps that jump from
                // being taken as a drag.
                snapshot(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Also resnapshots when the count changed without a pointer event, so the move is
                // measured from the fingers now down.
                if (event.getPointerCount() != pointers) {
                    snapshot(event);
                }
                float dx = midX(event) - startX;
                float dy = midY(event) - startY;
                float factor = 1f;
                float turn = 0f;
                // startDistance > 0 avoids dividing by zero when two fingers start on the same
                // point.
                if (pointers > 1 && startDistance > 0f) {
                    factor = distance(event) / startDistance;
                    turn = turn(event) - startTurn;
                }
                // A 200 x 100 entity whose fingers go from 100 to 150 apart gets factor 1.5 and
                // sizes 300, 300 and 150; the turn is in radians, as atan2 returns.
                entity.applyTransform(new Transform(startCenterX + dx, startCenterY + dy,
                        startWidth * factor, startWidth * factor, startHeight * factor, startAngle + turn));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Later events return false until begin is called again.
                entity = null;
                break;
        }
        return true;
    }

    private void snapshot(MotionEvent event) {
        pointers = event.getPointerCount();
        startX = midX(event);
        startY = midY(event);
        startDistance = distance(event);
        startTurn = turn(event);
        startCenterX = entity.getCenterX();
        startCenterY = entity.getCenterY();
        startWidth = entity.getWidth();
        startHeight = entity.getHeight();
        startAngle = entity.getAngle();
    }

    /**
     * Only pointers 0 and 1 count; a third finger changes nothing but the snapshot.
     */
    private static float midX(MotionEvent e) {
        return e.getPointerCount() > 1 ? (e.getX(0) + e.getX(1)) / 2f : e.getX();
    }

    private static float midY(MotionEvent e) {
        return e.getPointerCount() > 1 ? (e.getY(0) + e.getY(1)) / 2f : e.getY();
    }

    private static float distance(MotionEvent e) {
        return e.getPointerCount() > 1 ? (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0)) : 0f;
    }

    private static float turn(MotionEvent e) {
        return e.getPointerCount() > 1 ? (float) Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)) : 0f;
    }
}
