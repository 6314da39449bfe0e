/*
 * Decodes images from content or file URIs into bitmaps shrunk toward a requested size, and
 * resolves media and document URIs to filesystem paths. Each decode makes two passes over a
 * freshly opened stream. The first reads only the dimensions, calculateInSampleSize turns them
 * into a power-of-two sample factor, and the second does the real decode. decodeFile then reads
 * the file's EXIF orientation and hands it to rotateBitmap. decodeUri sends file-scheme URIs to
 * decodeFile and otherwise uses orientation 0. One shared instance is reached through getInstance.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    static BitmapLoader instance = new BitmapLoader();

    private BitmapLoader() {
    }

    // Doubles the sample size until the decoded image fits within the requested bounds.
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Only powers of two are produced. For example, a 4000x3000 image with 1000x1000 requested
        // goes 1, 2, 4 and returns 4, giving 1000x750.
        int divideHeight = 1;
        int height = options.outHeight;

        int width = options.outWidth;
        // Both dimensions must fit before the loop stops; integer division means a quotient equal
        // to the limit counts as fitting.
        while (true) {
            if (height / divideHeight <= reqHeight) {
                if (width / divideHeight <= reqWidth) {
                    break;
                }
            }
            divideHeight <<= 1;
        }
        return divideHeight;
    }

    /**
     * Returns null when no path can be resolved. Document URIs are first rewritten to a URI the
     * "_data" column query understands.
     */
    public static File getFromMediaUri(Context context, ContentResolver contentResolver, Uri uri) {
        if (VERSION.SDK_INT >= 19) {
            String fileScheme = "file";
            if (fileScheme.equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            // A documents URI on external storage whose volume is not "primary" matches no branch,
            // so it reaches the query unchanged.
            if (VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // The document id has the form "volume:relativePath"; the part after the colon
                    // is appended to the external storage root.
                    String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(idParts[0])) {
                        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + idParts[1]);
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    uri = Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), DocumentsContract.getDocumentId(uri));
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] mediaIdParts = DocumentsContract.getDocumentId(uri).split(":");
                    String mediaType = mediaIdParts[0];
                    // The maximum char value marks "no match", since only 0, 1 and 2 are assigned
                    // below.
                    char mediaKind = 65535;
                    int hashCode = mediaType.hashCode();
                    // Matching is decided by the equals calls; the hash comparisons only pick
                    // which name to test.
                    if (hashCode != 93166550) {
                        if (hashCode != 100313435) {
                            if (hashCode == 112202875 && mediaType.equals("video")) {
                                mediaKind = 0;
                            }
                        } else if (mediaType.equals("image")) {
                            mediaKind = 1;
                        }
                    } else if (mediaType.equals("audio")) {
                        mediaKind = 2;
                    }
                    if (mediaKind == 0) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (mediaKind == 1) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (mediaKind != 2) {
                        // Media document types other than video, image or audio cannot be mapped
                        // to a MediaStore collection.
                        return null;
                    } else {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The numeric part of the id selects the row within the chosen collection.
                    uri = ContentUris.withAppendedId(uri, Long.parseLong(mediaIdParts[1]));
                }
            }
        }
        String dataColumn = "_data";
        Cursor cursor = contentResolver.query(uri, new String[]{dataColumn}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path;
        try {
            // Throws if the provider has no "_data" column; the finally block still closes the
            // cursor.
            int dataIndex = cursor.getColumnIndexOrThrow(dataColumn);
            // An empty result gives null, and the cursor is closed by the finally block even on
            // this early return.
            if (!cursor.moveToFirst()) {
                return null;
            }
            path = cursor.getString(dataIndex);
        } finally {
            cursor.close();
        }
        if (path != null) {
            return new File(path);
        }
        return null;
    }

    /**
     * The cases follow the EXIF orientation codes: 2 to 8 mirror and/or rotate, and any other
     * value returns the input untouched. On success the input bitmap is recycled, so callers must
     * use only the returned one. When memory runs out, null is returned and the input is left as
     * it was.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int i) {
        Matrix matrix = new Matrix();
        switch (i) {
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                // postScale applies the mirror after the rotation, which is what the transposed
                // orientations need.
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
                return bitmap;
        }
        try {
            // The last argument enables bilinear filtering for the rotated pixels.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return createBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * Returns null for a null URI or any IOException while reading.
     */
    public Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        String tag = "imageLoader";
        Bitmap bitmap;
        InputStream openInputStream;
        String fileScheme = "file";
        Log.d(tag, "call...");
        if (uri == null) {
            return null;
        }
        try {
            if (fileScheme.equals(uri.getScheme())) {
                return decodeFile(context, new File(uri.getPath()), reqWidth, reqHeight);
            }
            InputStream boundsStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled in.
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            // The bounds pass has consumed the first stream, so a second stream is opened for the
            // pixel decode.
            openInputStream = context.getContentResolver().openInputStream(uri);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(openInputStream, null, options);
            openInputStream.close();
        } catch (IOException e) {
            return null;
        }
        try {
            getFromMediaUri(context, context.getContentResolver(), uri);
            // With orientation 0, rotateBitmap takes its default branch and returns the bitmap
            // unchanged.
            int orientation = 0;
            return rotateBitmap(bitmap, orientation);
        } catch (Exception e2) {
            Log.e("Exif error", "");
            return bitmap;
        }
    }

    public Bitmap decodeFile(Context context, File file, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            // The file is opened through the content resolver as a file URI rather than directly.
            InputStream openInputStream = context.getContentResolver().openInputStream(Uri.fromFile(file));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null, options);
            openInputStream.close();
            InputStream decodeStream = context.getContentResolver().openInputStream(Uri.fromFile(file));
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            decodeStream.close();
        } catch (IOException e) {
            return null;
        }
        try {
            // Orientation defaults to 0 when the tag is absent, which leaves the bitmap unrotated.
            return rotateBitmap(bitmap,
                    new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                            "Orientation", 0));
        } catch (Exception e2) {
            Log.e("Exif error", "");
            return bitmap;
        }
    }
}
