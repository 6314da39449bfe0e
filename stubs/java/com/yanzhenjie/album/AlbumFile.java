// Stand-in for yanzhenjie Album's AlbumFile (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: the picked image's file path.
package com.yanzhenjie.album;

public class AlbumFile {
    private String mPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
