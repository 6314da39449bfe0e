/*
 * Shows sticker categories in a RecyclerView as checkable rows, in either single-select or
 * multi-select mode. Each holder reports a tap back to this adapter. In single-select mode the
 * adapter disables the other enabled categories and redraws all rows, then passes the category on
 * to the outer listener. The enabled flag on each StickerCategory is the selection state that
 * binding draws and getSelectedCategories reads.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter implements CategoryViewHolder.OnCategorySelectListener {

    /**
     * Receives every selection after this adapter has applied its own rule.
     */
    CategoryViewHolder.OnCategorySelectListener listener;
    private final List<StickerCategory> categories;
    private boolean multiSelect = false;


    public CategoryAdapter2(CategoryViewHolder.OnCategorySelectListener listener, List<StickerCategory> stickerCategories, boolean multiSelect, Activity act) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        // A copy of the given list, so later changes to that list's membership do not reach the
        // adapter; the category objects themselves are shared.
        categories = new ArrayList<>();
        for (StickerCategory cat : stickerCategories) {
            categories.add(cat);
        }
    }

    /**
     * Collects the enabled categories in list order; the result is empty when none are enabled.
     */
    public List<StickerCategory> getSelectedCategories() {
        List<StickerCategory> selectedCategories = new ArrayList<>();
        for (StickerCategory cat : categories ) {
            if (cat.isEnabled()) {
                selectedCategories.add(cat);
            }
        }
        return selectedCategories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View countriesView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_select, viewGroup, false);
        return new CategoryViewHolder(countriesView, this);
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 2 marks multi-select and type 1 single-select; every row in one adapter has the
        // same type.
        if(multiSelect) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onCategorySelected(StickerCategory category) {
        // In multi-select mode each category keeps the state it arrives with and only the listener
        // is told. In single-select mode the tapped category also keeps the state it arrives with.
        if(!multiSelect) {
            //Single Select
            for (StickerCategory cat : categories) {
                //If cat is not the current category and it is enabled, disable it.
                if (!cat.equals(category) && cat.isEnabled()) {
                    cat.setEnabled(false);
                } else if (cat.equals(category) && category.isEnabled()) {
                    cat.setEnabled(true);
                }
            }
            //Update everything
            notifyDataSetChanged();
        }
        // Called in both modes, after the single-select clearing.
        listener.onCategorySelected(category);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        StickerCategory category = categories.get(position);

        String name = category.getTitle();
        holder.textView.setText(name);


        //resolve the theme attribute into a resource identifier
        if (multiSelect) {
            TypedValue typedValue = new TypedValue();
            holder.checkedTextView.getContext().getTheme()
                    .resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
            int listChoiceIndicatorMultiple = typedValue.resourceId;
            // The check mark comes from the theme's standard multiple-choice indicator, resolved
            // to a resource id.
            holder.checkedTextView.setCheckMarkDrawable(listChoiceIndicatorMultiple);
        } else {
            TypedValue typedValue = new TypedValue();
            holder.checkedTextView.getContext().getTheme()
                    .resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
            int listChoiceIndicatorSingle = typedValue.resourceId;
            holder.checkedTextView.setCheckMarkDrawable(listChoiceIndicatorSingle);
        }

        // Stored on the holder so that a tap on this recycled row reports the category now bound
        // to it.
        holder.category = category;
        holder.updateSelection(category.isEnabled());
    }
}
