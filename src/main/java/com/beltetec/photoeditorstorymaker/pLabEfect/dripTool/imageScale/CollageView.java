package com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.imageScale;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A layer of the drip screen that the user can move and scale.
 */
public class CollageView extends AppCompatImageView {

    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchListenerCustom(ScaleTouchListener listener) {
        setOnTouchListener(listener);
    }
}
