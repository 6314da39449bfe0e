/*
 * Feeds a horizontal list of crop-size choices, each drawn as a tinted icon with a text label, and
 * keeps one highlighted entry. A tap re-binds both the old and the new entry, so the highlight
 * moves. It then reports the chosen index to the FilterCallback as a decimal string.
 */
package com.beltetec.photoeditorstorymaker.crop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

public class ThumbnailAdapter
        extends RecyclerView.Adapter<ThumbnailAdapter.CropSizeViewHolder> {

    private final Context context;
    private final FilterCallback listener;
    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    private int selectedIndex = 0;

    /**
     * Only the first iconIds.length labels are shown, because the item count comes from iconIds.
     */
    String [] labels = {"Profile", "Cover", "Story", "Post", "5:4", "3:4", "4:3", "3:2", "2:3", "9:16", "16:9", "1:2"};
    int [] iconIds = {
            R.drawable.ic_fb_1_by_1, R.drawable.ic_fb_cover, R.drawable.ic_fb_1_by_2_story, R.drawable.ic_fb_post,
            R.drawable.ic_5_4, R.drawable.ic_3_4, R.drawable.ic_4_3, R.drawable.ic_3_2,
    };

    public ThumbnailAdapter(Context context, FilterCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final CropSizeViewHolder holder, final int position) {

        // mutate() gives this drawable its own state, so the tint below does not spread to other
        // users of the same resource.
        Drawable originalDrawableFromXML = ContextCompat.getDrawable(context, iconIds[position]);
        Drawable mutableDrawable = originalDrawableFromXML.mutate();

        mutableDrawable.setColorFilter(Color.parseColor("#129CFF"), PorterDuff.Mode.SRC_IN);

        holder.icon.setImageDrawable(mutableDrawable);

        Log.d("RationName", labels[position]);
        holder.label.setText(labels[position]);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) holder.label.getLayoutParams();
        p.setMargins(20, 20, 20, 20);
        // The click handler captures the position from bind time. Both notifications must run
        // before selectedIndex changes: for example, with 0 selected and a tap on 3, items 3 and 0
        // are re-bound and then take the new highlight state.
        holder.cropContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemChanged(position);
                notifyItemChanged(selectedIndex);
                selectedIndex = position;
                // The index is sent as text, for example "3", rather than as an int.
                listener.onSizeSelected("" + selectedIndex);
            }
        });



        // The tint here is applied last, so it replaces the one set on the drawable above. The
        // selected entry turns blue and the others grey.
        if (selectedIndex == position) {
            holder.label.setTextColor(Color.parseColor("#129CFF"));
            holder.icon.setColorFilter(Color.parseColor("#129CFF"), PorterDuff.Mode.SRC_IN);
        } else {
            holder.label.setTextColor(Color.parseColor("#8C8C8C"));
            holder.icon.setColorFilter(Color.parseColor("#8C8C8C"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public CropSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.simple_crop_size_adapter_layout, parent, false);

        return new CropSizeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list holds 8 items, one for each icon resource.
        return iconIds.length;
    }

    class CropSizeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cropContainer;
        TextView label;
        ImageView icon;

        CropSizeViewHolder(View itemView) {
            super(itemView);

            cropContainer = itemView.findViewById(R.id.cropViewContainer);
            label = itemView.findViewById(R.id.textItem);
            icon = itemView.findViewById(R.id.imageItem);
        }
    }
}
