// Stand-in for yanzhenjie Album's AlbumLoader (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
