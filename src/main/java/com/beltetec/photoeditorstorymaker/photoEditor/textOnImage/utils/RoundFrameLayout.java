/*
 * A frame layout whose background is an oval drawable owned by an inner delegate; the delegate
 * starts it white with a gray ring and lets callers change the fill and ring colors later.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A round button: a circle filled with one color and ringed with another, both set through its
 * delegate.
 */
public class RoundFrameLayout extends FrameLayout {

    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Inner, not static, so it can read the view's resources and set the view's background.
     */
    public class RoundViewDelegate {

        private final GradientDrawable background = new GradientDrawable();
        /**
         * The ring width is 2 dp rounded to pixels, 6 px at density 3, and is reused when only the
         * ring color changes.
         */
        private int strokeWidth = Math.round(2 * getResources().getDisplayMetrics().density);

        RoundViewDelegate() {
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.WHITE);
            background.setStroke(strokeWidth, Color.GRAY);
            setBackground(background);
        }

        public void setFillColor(int color) {
            background.setColor(color);
        }

        public void setStrokeColor(int color) {
            background.setStroke(strokeWidth, color);
        }
    }
}
