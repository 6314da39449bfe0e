// Stand-in for yanzhenjie Album's AlbumConfig (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: keeps the loader and locale.
package com.yanzhenjie.album;

import android.content.Context;

import java.util.Locale;

public class AlbumConfig {
    private final AlbumLoader mLoader;
    private final Locale mLocale;

    private AlbumConfig(Builder builder) {
        mLoader = builder.mLoader;
        mLocale = builder.mLocale;
    }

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
        private AlbumLoader mLoader;
        private Locale mLocale;

        public Builder setAlbumLoader(AlbumLoader loader) {
            mLoader = loader;
            return this;
        }

        public Builder setLocale(Locale locale) {
            mLocale = locale;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
