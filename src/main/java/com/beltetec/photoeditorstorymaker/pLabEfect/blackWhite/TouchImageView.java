package com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the black and white tool; holds the brush size its brush preview shows.
 */
public class TouchImageView extends AppCompatImageView {

    public static float brushSize = 100f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
