package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo canvas of the motion screen.
 */
public class ImageViewTouch extends ImageZoomBase {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
