/*
 * Converts a size in density-independent pixels to whole pixels, rounded; at density 2.0, 10 dp
 * gives 20 px.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.blender;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
