/*
 * Keeps one Bitmap and one Uri in a single shared instance. Both start as null and are read or
 * replaced through plain getters and setters with no synchronization.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private Bitmap bitmap = null;
    private Uri uri = null;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
