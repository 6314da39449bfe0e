/*
 * Builds fixed directory path strings under external storage in a static initializer. Every path
 * nests under rootDir, and the public constants expose the files, edited, images and thumbnails
 * directories.
 */
package com.beltetec.photoeditorstorymaker.media;

import android.os.Environment;

public class StoragePaths {
    public static final String editedDir;
    public static final String filesDir;

    public static final String imagesDir;
    /**
     * Computed once when the class loads, from the external storage root.
     */
    public static final String rootDir = (Environment.getExternalStorageDirectory().toString() + "/Android/data/com.example.sampleapp");
    public static final String thumbnailsDir;

    static {
        String tempDir = rootDir + "/Temp";
        filesDir = rootDir + "/files";
        // The resulting nesting is rootDir/files/edited, with images and thumbnails below it.
        editedDir = filesDir + "/edited";
        imagesDir = editedDir + "/images";
        thumbnailsDir = editedDir + "/thumbnails";
        String cropDir = filesDir + "/crop";
        String frameDir = filesDir + "/frame";
        String filterDir = filesDir + "/filter";
        String backgroundDir = filesDir + "/background";
        String stickerDir = filesDir + "/sticker";
    }
}
