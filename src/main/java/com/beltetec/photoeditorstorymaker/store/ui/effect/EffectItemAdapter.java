/*
 * Binds effect StoreItem entries to cells with a thumbnail, a title and a progress bar, and passes
 * taps to a HomeActionListener. The thumbnail URL is the output of folder, which strips the effect
 * and shape marks from the item's path, plus the thumbnail name; Glide loads it for the activity.
 * The listener gets the cell's thumbnail and progress bar so it can show the item's download in
 * place.
 */
package com.beltetec.photoeditorstorymaker.store.ui.effect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.listener.HomeActionListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The effect items of the home page (neon, wings, drip): the thumbnail from the item's folder and
 * its title; a tap goes to the listener with the views to update while the item downloads.
 */
public class EffectItemAdapter extends RecyclerView.Adapter<EffectItemAdapter.EffectHolder> {

    private final Activity activity;
    private final ArrayList<StoreItem> items;
    private final HomeActionListener listener;

    public EffectItemAdapter(Activity activity, ArrayList<StoreItem> items, HomeActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** The item's folder without the "effect,"/"shape," mark the neon items carry. */
    static String folder(StoreItem item) {
        String path = item.getPath();
        return path.contains("effect") || path.contains("shape") ? path.replace(",", "").replace("effect", "").replace("shape", "") : path;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        StoreItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // The progress bar is hidden on each bind because recycled holders may still show a
        // previous item's download.
        holder.progressBar.setVisibility(View.GONE);
        Glide.with(activity).load(folder(item) + item.getThumbnail()).placeholder(R.drawable.sticker_error).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the title matches the item now in the cell.
                int index = holder.getAdapterPosition();
                listener.onCategoryClicked(v, index, holder.thumb, items.get(index).getTitle(), holder.progressBar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final ProgressBar progressBar;

        EffectHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.image_view_item_effect);
            title = view.findViewById(R.id.text_view_item_effect);
            progressBar = view.findViewById(R.id.progress_bar_item_effect);
        }
    }
}
