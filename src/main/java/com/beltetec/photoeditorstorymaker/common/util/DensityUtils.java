/*
 * Converts dp to pixels by the display density, so at density 2, 8 dp gives 16 px.
 */
package com.beltetec.photoeditorstorymaker.common.util;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
