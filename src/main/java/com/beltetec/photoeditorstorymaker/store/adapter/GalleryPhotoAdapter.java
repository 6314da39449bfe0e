/*
 * Shows a grid of photos given as content URI strings, decoding each one through MediaStore when
 * its row is bound. A tap decodes the same URI again and hands the bitmap and its path to
 * OnPhotoClickListener. A long press sends only the position to the IndexCallback. The path list
 * is the caller's own list object, exposed as a public field, and updatePhotos changes it in
 * place.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.ui.listener.IndexCallback;

import java.io.IOException;
import java.util.List;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<GalleryPhotoAdapter.GalleryViewHolder> {
    /**
     * Kept as the same list object the constructor received; updatePhotos clears and refills it,
     * so it must be a mutable list.
     */
    public final List<String> photoPaths;
    private final Context context;
    private final IndexCallback longClickListener;
    public OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoSelected(Bitmap selectedPhoto, String selectedPhotoPath);
    }

    public GalleryPhotoAdapter(List<String> photoPaths, Context context, OnPhotoClickListener listener, IndexCallback longClickListener) {
        this.photoPaths = photoPaths;
        this.context = context;
        this.listener = listener;
        this.longClickListener = longClickListener;
    }

    // Replaces the list contents only when the number of photos has changed
    public void updatePhotos(List<String> photoPaths) {
        List<String> list = this.photoPaths;
        // Passing this adapter's own list never clears it, because equal sizes skip the block; a
        // null list on either side also leaves everything as is. Example: 4 stored paths and 6 new
        // ones replace all 4 with the 6 and redraw every row.
        if (list != null && photoPaths != null && list.size() != photoPaths.size()) {
            this.photoPaths.clear();
            this.photoPaths.addAll(photoPaths);
            notifyDataSetChanged();
        }
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgViewUnsplash);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        Bitmap selectedImage = null;
        try {
            // If decoding throws, the image is cleared, so a recycled holder does not keep the
            // image it showed before.
            selectedImage = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(this.photoPaths.get(position)));
        } catch (IOException e) {
            Log.d("Memories", e.getMessage());
        }
        if (selectedImage != null) {
            holder.imageView.setImageBitmap(selectedImage);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        // Both listeners use the position from this bind, not the holder's current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap selectedImage2 = null;
                try {
                    // Decodes the full bitmap again on every tap; when that fails or yields null
                    // the listener is not called, so it only ever receives a non-null bitmap.
                    selectedImage2 = MediaStore.Images.Media.getBitmap(GalleryPhotoAdapter.this.context.getContentResolver(), Uri.parse(GalleryPhotoAdapter.this.photoPaths.get(position)));
                } catch (IOException e) {
                    Log.d("Memories", e.getMessage());
                }
                if (selectedImage2 != null) {
                    OnPhotoClickListener onPhotoClickListener = GalleryPhotoAdapter.this.listener;
                    List<String> list = GalleryPhotoAdapter.this.photoPaths;
                    onPhotoClickListener.onPhotoSelected(selectedImage2, list.get(position));
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GalleryPhotoAdapter.this.longClickListener.onIndexSelected(position);
                // Returning true consumes the event, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.photoPaths.size();
    }
}
