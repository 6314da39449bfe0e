/*
 * Decodes the image behind a Uri at reduced size. It resolves a file path through UriBitmapUtils,
 * reads only the image bounds, halves a power-of-two sample size while both sides stay large, then
 * decodes the pixels with that sample size.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapDecoder {
    public static Bitmap decodeScaled(Context context, Uri uri) {
        Bitmap bitmap;
        if (uri == null) {
            return null;
        }
        try {
            String filePath = UriBitmapUtils.getFilePath(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Halve until either side would drop to 1024 or below.
            while (width / 2 > 1024 && height / 2 > 1024) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            // Example: 5000x4000 halves once to 2500x2000, then stops because 2000/2 = 1000 is not
            // above 1024, so the sample size is 2.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
            // Any Exception, including a failed path lookup, gives null, while OutOfMemoryError is
            // passed on to the caller.
            bitmap = null;
        } catch (OutOfMemoryError e) {
            throw e;
        }
        return bitmap;
    }
}
