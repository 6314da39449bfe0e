// Stand-in for yanzhenjie Album's AlbumConfig (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: keeps the loader and locale.
package com.yanzhenjie.album;

import android.content.Context;

import java.util.Locale;

public class AlbumConfig {
    private AlbumLoader mLoader;
    private Locale mLocale;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public AlbumLoader getAlbumLoader() {
        return mLoader;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public static final class Builder {
        private final AlbumConfig mConfig = new AlbumConfig();

        public Builder setAlbumLoader(AlbumLoader loader) {
            mConfig.mLoader = loader;
            return this;
        }

        public Builder setLocale(Locale locale) {
            mConfig.mLocale = locale;
            return this;
        }

        public AlbumConfig build() {
            return mConfig;
        }
    }
}
