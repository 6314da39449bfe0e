/*
 * Binds SplashActivity's four view fields from a layout root, in the generated Butter Knife style.
 * Each lookup is required and checked by type, so a missing id or a view of the wrong class fails
 * during construction. unbind does nothing, so the fields keep their views after unbinding.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetec.photoeditorstorymaker.R;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Each call finds the view by id under source and casts it to the given class. The quoted
     * field name is used only in the error message when the lookup fails.
     */
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        target.previewOwnAddCancel = Utils.findRequiredViewAsType(source, R.id.previewOwnAddCancel, "field 'previewOwnAddCancel'", ImageView.class);
        target.previewOwnAdd = Utils.findRequiredViewAsType(source, R.id.previewOwnAdd, "field 'previewOwnAdd'", ImageView.class);
        target.previewAdd = Utils.findRequiredViewAsType(source, R.id.previewAdd, "field 'previewAdd'", RelativeLayout.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    }

    @Override
    public void unbind() {
    }
}
