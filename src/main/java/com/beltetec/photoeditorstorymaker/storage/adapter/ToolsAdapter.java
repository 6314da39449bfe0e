/*
 * Shows the editor's tool bar from two parallel arrays supplied by the caller: icon drawables and
 * label string resource IDs. It highlights the selected tool and reports each tap by position to
 * an EditorCallback. Both arrays are indexed by the same position and the item count comes from
 * icons, so labels must be at least as long. A tap calls the callback first, then rebinds the
 * previously and newly selected rows.
 */
package com.beltetec.photoeditorstorymaker.storage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.callback.EditorCallback;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {

    private int selectedPosition = 0;
    private final EditorCallback listener;
    private final Context context;

    /**
     * Drawable resource IDs, one per tool; their count sets the number of rows.
     */
    private int[] icons;
    /**
     * String resource IDs, since setText receives an int; they are kept in the same order as
     * icons.
     */
    private int[] labels;

    public ToolsAdapter(EditorCallback listener, Context context, int[] icons, int[] labels) {
        this.listener = listener;
        this.context = context;
        this.icons = icons;
        this.labels = labels;
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {

         TextView label;
         ImageView icon;
         LinearLayout container;

         ToolViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.toolIcon);
            label = itemView.findViewById(R.id.toolsText);
            container = itemView.findViewById(R.id.toolsContainer);
        }
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tooles_selector, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder,final int position) {

        // mutate() keeps the tint on this row's own drawable instead of the shared drawable state.
        Drawable drawable = ContextCompat.getDrawable(context,icons[position]).mutate();
        drawable.setColorFilter(Color.parseColor("#00D1FF"), PorterDuff.Mode.SRC_IN);
        holder.label.setText(labels[position]);
        holder.icon.setImageDrawable(drawable);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the highlight moves, so during the call
                // selectedPosition still holds the previous tool.
                listener.onPositionSelected(position);
                notifyItemChanged(position);
                // For example, with tool 0 selected, tapping tool 3 rebinds rows 3 and 0.
                // selectedPosition is already 3 when they rebind, so row 3 gets the accent color
                // and row 0 turns white.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                }
        });

        // The view-level filter sets the visible color: accent for the selected tool, white for
        // the others.
        if (selectedPosition == position) {
            holder.label.setTextColor(Color.parseColor("#00D1FF"));
            holder.icon.setColorFilter(Color.parseColor("#00D1FF"), PorterDuff.Mode.SRC_IN);
        } else {
            holder.label.setTextColor(Color.parseColor("#FFFFFF"));
            holder.icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
