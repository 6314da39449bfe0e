/*
 * Shows a list of tags as cards with each NamedItem's name, and a tap on a card opens
 * SearchActivity with that name as the "query" extra. The enabled flag starts false and nothing in
 * this class changes it, so every bind sets the click listener.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.NamedItem;
import com.beltetec.photoeditorstorymaker.store.ui.SearchActivity;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    private final Activity activity;
    private final List<NamedItem> tags;
    private Boolean enabled = false;

    public TagAdapter(List<NamedItem> images, Activity activity) {
        this.tags = images;
        this.activity = activity;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView textView;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.card_view_tag_item_global);
            this.textView = itemView.findViewById(R.id.text_view_item_tag_item);
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, (ViewGroup) null));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        holder.textView.setText(this.tags.get(position).getName());
        if (!this.enabled.booleanValue()) {
            String[] colors = this.activity.getResources().getStringArray(R.array.colors);
            int index = 1;
            for (int i2 = 1; i2 < position + 1; i2++) {
                index++;
                if (index > 5) {
                    index = 1;
                }
            }
            // The listener keeps the position from this bind. If the list has shrunk since, get
            // throws IndexOutOfBoundsException, which is caught and printed, so the tap then opens
            // nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The search starts from this adapter's activity, not from the card's own
                        // context.
                        Intent intent = new Intent(TagAdapter.this.activity, SearchActivity.class);
                        intent.putExtra("query", ((NamedItem) TagAdapter.this.tags.get(position)).getName());
                        TagAdapter.this.activity.startActivity(intent);
                    } catch (IndexOutOfBoundsException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }
}
