/*
 * Looks up the image, text and crop-container views of one share list row once, so that a
 * RecyclerView adapter can bind them without searching again.
 */
package com.beltetec.photoeditorstorymaker.share.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

public class ShareItemHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView textView;
    public RelativeLayout cropContainer;

    public ShareItemHolder(View view) {
        super(view);
        // findViewById returns null for any id the inflated row does not contain.
        cropContainer = view.findViewById(R.id.cropViewContainerShare);
        LinearLayout resizeLayout = view.findViewById(R.id.resizeItemShare);
        this.textView = view.findViewById(R.id.textItemShare);
        this.imageView = view.findViewById(R.id.imageItemShare);
    }
}
