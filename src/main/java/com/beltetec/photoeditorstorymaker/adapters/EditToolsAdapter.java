/*
 * Builds a fixed, ordered list of adjustment tools and shows each one as a tinted icon with a
 * title, reporting taps through EditorCallback. The list is filled once in the constructor, so
 * positions map directly to tools and never change. The color balance, HSL and DLG rows show a pro
 * badge unless the SUBSCRIBED preference reads exactly "TRUE", which is checked anew on every
 * bind. A tap on a row's container calls the callback and, unless that throws IOException, moves
 * the highlight by rebinding the old and new rows around selectedPosition.
 */
package com.beltetec.photoeditorstorymaker.adapters;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditToolsAdapter extends RecyclerView.Adapter<EditToolsAdapter.ToolViewHolder> {

    private final EditorCallback listener;
    /**
     * Row order here is display order; positions captured at bind time index into this list.
     */
    private final List<ToolItem> tools = new ArrayList<>();
    /**
     * -1 means no row is highlighted yet.
     */
    int selectedPosition = -1;
    private Context context;

    public EditToolsAdapter(EditorCallback listener, Context context) {
        this.listener = listener;
        this.context = context;

        // BASIC
        tools.add(new ToolItem(R.string.photo_editor_brightness, R.drawable.brightness, com.beltetec.photoeditorstorymaker.adapters.EditTool.BRIGHTNESS));
        tools.add(new ToolItem(R.string.photo_editor_contrast, R.drawable.ic_contrast, com.beltetec.photoeditorstorymaker.adapters.EditTool.CONTRAST));
        tools.add(new ToolItem(R.string.photo_editor_saturation, R.drawable.ic_saturation_new, com.beltetec.photoeditorstorymaker.adapters.EditTool.SATURATION));
        tools.add(new ToolItem(R.string.photo_editor_warmth, R.drawable.ic_warmth, com.beltetec.photoeditorstorymaker.adapters.EditTool.TEMPERATURE));
        tools.add(new ToolItem(R.string.photo_editor_tint, R.drawable.ic_tint, com.beltetec.photoeditorstorymaker.adapters.EditTool.TINT));

        // SHADOWS HIGHLIGHTS
        tools.add(new ToolItem(R.string.photo_editor_highlight, R.drawable.highlight, com.beltetec.photoeditorstorymaker.adapters.EditTool.HIGHLIGHT));
        tools.add(new ToolItem(R.string.photo_editor_shadow, R.drawable.ic_shadow, com.beltetec.photoeditorstorymaker.adapters.EditTool.SHADOW));

        // DETAILS & EFFECTS
        tools.add(new ToolItem(R.string.photo_editor_exposure, R.drawable.ic_exposure, com.beltetec.photoeditorstorymaker.adapters.EditTool.EXPOSURE));
        tools.add(new ToolItem(R.string.photo_editor_hue, R.drawable.hue, com.beltetec.photoeditorstorymaker.adapters.EditTool.HUG));
        tools.add(new ToolItem(R.string.photo_editor_sharpen, R.drawable.ic_sharpen, com.beltetec.photoeditorstorymaker.adapters.EditTool.SHARPEN));
        tools.add(new ToolItem(R.string.photo_editor_smooth, R.drawable.ic_smooth, com.beltetec.photoeditorstorymaker.adapters.EditTool.SMOOTH));
        tools.add(new ToolItem(R.string.photo_editor_grain, R.drawable.ic_icon_grain,com.beltetec.photoeditorstorymaker.adapters.EditTool.GRAIN));
        tools.add(new ToolItem(R.string.photo_editor_vignette, R.drawable.ic_vignette,com.beltetec.photoeditorstorymaker.adapters.EditTool.VIGNETTE));

        // ADVANCED
        tools.add(new ToolItem(R.string.photo_editor_color_balance, R.drawable.ic_color_balance,com.beltetec.photoeditorstorymaker.adapters.EditTool.COLOR_BALANCE));
        tools.add(new ToolItem(R.string.photo_editor_hsl, R.drawable.ic_dlg,com.beltetec.photoeditorstorymaker.adapters.EditTool.HSL));
        tools.add(new ToolItem(R.string.photo_editor_dlg, R.drawable.ic_icon_dlg,com.beltetec.photoeditorstorymaker.adapters.EditTool.DLG));
    }


    /**
     * Reads the preference on each call; only the exact string "TRUE" counts, so "true" or an
     * empty value leaves the badge shown.
     */
    public boolean isSubscribed(){
        boolean status = (new AppPreferences(context.getApplicationContext()).getString("SUBSCRIBED").equals("TRUE"));
        return status;

    }

    @Override
    public void onBindViewHolder(final ToolViewHolder holder, final int position) {
        final ToolItem item = tools.get(position);
        // mutate() gives this row its own drawable state, so the colour filter does not leak into
        // other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, item.iconRes).mutate();
        drawable.setColorFilter(Color.parseColor("#00D1FF"), PorterDuff.Mode.SRC_IN);

        holder.title.setText(item.titleRes);
        holder.icon.setImageDrawable(drawable);

        // Compares enum names as strings; the three advanced tools are the only ones that can show
        // the badge, and every other row hides it so a recycled holder does not keep a stale
        // badge.
        if(item.type.toString().equals("COLOR_BALANCE")){
             if(isSubscribed()){
                 holder.proBadge.setVisibility(View.GONE);
             }
             else {
                 holder.proBadge.setVisibility(View.VISIBLE);
             }
        }
        else if(item.type.toString().equals("HSL")){
            if(isSubscribed()){
                holder.proBadge.setVisibility(View.GONE);
            }
            else {
                holder.proBadge.setVisibility(View.VISIBLE);
            }
        } else if(item.type.toString().equals("DLG")){
            if(isSubscribed()){
                holder.proBadge.setVisibility(View.GONE);
            }
            else {
                holder.proBadge.setVisibility(View.VISIBLE);
            }
        }else {
            holder.proBadge.setVisibility(View.GONE);
        }


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                try {
                    // Uses the position captured when the row was bound; a failing callback
                    // returns before the selection moves.
                    listener.onToolClick(tools.get(position).type);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Both notifications only schedule rebinds, so by the time they run,
                // selectedPosition already holds the new value: moving from row 2 to row 5 rebinds
                // row 5 in the highlight colour and row 2 in white.
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;

            }
        });

        // Title and icon are tinted #00D1FF for the selected row and white otherwise on every
        // bind, so recycled holders never keep an old highlight.
        if(selectedPosition == position){
            holder.title.setTextColor(Color.parseColor("#00D1FF"));
            holder.icon.setColorFilter(Color.parseColor("#00D1FF"), PorterDuff.Mode.SRC_IN);
        }
        else {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    /**
     * Implementations may throw IOException; the container listener then leaves the highlight
     * where it was, and both listeners log the error.
     */
    public interface EditorCallback {
        void onToolClick(com.beltetec.photoeditorstorymaker.adapters.EditTool editTool) throws IOException;
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView title;
        LinearLayout container;
        TextView proBadge;

        /**
         * The item view gets its own listener that reports the tool at the current layout position
         * but does not change the highlight.
         */
        ToolViewHolder(final View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            title = itemView.findViewById(R.id.txtTool);
            proBadge = itemView.findViewById(R.id.editorProButton);
            container = itemView.findViewById(R.id.constrainLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        listener.onToolClick(tools.get(getLayoutPosition()).type);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Pairs a tool with the resource ids of its title string and icon drawable.
     */
    class ToolItem {
        private final com.beltetec.photoeditorstorymaker.adapters.EditTool type;
        private final int iconRes;
        private final int titleRes;

        ToolItem(int titleRes, int iconRes, com.beltetec.photoeditorstorymaker.adapters.EditTool type) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.type = type;
        }
    }
}
