/*
 * Decodes an image file into a bitmap sized for a view. It reads the file's bounds first, and
 * calculateInSampleSize turns them into a decode step. The pixels are then decoded at that step in
 * RGB_565. When a step above 1 was used, the decode is scaled to fit both view sizes and the
 * unscaled decode is recycled.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.HashMap;
import java.util.Map;

public class DrawLog {

    /**
     * Divides the image's shorter side by the matching requested side and rounds up, and stays 1
     * when both sides already fit. Example: 4000x3000 with 1080x1920 requested gives
     * ceil(3000/1920) = 2. A zero requested side on that path gives an infinite ratio, which the
     * int cast turns into Integer.MAX_VALUE.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                double d = height;
                double d2 = reqHeight;
                Double.isNaN(d);
                Double.isNaN(d2);
                inSampleSize = (int) Math.ceil(d / d2);
            } else {
                double d3 = width;
                double d4 = reqWidth;
                Double.isNaN(d3);
                Double.isNaN(d4);
                inSampleSize = (int) Math.ceil(d3 / d4);
            }
        }
        return inSampleSize;
    }

    @SuppressLint({"NewApi"})
    public static Bitmap decodeSampledBitmap(String path, int widthViewSize, int heightViewSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int inSampleSize = calculateInSampleSize(options, widthViewSize, heightViewSize);
        if (inSampleSize > 1) {
            options.inSampleSize = inSampleSize;
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (inSampleSize <= 1) {
            return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Uniform factor that fits the decoded bitmap inside both view sizes. For example, a
        // 2000x1500 decode in a 1080x1920 view gives min(0.54, 1.28) = 0.54, which is 1080x810.
        float scaleWidth = Math.min((float) widthViewSize / bitmap.getWidth(), (float) heightViewSize / bitmap.getHeight());
        matrix.postScale(scaleWidth, scaleWidth);
        System.gc();
        if (scaleWidth == 1.0f) {
            return bitmap;
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return scaledBitmap;
    }

    public static void putInTempMap(String key, String path) {
        Map<String, String> MapPath = new HashMap<>();
        MapPath.put("0", path);
    }
}
