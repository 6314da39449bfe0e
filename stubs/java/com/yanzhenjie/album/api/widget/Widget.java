// Stand-in for yanzhenjie Album's Widget (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: the picker screen's title.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private String mTitle;

    public static Builder newLightBuilder(Context context) {
        return new Builder();
    }

    public String getTitle() {
        return mTitle;
    }

    public static final class Builder {
        private final Widget mWidget = new Widget();

        public Builder title(String title) {
            mWidget.mTitle = title;
            return this;
        }

        // The stand-in screen has no bars of its own (the system picker shows): the colours are taken and not used.
        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Widget build() {
            return mWidget;
        }
    }
}
