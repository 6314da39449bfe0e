// Stand-in for yanzhenjie Album's Widget (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: the picker screen's title and status bar colour.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final String mTitle;
    private final int mStatusBarColor;

    private Widget(Builder builder) {
        mTitle = builder.mTitle;
        mStatusBarColor = builder.mStatusBarColor;
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder();
    }

    public String getTitle() {
        return mTitle;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public static final class Builder {
        private String mTitle;
        private int mStatusBarColor;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            mStatusBarColor = color;
            return this;
        }

        // The stand-in screen has no tool bar: the colour is taken and not used.
        public Builder toolBarColor(int color) {
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
