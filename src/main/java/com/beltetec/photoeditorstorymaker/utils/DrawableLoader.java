/*
 * Decodes the image behind a Uri into a BitmapDrawable downsampled by a power of two, so large
 * photos are not loaded at full size. UriBitmapUtils.getFilePath supplies a file path, a
 * bounds-only decode reads the size, and a second decode applies the chosen inSampleSize. Failures
 * return null; running out of memory also shows a toast.
 */
package com.beltetec.photoeditorstorymaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.UriBitmapUtils;

public class DrawableLoader {
    /**
     * Shared by every call, so changing it affects all later loads.
     */
    public static int maxDimension = 256;

    public static BitmapDrawable loadScaledBitmap(final Context context,
                                                  final Uri uri) {

        try {
            String filePath = UriBitmapUtils.getFilePath(context, uri);
            // Read only the image bounds first, without loading pixels into memory
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            int scale = 1;

            // Halve the sample size step by step while both sides stay above the target size
            int maxSize = maxDimension;

            // Halving continues only while both halved sides would still exceed maxSize. Example:
            // 1000x800 with 256 gives 500x400 at scale 2, then 250 is not above 256, so
            // inSampleSize is 2.
            for (;;) {
                if (width/2>maxSize && height/2 > maxSize) {

                    width/=2;
                    height/=2;
                    scale*=2;
                } else {
                    break;
                }
            }

            options.inSampleSize = scale;
            // Must be reset, or the second decode would again read only the bounds and return no
            // bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(filePath, options);

            return new BitmapDrawable(context.getResources(), bm);

        } catch (Exception e) {
            e.printStackTrace();

        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            Toast.makeText(context, context.getString(R.string.waring_out_of_memory),
                    Toast.LENGTH_SHORT).show();
        }

        return null;
    }
}
