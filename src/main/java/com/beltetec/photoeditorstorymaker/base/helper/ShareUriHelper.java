/*
 * Gives the display width in pixels, and wraps a saved file path as a content Uri through the
 * app's FileProvider authority so the file can be shared.
 */
package com.beltetec.photoeditorstorymaker.base.helper;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Screen size and content Uris for sharing saved files.
 */
public class ShareUriHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Uri getUriForFile(Context context, String path) {
        return FileProvider.getUriForFile(context, "com.beltetec.photoeditorstorymaker.provider", new File(path));
    }
}
