/*
 * Tracks a drag by comparing the average position of all pointers between the last accepted event
 * and the current one. The base detector sends each touch event to the start or in-progress
 * handler. ACTION_DOWN records the baseline event. The first ACTION_MOVE asks the listener to
 * begin, and later moves report getFocusDelta() through onMove until ACTION_UP or ACTION_CANCEL
 * ends the gesture and recycles the stored events.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends TouchGestureDetector {
    /**
     * Shared zero point used as the delta whenever the pointer count changes, so no new object is
     * allocated in that case.
     */
    private static final PointF ZERO_PT = new PointF();
    /**
     * Running sum of every focus delta; the inherited reset() does not clear it.
     */
    private final PointF mTotalDelta = new PointF();
    private final OnMoveGestureListener mListener;
    private PointF mCurrFocal;
    private PointF mPrevFocal;
    private PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        mListener = listener;
    }

    // Average position of all pointers of the event.
    private PointF getFocusPoint(MotionEvent event) {
        int count = event.getPointerCount();

        float sumX = 0, sumY = 0;
        for (int idx = 0; idx < count; ++idx) {
            sumX += event.getX(idx);
            sumY += event.getY(idx);
        }
        return new PointF(sumX / count, sumY / count);
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onMoveEnd(this);
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);

                // The move is reported only if pressure has not fallen below about two thirds of
                // the previous value (prev 0.9, curr 0.5 gives 0.56 and is skipped). The baseline
                // advances only when onMove returns true, so a refused move still counts when the
                // next delta is measured.
                if (mCurrPressure / mPrevPressure > 0.67f && mListener.onMove(this)) {
                    mPrevEvent.recycle();
                    mPrevEvent = MotionEvent.obtain(event);
                }
                break;
        }
    }

    @Override
    protected void handleStartEvent(int actionCode, MotionEvent event) {

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                reset();
                // Copying the down event as the baseline makes the first computed delta zero.
                mPrevEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // This first move only asks to begin and computes no delta; a false return keeps
                // the detector in the start state.
                mInProgress = mListener.onMoveBegin(this);
                break;
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);

        final MotionEvent prev = mPrevEvent;

        mCurrFocal = getFocusPoint(curr);
        mPrevFocal = getFocusPoint(prev);

        // A finger added or lifted shifts the average position abruptly, so that step is reported
        // as no movement instead of a jump.
        final boolean mSkipNextMoveEvent = prev.getPointerCount() != curr.getPointerCount();
        mFocusDelta = mSkipNextMoveEvent ? ZERO_PT : new PointF(mCurrFocal.x - mPrevFocal.x, mCurrFocal.y - mPrevFocal.y);
        mTotalDelta.x += mFocusDelta.x;
        mTotalDelta.y += mFocusDelta.y;
    }

    /**
     * Treat the result as read-only, since it can be the shared ZERO_PT instance.
     */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static abstract class SimpleOnMoveGestureListener implements OnMoveGestureListener {

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }
}
