/*
 * Turns two-finger touch sequences into rotation callbacks for a listener. A second finger going
 * down (ACTION_POINTER_DOWN) stores the baseline event and asks the listener to begin, unless a
 * finger lies in the screen edge slop. In that case begin is retried on each move until both
 * fingers are clear. While the gesture is in progress, moves update the finger vectors and report
 * getRotationDegrees() through onRotate. A finger lifting or a cancel ends the gesture.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoFingerGestureDetector {
    private boolean mPointerOutOfBounds;
    private final OnRotateGestureListener mListener;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the lifting finger is still in the event, so both pointers
                // can be read for a final update.
                updateStateByEvent(event);

                if (!mPointerOutOfBounds) {
                    mListener.onRotateEnd(this);
                }
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!mPointerOutOfBounds) {
                    mListener.onRotateEnd(this);
                }
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);

                // Same pressure and baseline rule as the move detector: the baseline only advances
                // when onRotate accepts the step.
                if (mCurrPressure / mPrevPressure > 0.67f && mListener.onRotate(this)) {
                    mPrevEvent.recycle();
                    mPrevEvent = MotionEvent.obtain(event);
                }
                break;
        }
    }

    @Override
    protected void handleStartEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                mPrevEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                // A finger near a screen edge delays the begin; the baseline stays at this event
                // until a later move clears the edges.
                mPointerOutOfBounds = isEdgeTouched(event);

                if (!mPointerOutOfBounds) {
                    mInProgress = mListener.onRotateBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mPointerOutOfBounds) {
                    // Each move while delayed re-checks the edges; the first move with both
                    // fingers clear starts the gesture.
                    mPointerOutOfBounds = isEdgeTouched(event);
                    if (!mPointerOutOfBounds) {
                        mInProgress = mListener.onRotateBegin(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void reset() {
        super.reset();
        mPointerOutOfBounds = false;
    }

    // Angle between the previous and the current finger vectors, in degrees.
    public float getRotationDegrees() {
        // Previous angle minus current angle: a previous vector (1,0) and a current vector (0,1)
        // give 0 − 90 = −90. The difference is not wrapped, so results lie between −360 and 360.
        return (float) ((Math.atan2(mPrevFingerDiffY, mPrevFingerDiffX) - Math.atan2(mCurrFingerDiffY, mCurrFingerDiffX)) * 180 / Math.PI);
    }

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static abstract class SimpleOnRotateGestureListener implements OnRotateGestureListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }
}
