package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Host of the effect module; other screens use its media-scan helper.
 */
public class PixLabActivity extends BaseEffectActivity {

    // Hands every file of the folder to the media scanner so galleries list it.
    public static void scanFolder(Context context, String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
