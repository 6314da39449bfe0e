// Stand-in for yanzhenjie Album's ImageSingleWrapper (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: opens AlbumActivity, which asks the system for one image.
package com.yanzhenjie.album.api;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.util.ArrayList;

public class ImageSingleWrapper {
    private final Context mContext;
    private Widget mWidget;
    private Action<ArrayList<AlbumFile>> mResult;
    private Action<String> mCancel;

    public ImageSingleWrapper(Context context) {
        mContext = context;
    }

    // The system picker shows its own grid and has no camera button: both settings are taken and not used.
    public ImageSingleWrapper columnCount(int count) {
        return this;
    }

    public ImageSingleWrapper camera(boolean hasCamera) {
        return this;
    }

    public ImageSingleWrapper widget(Widget widget) {
        mWidget = widget;
        return this;
    }

    public ImageSingleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        mResult = result;
        return this;
    }

    public ImageSingleWrapper onCancel(Action<String> cancel) {
        mCancel = cancel;
        return this;
    }

    public void start() {
        // Actions are not parcelable: like the library, the screen reads them from static fields.
        AlbumActivity.sResult = mResult;
        AlbumActivity.sCancel = mCancel;
        Intent intent = new Intent(mContext, AlbumActivity.class);
        if (mWidget != null) intent.putExtra(AlbumActivity.KEY_TITLE, mWidget.getTitle());
        mContext.startActivity(intent);
    }
}
