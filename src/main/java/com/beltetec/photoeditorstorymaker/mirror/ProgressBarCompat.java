/*
 * Gives indeterminate progress bars on API levels below 21 a drawable tinted with the theme's
 * colorAccent, resolved from the theme when the bar is constructed; on other levels the default
 * drawable is kept.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.beltetec.photoeditorstorymaker.R;

public class ProgressBarCompat extends ProgressBar {
    public ProgressBarCompat(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Returns 0 when the context is null, the attribute is missing or its value has another type.
     * Integer types, colors included, come straight from data, while a string value is resolved
     * through its resource id.
     */
    private int resolveThemeColor(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true)) {
            if (tv.type >= TypedValue.TYPE_FIRST_INT && tv.type <= TypedValue.TYPE_LAST_INT) {
                return tv.data;
            } else if (tv.type == TypedValue.TYPE_STRING) {
                return ContextCompat.getColor(context, tv.resourceId);
            }
        }
        return 0;
    }

    public ProgressBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < 21 && isIndeterminate()) {
            int color = resolveThemeColor(context, R.attr.colorAccent);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 4 dp is converted to pixels for this
            // screen, e.g. 12 px at density 3.
            float sizePx = TypedValue.applyDimension(1, 4, getResources().getDisplayMetrics());
            // A result of 0, including an accent of transparent black, leaves the default drawable
            // in place.
            if (color != 0) {
                setIndeterminateDrawable(new CompatIndeterminateDrawable(color, sizePx));
            }
        }
    }
}
