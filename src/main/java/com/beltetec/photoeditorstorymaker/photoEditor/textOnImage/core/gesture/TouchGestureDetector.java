/*
 * Base for the gesture detectors. onTouchEvent sends each event to handleStartEvent until a
 * subclass sets mInProgress, and to handleInProgressEvent after that. updateStateByEvent keeps a
 * private copy of the current event and the pressures of both events. reset() recycles the stored
 * copies and returns to the start state.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {

    protected final Context mContext;
    protected boolean mInProgress;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;
    protected float mCurrPressure;
    protected float mPrevPressure;

    public TouchGestureDetector(Context context) {
        mContext = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so pointer up and down actions compare equal to
        // the plain constants.
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;

        if (!mInProgress) {
            handleStartEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        // The event is always reported as consumed, whatever the subclass did with it.
        return true;
    }

    protected void reset() {
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
            mPrevEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mInProgress = false;
    }

    protected abstract void handleStartEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    protected void updateStateByEvent(MotionEvent curr) {
        final MotionEvent prev = mPrevEvent;

        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        // Kept as its own copy because the incoming event belongs to the caller and may be reused
        // after this call returns.
        mCurrEvent = MotionEvent.obtain(curr);

        curr.getEventTime();
        // mPrevEvent must already be set, which the start handlers do before the first update.
        prev.getEventTime();

        // Pressure is read at the pointer that caused the action, and the subclasses compare these
        // two values as a ratio.
        mCurrPressure = curr.getPressure(curr.getActionIndex());
        mPrevPressure = prev.getPressure(prev.getActionIndex());
    }
}
