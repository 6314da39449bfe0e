/*
 * Shows a list of sticker images from a list of URL strings, one ImageView per entry. Each bind
 * starts a Glide load into the holder's view, showing the sticker_error drawable while loading and
 * when loading fails. The rows have no click handlers.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ImageViewHolder> {
    Context context;
    /**
     * The constructor's list is kept as the same object, so getItemCount and binding read its
     * current size and entries.
     */
    ArrayList<String> imageUrls;

    public StickerAdapter(ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.sticker_image);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        RequestBuilder stickerOptions = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(this.imageUrls.get(position)).placeholder(this.context.getResources().getDrawable(R.drawable.sticker_error))).error(this.context.getResources().getDrawable(R.drawable.sticker_error));
        stickerOptions.into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return this.imageUrls.size();
    }
}
