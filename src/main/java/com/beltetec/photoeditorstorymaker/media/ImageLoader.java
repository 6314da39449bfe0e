/*
 * Decodes images from file or content Uris, down-sampled toward a requested size, then corrects
 * their orientation from the EXIF Orientation tag. Both decode methods open the source twice. The
 * first pass reads only the bounds, and the second decodes the pixels with the sample size from
 * calculateInSampleSize. The result then goes through rotateBitmap. A single eagerly built
 * instance is reached through getInstance.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    static ImageLoader instance = new ImageLoader();

    // Doubles the sample size until the decoded image fits the requested bounds.
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: for 4000x3000 and a 1000x1000 request, sample 2 gives 2000x1500, which is still
        // too large, and sample 4 gives 1000x750, which fits, so the method returns 4. Both sides
        // end at or below the request.
        while (options.outHeight / inSampleSize > reqHeight || (options.outWidth / inSampleSize) > reqWidth) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    public static File getFromMediaUri(Context context, ContentResolver contentResolver, Uri uri) {
        return null;
    }

    private Bitmap rotateBitmap(Bitmap src, int orientation) {
        Matrix matrix = new Matrix();
        // The cases follow the EXIF orientation codes. 2 mirrors horizontally, 3 rotates 180, 4
        // rotates 180 then mirrors, 5 and 7 rotate 90 or -90 then mirror, 6 rotates 90 and 8
        // rotates -90. Code 1, 0 and any other value return src unchanged.
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 5:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.setRotate(90.0f);
                break;
            case 7:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.setRotate(-90.0f);
                break;
            default:
                return src;
        }
        try {
            // The filter flag smooths the transformed pixels. On success src is recycled, so
            // callers must not use it afterwards. On OutOfMemoryError the method returns null and
            // leaves src untouched.
            Bitmap bmRotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            src.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public Bitmap decodeSampledFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (uri == null) {
            return null;
        }
        try {
            // File Uris go to decodeSampledFromFile, which can read EXIF data straight from the
            // file path.
            if ("file".equals(uri.getScheme())) {
                return decodeSampledFromFile(context, new File(uri.getPath()), reqWidth, reqHeight);
            }
            Bitmap bitmap = null;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass consumes this stream, so a second stream is opened below for the
            // pixel decode.
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            InputStream inputStream2 = context.getContentResolver().openInputStream(uri);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap result = BitmapFactory.decodeStream(inputStream2, null, options);
            inputStream2.close();
            try {
                // Any exception while reading the EXIF orientation keeps the unrotated result.
                bitmap = rotateBitmap(result, new ExifInterface(getFromMediaUri(context, context.getContentResolver(), uri).getAbsolutePath()).getAttributeInt("Orientation", 0));
            } catch (Exception e) {
                Log.e("Exif error", "");
                bitmap = result;
            }
            return bitmap;
        } catch (IOException e) {
            // A Uri that cannot be opened or read gives null.
            return null;
        }
    }

    public Bitmap decodeSampledFromFile(Context context, File file, int reqWidth, int reqHeight) {
        try {
            // Opens the file through the ContentResolver using a file Uri and applies the same
            // two-pass decode as decodeSampledFromUri.
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            InputStream inputStream2 = context.getContentResolver().openInputStream(Uri.fromFile(file));
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap result = BitmapFactory.decodeStream(inputStream2, null, options);
            inputStream2.close();
            try {
                // A missing Orientation tag defaults to 0, which rotateBitmap returns unchanged.
                return rotateBitmap(result, new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 0));
            } catch (Exception e) {
                Log.e("Exif error", "");
                return result;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
