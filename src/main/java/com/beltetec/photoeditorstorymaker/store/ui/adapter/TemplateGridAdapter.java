/*
 * Binds a list of StoreItem entries to grid cells with a thumbnail, a title and a hidden progress
 * bar, and forwards taps to an ItemClickListener. The thumbnail address is the item's path,
 * cleaned of the effect and shape marks, followed by its thumbnail name, loaded through Glide with
 * a placeholder. The listener receives the cell's views, including the progress bar, so it can
 * show download progress in the tapped cell.
 */
package com.beltetec.photoeditorstorymaker.store.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.listener.ItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The grid of effect templates: thumbnail, title and a progress bar for the download; a tap hands
 * the listener the item's title and type with those views.
 */
public class TemplateGridAdapter extends RecyclerView.Adapter<TemplateGridAdapter.TemplateHolder> {

    private final Context context;
    private final ArrayList<StoreItem> items;
    private final ItemClickListener listener;

    public TemplateGridAdapter(Context context, ArrayList<StoreItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final TemplateHolder holder, int position) {
        StoreItem item = items.get(position);
        // the folder without the "effect,"/"shape," mark the neon items carry
        String path = item.getPath();
        // Every comma and every occurrence of the two words is removed from the whole path, e.g.
        // base/effect,neon/ becomes base/neon/; a path with neither word is used unchanged.
        String folder = path.contains("effect") || path.contains("shape") ? path.replace(",", "").replace("effect", "").replace("shape", "") : path;
        holder.title.setText(item.getTitle());
        // Holders are reused, so a progress bar left showing by a previous item is hidden on each
        // bind.
        holder.progressBar.setVisibility(View.GONE);
        Glide.with(context).load(folder + item.getThumbnail()).placeholder(R.drawable.sticker_error).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current position when tapped, so the title and type come from the item
                // now in that cell.
                int index = holder.getAdapterPosition();
                listener.onStickerItemClick(v, index, holder.image, items.get(index).getTitle(), items.get(index).getType(), holder.progressBar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final ProgressBar progressBar;

        TemplateHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view_item_template);
            title = view.findViewById(R.id.text_view_item_template);
            progressBar = view.findViewById(R.id.progress_bar_item_template);
        }
    }
}
