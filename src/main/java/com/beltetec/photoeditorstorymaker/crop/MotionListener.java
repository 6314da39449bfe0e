/*
 * Receives a raw touch event through a single callback method.
 */
package com.beltetec.photoeditorstorymaker.crop;

import android.view.MotionEvent;

public interface MotionListener {
     void onMotion(MotionEvent event);
}
