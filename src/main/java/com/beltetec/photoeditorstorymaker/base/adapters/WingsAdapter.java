package com.beltetec.photoeditorstorymaker.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.core.listener.RewardCallback;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Wing overlays of the store: thumbnails from the store server.
 */
public class WingsAdapter extends RecyclerView.Adapter<WingsAdapter.Holder> {

    private final Context context;
    private final ArrayList<StoreItem> items;
    private final RewardCallback callback;

    public WingsAdapter(Context context, ArrayList<StoreItem> items, RewardCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_effect_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(items.get(position).getPath() + items.get(position).getThumbnail()).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                callback.onItemClicked(v, index, holder.thumb, items.get(index).getTitle(), holder.progress);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ProgressBar progress;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            progress = itemView.findViewById(R.id.pb_item);
        }
    }
}
