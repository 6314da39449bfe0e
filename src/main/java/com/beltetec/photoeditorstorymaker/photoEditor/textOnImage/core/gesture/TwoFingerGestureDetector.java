/*
 * Adds two-finger state to the base detector. After the base update, the vector from pointer 0 to
 * pointer 1 is stored for the baseline event and for the current event, which the rotation
 * detector turns into an angle. isEdgeTouched works in screen coordinates, using the edge slop
 * from ViewConfiguration and the current display size, so a gesture can be held back while a
 * finger sits on a screen border.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends TouchGestureDetector {
    private final float mEdgeSlop;
    protected float mPrevFingerDiffX;
    protected float mPrevFingerDiffY;
    protected float mCurrFingerDiffX;
    protected float mCurrFingerDiffY;
    private float mRightSlopEdge;
    private float mBottomSlopEdge;

    public TwoFingerGestureDetector(Context context) {
        super(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        mEdgeSlop = config.getScaledEdgeSlop();
    }

    protected static float getCurrentX(MotionEvent event, int pointerIndex) {
        // Raw minus local position of pointer 0 gives the view's screen offset, which is added to
        // the requested pointer's local position.
        float offset = event.getRawX() - event.getX();

        if (pointerIndex < event.getPointerCount()) {
            return event.getX(pointerIndex) + offset;
        }
        // A missing pointer yields 0, which the edge check then treats as lying on the left edge.
        return 0f;
    }

    protected static float getCurrentY(MotionEvent event, int pointerIndex) {
        float offset = event.getRawY() - event.getY();

        if (pointerIndex < event.getPointerCount()) {
            return event.getY(pointerIndex) + offset;
        }
        return 0f;
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);

        final MotionEvent prev = mPrevEvent;

        // Pointer indices 0 and 1 are read from both events, so both must carry at least two
        // pointers.
        float px0 = prev.getX(0);
        float py0 = prev.getY(0);
        float px1 = prev.getX(1);
        float py1 = prev.getY(1);
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;
        mPrevFingerDiffX = pvx;
        mPrevFingerDiffY = pvy;

        float cx0 = curr.getX(0);
        float cy0 = curr.getY(0);
        float cx1 = curr.getX(1);
        float cy1 = curr.getY(1);
        final float cvx = cx1 - cx0;
        final float cvy = cy1 - cy0;
        mCurrFingerDiffX = cvx;
        mCurrFingerDiffY = cvy;
    }

    // True when either of the first two pointers lies within the edge slop of the screen.
    protected boolean isEdgeTouched(MotionEvent event) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        // Recomputed on every call so the edges follow the current display size.
        mRightSlopEdge = metrics.widthPixels - mEdgeSlop;
        mBottomSlopEdge = metrics.heightPixels - mEdgeSlop;

        float edgeSlop = mEdgeSlop;
        float rightSlopEdge = mRightSlopEdge;
        float bottomSlopEdge = mBottomSlopEdge;

        final float x0 = event.getRawX();
        final float y0 = event.getRawY();
        // With only one pointer down this is 0, below the slop, so the check reports an edge
        // touch.
        final float x1 = getCurrentX(event, 1);
        final float y1 = getCurrentY(event, 1);

        boolean p0InRange = x0 < edgeSlop
                || y0 < edgeSlop
                || x0 > rightSlopEdge
                || y0 > bottomSlopEdge;
        boolean p1InRange = x1 < edgeSlop
                || y1 < edgeSlop
                || x1 > rightSlopEdge
                || y1 > bottomSlopEdge;

        // The result is true when either pointer is in the edge band.
        if (p0InRange && p1InRange) {
            return true;
        }
        if (p0InRange) {
            return true;
        }
        return p1InRange;
    }
}
