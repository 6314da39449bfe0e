package com.beltetec.photoeditorstorymaker.core.adapter.effect;

import android.app.Activity;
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
import java.util.List;

/**
 * Drip styles: thumbnails from the store server; remembers the chosen one.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.Holder> {

    private final Activity context;
    private final ArrayList<String> thumbUrls;
    private final ArrayList<StoreItem> items;
    private final RewardCallback callback;
    public int selectedPosition = 0;

    public StyleAdapter(Activity context, ArrayList<String> thumbUrls, ArrayList<StoreItem> items, RewardCallback callback) {
        this.context = context;
        this.thumbUrls = thumbUrls;
        this.items = items;
        this.callback = callback;
    }

    public List getItems() {
        return thumbUrls;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_effect_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(thumbUrls.get(position)).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                selectedPosition = index;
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
