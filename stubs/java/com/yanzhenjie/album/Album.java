// Stand-in for yanzhenjie Album's entry point (com.yanzhenjie:album): the served 2.1.3 is built on the pre-AndroidX support library, which Maven Central does not serve.
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.choice.ImageChoice;

public final class Album {
    private static AlbumConfig sAlbumConfig;

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    public static AlbumConfig getAlbumConfig() {
        return sAlbumConfig;
    }

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }
}
