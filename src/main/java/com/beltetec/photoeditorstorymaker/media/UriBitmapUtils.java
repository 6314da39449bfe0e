/*
 * Turns an image Uri into a readable file path or a decoded Bitmap for the rest of the app.
 * getFilePath tries three routes in order: the path of a file Uri, then the _data column of a
 * content query, then a byte copy into the cache directory. Both methods return null rather than
 * throw when the source cannot be read.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves image Uris to file paths and bitmaps.
 */
public class UriBitmapUtils {

    /**
     * file: Uris give their path; content Uris the MediaStore _data column, or else a copy of the
     * stream in the cache directory. Null when nothing can be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file Uri already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            // The column index is checked because a provider may not expose _data. In that case,
            // or when the value is null, the code falls through to the copy.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name comes from the Uri's hash, so opening the same Uri again rewrites the same
        // cache file instead of adding a new one.
        File copy = new File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop. Each chunk is written with
            // its real length n.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
