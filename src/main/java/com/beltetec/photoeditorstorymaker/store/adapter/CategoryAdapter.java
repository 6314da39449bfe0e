/*
 * Shows a vertical list driven only by categories. getItemViewType looks at each category's sort
 * order, onCreateViewHolder builds either a horizontal RecyclerView for tags or a card, and
 * onBindViewHolder fills it. The tags list is not counted in getItemCount; it is handed whole to a
 * new TagAdapter each time a tags row is bound. Callers that change either list must notify this
 * adapter themselves.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.NamedItem;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The categories page: a category with sort order 2 stands for the row of tags, every other one
 * is a card that opens its packs in CategoryActivity. Both lists are kept by reference.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These double as view types; TAGS equals the sort order that marks the tags row.
     */
    private static final int TAGS = 2;
    private static final int CATEGORY = 1;

    private final List<StickerCategory> categories;
    private final List<NamedItem> tags;
    private final Activity activity;

    public CategoryAdapter(List<StickerCategory> categories, List<NamedItem> tags, Activity activity) {
        this.categories = categories;
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A sort order of 2 gives the tags row; 0, 1 or 5 give a card.
        return categories.get(position).getSortOrder() == TAGS ? TAGS : CATEGORY;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TAGS) {
            // The layout's root is a RecyclerView itself, hence the cast and the horizontal layout
            // manager set once here.
            RecyclerView tagList = (RecyclerView) inflater.inflate(R.layout.item_category_tags, parent, false);
            tagList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // ViewHolder is abstract, so an empty anonymous subclass; the row needs no fields
            // beyond itemView.
            return new RecyclerView.ViewHolder(tagList) {
            };
        }
        return new CategoryHolder(inflater.inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CategoryHolder)) {
            ((RecyclerView) holder.itemView).setAdapter(new TagAdapter(tags, activity));
            return;
        }
        // Final so the click listener opens the category bound now; a rebind replaces the
        // listener.
        final StickerCategory category = categories.get(position);
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.title.setText(category.getTitle());
        // String.valueOf keeps a numeric count from reaching setText(int), which would look it up
        // as a resource id.
        categoryHolder.packs.setText(String.valueOf(category.getPacks()));
        Glide.with(activity).load(category.getImage()).placeholder(R.drawable.sticker_error).into(categoryHolder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                // The same "id" and "title" extras that HomeAdapter's category row sends to
                // CategoryActivity.
                intent.putExtra("id", category.getId());
                intent.putExtra("title", category.getTitle());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Looks its views up once per inflated card, so binds only set values.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView packs;

        CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view_item_category);
            title = view.findViewById(R.id.text_view_item_category_title);
            packs = view.findViewById(R.id.text_view_item_category_packs);
        }
    }
}
