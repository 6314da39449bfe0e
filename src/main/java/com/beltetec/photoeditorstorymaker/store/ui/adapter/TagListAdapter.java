/*
 * Shows a row of tag labels with at most one highlighted and reports taps to a TagSelectListener.
 * The selected index is the shared state: a tap stores it and rebinds every row so only that label
 * is drawn selected. It then passes the index and the tag text to the listener.
 */
package com.beltetec.photoeditorstorymaker.store.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.ui.listener.TagSelectListener;

import java.util.List;

/**
 * The horizontal strip of tags over the template grid; a tap selects that tag.
 */
public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagHolder> {

    private final Context context;
    private final List<String> tags;
    private final TagSelectListener listener;
    /**
     * -1 means no tag is highlighted, since no position equals it.
     */
    private int selected = -1;

    public TagListAdapter(Context context, List<String> tags, TagSelectListener listener) {
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        holder.tag.setText(tags.get(position));
        holder.tag.setSelected(position == selected);
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it matches the
                // list after any change.
                selected = holder.getAdapterPosition();
                // Rebinds all rows so the previously selected label loses its selected state.
                notifyDataSetChanged();
                listener.onItemSelected(selected, tags.get(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(View view) {
            super(view);
            tag = view.findViewById(R.id.text_view_item_tag_list);
        }
    }
}
