/*
 * Static bitmap helpers for the erase screen. They convert dp to pixels, fit a bitmap inside a box
 * while keeping its aspect, mask a photo by the alpha of an edited copy, and decode drawable
 * resources, optionally stretched to an exact size. The methods share no state and can be called
 * in any order.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Bitmap helpers of the erase screen.
 */
public class BitmapUtils {

    /**
     * Rounds dp times the display density; for example 24 dp at density 2.75 gives 66 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Scales to the largest size that fits width x height, keeping the aspect.
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller of the two ratios makes the limiting side fit exactly; a 400x200 bitmap into
        // 100x100 gives ratio 0.25 and a 100x50 result.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Each side is clamped to at least 1 because createScaledBitmap rejects a size of zero,
        // which a very thin bitmap could round to.
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // The original's pixels, kept only where the erased bitmap is opaque.
    public static Bitmap mergeBitmaps(Bitmap original, Bitmap erased) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        Paint paint = new Paint();
        // DST_IN keeps the destination, here the original, only where the drawn source has alpha,
        // scaled by that alpha, so transparent pixels of the erased bitmap become transparent in
        // the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The erased bitmap is stretched to the original's size without filtering, so a smaller
        // working copy still lines up pixel for pixel with the full-size photo.
        canvas.drawBitmap(Bitmap.createScaledBitmap(erased, original.getWidth(), original.getHeight(), false), 0, 0, paint);
        return result;
    }

    public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
        // Unlike resizeBitmap, this stretches to exactly width x height and does not keep the
        // aspect.
        return Bitmap.createScaledBitmap(decodeResource(context, resId), width, height, true);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
