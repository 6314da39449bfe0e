/*
 * Lists five fixed share presets, each with a tinted icon and a label. The selected row shows in
 * light blue and the others in white. A tap refreshes the old and new rows, stores the new
 * position and sends the preset's name to SaveWindowListener. "Free" is highlighted at start, but
 * the listener hears nothing until a tap.
 */
package com.beltetec.photoeditorstorymaker.storage.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.share.SaveWindowListener;
import com.beltetec.photoeditorstorymaker.share.holder.ShareItemHolder;

public class SharePresetAdapter extends RecyclerView.Adapter<ShareItemHolder> {


    /**
     * Three parallel arrays indexed by row position, so they must stay the same length; the item
     * count comes from ratioIcons.
     */
    String ratioNames[] = {"Free", "Facebook", "Instagram", "Snapchat", "Twitter"};
    int ratioLabels[] = {R.string.photo_editor_free, R.string.facebook,
            R.string.instagram, R.string.snapchat, R.string.twitter};
    int ratioIcons[] = {R.drawable.ic_crop_free, R.drawable.ic_facebook_circular_logo,
            R.drawable.ic_instra_new_new, R.drawable.ic_snapchat_2, R.drawable.ic_twitter_2};

    private final SaveWindowListener listener;
    private final Context context;
    /**
     * Starts at 0, so the "Free" row is highlighted before any tap.
     */
    private int selectedPosition = 0;


    public SharePresetAdapter(Context context, SaveWindowListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapter_Layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_window_share_adapter_layout, parent, false);
        return new ShareItemHolder(adapter_Layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareItemHolder holder, int position) {

        // Calling mutate gives this row its own drawable state, so the tint does not change other
        // uses of the same resource.
        Drawable wrappedDrawable = ContextCompat.getDrawable(context, ratioIcons[position]).mutate();

        // The ImageView color filter set below is drawn over this drawable tint and decides the
        // final color.
        wrappedDrawable.setColorFilter(Color.parseColor("#129CFF"), PorterDuff.Mode.SRC_IN);
        holder.imageView.setImageDrawable(wrappedDrawable);
        holder.textView.setText(ratioLabels[position]);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.textView.getLayoutParams();
        // These values are in pixels, not dp, so the visible spacing depends on screen density.
        marginLayoutParams.setMargins(20, 20, 20, 20);

        holder.cropContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are only scheduled for rebinding, and that runs after selectedPosition
                // is updated. For example, tapping row 2 while 0 is selected rebinds 2 in blue and
                // 0 in white, and the listener receives "Instagram".
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                listener.onItemSelected(ratioNames[position]);
            }
        });

        // Only the row matching selectedPosition gets the highlight color; every other row is
        // reset to white, so a reused holder loses its old highlight.
        if (selectedPosition == position) {

            holder.textView.setTextColor(Color.parseColor("#00B3FF"));
            holder.imageView.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
        } else {
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.imageView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public int getItemCount() {
        // The count is always five, from the fixed icon array.
        return ratioIcons.length;
    }

}
