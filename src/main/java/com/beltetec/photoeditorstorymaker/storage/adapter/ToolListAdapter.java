/*
 * Lists crop presets, each with an icon and a label, and sends the tapped preset's label (such as
 * "Free" or "16:9") to an EffectSelectionListener. The labels and icons arrays are parallel:
 * binding indexes both by the same position, and the item count comes from icons. The first preset
 * starts highlighted, and a tap rebinds the old and new rows so only one stays highlighted.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.callback.EffectSelectionListener;

public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.CropViewHolder> {
    /**
     * Starts at 0, so "Free" is highlighted before any tap.
     */
    private int selectedPosition = 0;
    /**
     * Each label is passed unchanged to the listener on tap, so editing one changes the value the
     * listener receives.
     */
    String labels[] = {"Free", "Profile", "Cover", "Story", "Post", "5:4", "3:4", "4:3", "3:2", "2:3", "9:16", "16:9", "1:2"};
    /**
     * Parallel to labels by index; its length sets the item count, so labels must be at least as
     * long.
     */
    int icons[] = {R.drawable.ic_crop_free, R.drawable.ic_crop_profile, R.drawable.ic_crop_cover, R.drawable.ic_crop_story, R.drawable.ic_crop_post, R.drawable.ic_crop_5_4,
            R.drawable.ic_crop_3_4, R.drawable.ic_crop_4_3, R.drawable.ic_crop_3_2, R.drawable.ic_crop_2_3, R.drawable.ic_crop_9_16, R.drawable.ic_crop_16_9,
            R.drawable.ic_crop_1_2
    };
    private final Context context;
    private final EffectSelectionListener listener;

    public ToolListAdapter(Context context, EffectSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    class CropViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView icon;
        RelativeLayout container;

        CropViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cropViewContainer);
            label = itemView.findViewById(R.id.textItem);
            icon = itemView.findViewById(R.id.imageItem);
        }
    }

    @NonNull
    @Override
    public ToolListAdapter.CropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_crop_size_adapter_layout, parent, false);
        return new ToolListAdapter.CropViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolListAdapter.CropViewHolder holder, final int position) {

        // mutate() gives this row its own drawable state, so tinting it does not change the shared
        // drawable used by other rows.
        Drawable drawable = ContextCompat.getDrawable(context, icons[position]).mutate();
        drawable.setColorFilter(Color.parseColor("#129CFF"), PorterDuff.Mode.SRC_IN);
        holder.icon.setImageDrawable(drawable);
        holder.label.setText(labels[position]);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.label.getLayoutParams();
        // Margin values are in pixels, not dp, and are set again on every bind.
        marginLayoutParams.setMargins(20, 20, 20, 20);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are queued for rebinding and the index changes before they rebind. For
                // example, with row 0 selected, tapping row 5 rebinds rows 5 and 0; row 5 turns
                // blue and row 0 turns gray.
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                listener.onValueSelected(labels[position]);
            }
        });
        // The ImageView color filter set here decides the visible tint: blue for the selected
        // preset, gray for the others.
        if (selectedPosition == position) {
            holder.label.setTextColor(Color.parseColor("#129CFF"));
            holder.icon.setColorFilter(Color.parseColor("#129CFF"), PorterDuff.Mode.SRC_IN);
        } else {
            holder.label.setTextColor(Color.parseColor("#8C8C8C"));
            holder.icon.setColorFilter(Color.parseColor("#8C8C8C"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
