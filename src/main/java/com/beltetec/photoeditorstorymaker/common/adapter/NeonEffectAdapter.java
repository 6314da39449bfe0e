package com.beltetec.photoeditorstorymaker.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.listener.NeonItemListener;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Neon effects or shapes (type "effect" or "shape"): thumbnails from the store server.
 */
public class NeonEffectAdapter extends RecyclerView.Adapter<NeonEffectAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> thumbUrls;
    private final String type;
    private final ArrayList<StoreItem> items;
    private final NeonItemListener callback;

    public NeonEffectAdapter(Context context, ArrayList<String> thumbUrls, ArrayList<StoreItem> items, String type, NeonItemListener callback) {
        this.context = context;
        this.thumbUrls = thumbUrls;
        this.type = type;
        this.items = items;
        this.callback = callback;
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
                callback.onNeonItemClick(index, items.get(index).getTitle(), holder.thumb, type, holder.progress);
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
