/*
 * Turns a path string into a Bitmap, choosing the source by its prefix: a drawable resource id, an
 * assets path, an android_asset URL, or otherwise a content Uri read through MediaStore. Each
 * branch catches its own decode failures and returns null instead of throwing. calculateScale is a
 * separate helper for fit ratios.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Returns the larger of the two source-to-destination ratios, so dividing both sides by it
     * fits the source inside the destination. For example, 2000x1000 into 500x500 gives max(4.0,
     * 2.0) = 4.0. A zero destination side makes the ratio infinite or NaN.
     */
    public static float calculateScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        return Math.max(((float) srcWidth) / ((float) dstWidth), ((float) srcHeight) / ((float) dstHeight));
    }

    // Accepts "drawable://<resId>", "assets://<path>", android_asset URLs or content URIs.
    public static Bitmap loadBitmap(Context context, String uriPath) {
        Bitmap bitmap = null;
        Log.d("JsonObjectNew", uriPath);
        if (uriPath.startsWith("drawable://")) {
            Log.d("JsonObjectNew", "drawable prefix");
            try {
                return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uriPath.substring(11)));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (uriPath.startsWith("assets://")) {
            Log.d("JsonObjectNew", "asset prefix");
            try (InputStream in = context.getAssets().open(uriPath.substring(9))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (uriPath.contains("android_asset")) {
            Log.d("CollageInfo", uriPath);
            bitmap = loadAssetBitmap(context, uriPath);
            if (bitmap != null) Log.d("JsonObjectNew", "asset " + bitmap.getWidth() + " " + bitmap.getHeight());
            return bitmap;
        } else {
            try {
                // Any failure, such as a malformed or unreadable Uri, is swallowed and leaves
                // bitmap null.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(uriPath));
            } catch (Exception e) {
            }
            Log.d("JsonObjectNew", "MediaStore");
            return bitmap;
        }
    }

    // Opens the asset named by the last two path segments of the URL.
    public static Bitmap loadAssetBitmap(Context context, String urlPath) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        String[] names = urlPath.split("/");
        // For example, a URL ending in frames/a.png opens "frames/a.png". A URL with fewer than
        // two segments makes the index negative and throws ArrayIndexOutOfBoundsException, which
        // the IOException catch does not handle.
        String path = names[names.length - 2] + "/" + names[names.length - 1];
        try (InputStream in = assetManager.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d("JsonObjectNew", e.toString());
        }
        return bitmap;
    }
}
