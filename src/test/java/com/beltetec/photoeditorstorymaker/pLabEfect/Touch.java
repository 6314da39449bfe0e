package com.beltetec.photoeditorstorymaker.pLabEfect;

import android.view.MotionEvent;

/** Builds one- and two-finger touch events for the effect tests. */
public final class Touch {

    private Touch() {
    }

    public static MotionEvent one(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    // Two fingers at (x0, y0) and (x1, y1); action may carry a pointer index.
    public static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
