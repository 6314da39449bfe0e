/*
 * Base of the store item rows: it inflates the thumbnail cell, loads each thumbnail with Glide and
 * reports taps. Subclasses decide only the URL for a position and what a tap does. The items list
 * sets the row count, so any list a subclass reads by position must have at least that many
 * entries.
 */
package com.beltetec.photoeditorstorymaker.core.adapter.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A row of store items shown by their thumbnails; a tap hands the item to the subclass's callback
 * together with its thumbnail and download progress views.
 */
public abstract class StoreThumbAdapter extends RecyclerView.Adapter<StoreThumbAdapter.Holder> {

    protected final Context context;
    /**
     * Subclasses index this list with the position given to onThumbClicked.
     */
    protected final ArrayList<StoreItem> items;

    protected StoreThumbAdapter(Context context, ArrayList<StoreItem> items) {
        this.context = context;
        this.items = items;
    }

    /** Where the thumbnail of the item at this position is loaded from. */
    protected abstract String thumbUrl(int position);

    /**
     * Gets the tapped view, the holder's current position and the holder itself, so the thumbnail
     * and progress views can be updated.
     */
    protected abstract void onThumbClicked(View v, int index, Holder holder);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_effect_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Loading into the same ImageView cancels that view's earlier Glide request, so a recycled
        // cell does not show an older item's thumbnail.
        Glide.with(context).load(thumbUrl(position)).into(holder.thumb);
        // The listener is set again on each bind and reads the position only at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position can be NO_POSITION (-1) when the item has just been removed.
                onThumbClicked(v, holder.getAdapterPosition(), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is always the items size, never the URL list's size.
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ProgressBar progress;

        Holder(View itemView) {
            super(itemView);
            // The cell layout must contain both views, or the fields are null.
            thumb = itemView.findViewById(R.id.iv_thumb);
            progress = itemView.findViewById(R.id.pb_item);
        }
    }
}
