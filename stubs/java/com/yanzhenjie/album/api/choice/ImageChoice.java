// Stand-in for yanzhenjie Album's ImageChoice (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library.
package com.yanzhenjie.album.api.choice;

import android.content.Context;

import com.yanzhenjie.album.api.ImageSingleWrapper;

public final class ImageChoice {
    private final Context mContext;

    public ImageChoice(Context context) {
        mContext = context;
    }

    public ImageSingleWrapper singleChoice() {
        return new ImageSingleWrapper(mContext);
    }
}
