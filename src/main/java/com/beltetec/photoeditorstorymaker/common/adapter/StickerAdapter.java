/*
 * Shows a grid of local drawable ids, one image per cell, and reports a tapped cell's view and
 * current position to a StickerClickListener. The id list both sizes the grid and supplies each
 * image.
 */
package com.beltetec.photoeditorstorymaker.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.listener.StickerClickListener;

import java.util.ArrayList;

/**
 * Grid of sticker drawables.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    private final Activity activity;
    private final ArrayList<Integer> drawableIds;
    private final StickerClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<Integer> drawableIds, StickerClickListener listener) {
        this.activity = activity;
        this.drawableIds = drawableIds;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_effect_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The list holds drawable resource ids, which are drawn straight from resources with no
        // loading step.
        holder.image.setImageResource(drawableIds.get(position));
        // A new listener replaces the old one on each bind, so a recycled holder never reports its
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows the item after inserts or moves. RecyclerView returns NO_POSITION (-1)
                // when the item has just been removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The grid shows exactly as many cells as there are ids.
        return drawableIds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The cell layout must contain this image view, or the bind step fails on a null view.
            image = itemView.findViewById(R.id.iv_sticker);
        }
    }
}
