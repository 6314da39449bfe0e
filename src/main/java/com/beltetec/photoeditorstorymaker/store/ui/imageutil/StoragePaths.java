/*
 * Builds the external-storage path <root>/Android/data/<packageName>/files/, ending in a slash,
 * through a lazily created shared instance holding no other state.
 */
package com.beltetec.photoeditorstorymaker.store.ui.imageutil;

import android.os.Environment;

public class StoragePaths {

    private static StoragePaths instance;

    public static StoragePaths getInstance() {
        if (instance == null) {
            instance = new StoragePaths();
        }
        return instance;
    }

    public String getExternalDataPath(String packageName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + packageName + "/files/";
    }
}
