/*
 * Static helpers for the drip screen. One fills a bitmap's shape with a single colour, one decodes
 * a bitmap from the app's assets, and one turns dp into pixels.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the drip screen.
 */
public class DripUtils {

    // The bitmap's shape filled with the colour (its alpha kept).
    public static Bitmap tint(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the colour only where the bitmap has alpha. Fully transparent pixels stay
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Returns null if the asset cannot be opened; decodeStream also returns null for data that is
     * not an image.
     */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static int dp(int dp) {
        // Uses the system display density and rounds the result. Example: density 2.5 and 10 dp
        // give 25 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
