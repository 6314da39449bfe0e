/*
 * Shows a grid of Photo objects, loading each photo's regular-size URL into its cell with Glide. A
 * tap passes the tapped Photo and its ImageView to OnPhotoSelectListener. The list is the one
 * given to the constructor and is read both when binding and when a cell is tapped.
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
import com.beltetec.photoeditorstorymaker.store.model.Photo;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoGridViewHolder> {
    private final Context context;
    public final List<Photo> photos;
    public OnPhotoSelectListener listener;

    public interface OnPhotoSelectListener {
        void onPhotoClick(Photo photo, ImageView imageView);
    }

    public PhotoGridAdapter(List<Photo> photos, Context context, OnPhotoSelectListener listener) {
        this.photos = photos;
        this.context = context;
        this.listener = listener;
    }

    public static class PhotoGridViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PhotoGridViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgViewUnsplash);
        }
    }

    @Override
    public PhotoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    /**
     * Binding sets the click listener and starts an image load. Glide shows the sticker_error
     * drawable while loading and also when the load fails, so a recycled cell shows that drawable
     * instead of its old image until the new one arrives.
     */
    @Override
    public void onBindViewHolder(final PhotoGridViewHolder holder, int position) {
        // A new listener is set on every bind, replacing the one from the holder's previous row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it follows moves since binding, and the size
                // check skips positions past the end of the list; an unset position is skipped too.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && PhotoGridAdapter.this.photos.size() > adapterPosition) {
                    PhotoGridAdapter.this.listener.onPhotoClick(PhotoGridAdapter.this.photos.get(adapterPosition), (ImageView) v);
                }
            }
        });
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(this.photos.get(position).getUrls().getRegularUrl()).placeholder(this.context.getResources().getDrawable(R.drawable.sticker_error))).error(this.context.getResources().getDrawable(R.drawable.sticker_error))).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }
}
