/*
 * Tab label view that only passes both constructors on to AppCompatTextView.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label of an effect screen's tab.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Constructor for creating the label in code. The next one is used when it is inflated from
     * layout XML.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
