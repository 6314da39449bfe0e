/*
 * Builds a bottom-aligned, translucent, untitled Dialog from R.layout.dialog_add_image and routes
 * taps on its six views to an ImageSourceListener. Camera, gallery, sticker and text taps only
 * call the listener and leave the dialog open, so the listener or caller decides when to dismiss
 * it; background-color and cancel taps dismiss it. A null listener is allowed and turns the four
 * choice taps into no-ops. With autoShow the content slides in from the bottom as the dialog
 * appears; otherwise the caller gets the dialog unshown.
 */
package com.beltetec.photoeditorstorymaker.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beltetec.photoeditorstorymaker.R;

/**
 * A factory class for creating custom add image dialog.
 */
@SuppressLint("InflateParams")
public class AddImageDialogFactory {

    /**
     * Create dialog.
     *
     * @param context  the context
     * @param listener image source listener
     * @param autoShow set true to auto show dialog
     * @return the dialog
     */
    public static Dialog create(Context context, final ImageSourceListener listener, boolean autoShow) {

        // Inflated with no parent, so the layout root's layout_* attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_image, null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        // The window's attribute object is edited in place: bottom gravity, full width and height,
        // and the dim-behind bit cleared.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // ANDing with the complement clears only FLAG_DIM_BEHIND and keeps every other window flag
        // as it was.
        lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.setContentView(view);

        view.findViewById(R.id.cameraView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCameraClicked();
                }
            }
        });

        view.findViewById(R.id.galleryView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGalleryClicked();
                }
            }
        });

        view.findViewById(R.id.stickerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStickerClicked();
                }
            }
        });

        view.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTextClicked();
                }
            }
        });

        view.findViewById(R.id.alterBackgroundColorView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing before the callback means the dialog is already closing when
                        // onBackgroundColorClicked runs; this tap dismisses even when there is no
                        // listener.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onBackgroundColorClicked();
                        }
                    }
                });

        view.findViewById(R.id.cancelView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without telling the listener.
                dialog.dismiss();
            }
        });

        // When autoShow is false nothing is animated or shown; the caller must call show() on the
        // returned dialog.
        if (autoShow) {
            try {
                // The slide_in_bottom animation is attached to the content view just before
                // show(), so it plays as the dialog first draws.
                Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
                view.startAnimation(bottomUp);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * The interface Image source listener.
     */
    public interface ImageSourceListener {

        /**
         * On camera clicked.
         */
        void onCameraClicked();


        /**
         * On gallery clicked.
         */
        void onGalleryClicked();


        /**
         * On sticker clicked.
         */
        void onStickerClicked();

        /**
         * On Text clicked.
         */
        void onTextClicked();

        /**
         * On Background color clicked.
         */
        void onBackgroundColorClicked();
    }
}
