/*
 * Decodes an image from a content Uri in two passes: the first reads only its size, the second
 * decodes it with a power-of-two sample size. decodeBitmap is the same call under another name,
 * and dpToPx converts density-independent pixels to pixels.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked photo scaled down by a power of two to about the requested size.
 */
public class ImageLoader {

    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Doubles the sample while both halved sides still reach the request: 4000x3000 with a
        // 1000x1000 request stops at 2, giving about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A stream the decoder cannot read yields null, which becomes an IOException.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        return decodeUri(context, uri, reqWidth, reqHeight);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 2.0 gives 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
