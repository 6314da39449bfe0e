/*
 * Holds one row of a category picker: a card whose background colour and check mark show whether
 * its StickerCategory is enabled. A tap first updates the selection through updateSelection, which
 * also writes the flag back into the category. It then reports the category to the listener, so
 * the listener sees the new state.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    CheckedTextView checkedTextView;
    StickerCategory category;
    OnCategorySelectListener listener;
    TextView textView;

    public interface OnCategorySelectListener {
        void onCategorySelected(StickerCategory category);
    }

    public CategoryViewHolder(View view, OnCategorySelectListener listener) {
        super(view);
        this.listener = listener;
        this.cardView = view.findViewById(R.id.card_view_category_item_select);
        this.checkedTextView = view.findViewById(R.id.checked_text_item);
        this.textView = view.findViewById(R.id.text_view_item_category_item_select);
        this.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For view type 2 the tap toggles: an enabled category gets false and a disabled
                // one gets true. For any other view type the argument is always true, so a tap can
                // only select. The category field must be set before the first tap.
                CategoryViewHolder.this.updateSelection(!CategoryViewHolder.this.category.isEnabled() || CategoryViewHolder.this.getItemViewType() != 2);
                CategoryViewHolder.this.listener.onCategorySelected(CategoryViewHolder.this.category);
            }
        });
    }

    public void updateSelection(boolean selected) {
        if (selected) {
            this.cardView.setCardBackgroundColor(Color.parseColor("#66000000"));
        } else {
            this.cardView.setCardBackgroundColor(Color.parseColor("#606060"));
        }
        this.category.setEnabled(selected);
        this.checkedTextView.setChecked(selected);
    }
}
