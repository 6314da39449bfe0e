/*
 * Shows a strip of background thumbnails. Position 0 is a fixed back tile, and each later position
 * loads thumbnailUrls[position] and is titled "BG-" plus its index. A tap stores the position and
 * rebinds every row, and binding the selected row reports it to StickerCallback:
 * "closerecyclerVIew" for position 0, otherwise that row's thumbnail URL. The item count comes
 * from effectNames, so thumbnailUrls needs at least as many entries.
 */
package com.beltetec.photoeditorstorymaker.storage.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BackgroundItemAdapter extends RecyclerView.Adapter<BackgroundItemAdapter.EffectViewHolder> {

    private final StickerCallback listener;
    String[] effectNames;
    String[] thumbnailUrls;
    /**
     * -1 matches no row, so the callback does not fire until the first tap.
     */
    private int selectedPosition = -1;
    private final Picasso picasso;

    public BackgroundItemAdapter(Context context, StickerCallback listener, String[] effectNames, String[] thumbnailUrls) {
        this.effectNames = effectNames;
        this.thumbnailUrls = thumbnailUrls;
        this.listener = listener;
        this.picasso = sharedPicasso(context);
    }

    /**
     * Built lazily once and shared with BackgroundAdapter. The method is synchronized so
     * concurrent first calls cannot build two instances, and it uses the application context so
     * the singleton does not keep the passed context.
     */
    private static Picasso sharedPicassoInstance;

    public static synchronized Picasso sharedPicasso(Context context) {
        if (sharedPicassoInstance == null) {
            sharedPicassoInstance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sharedPicassoInstance;
    }

    @Override
    public void onBindViewHolder(@NonNull final EffectViewHolder holder, final int position) {
        // Position 0 always shows the local back drawable with an empty title, whatever
        // thumbnailUrls[0] holds.
        if(position == 0){
            {
                RequestCreator requestCreator;
                requestCreator = picasso.load(R.drawable.ic_back_effect);
                requestCreator.resize(180, 180);
                requestCreator.into(holder.thumbnail);
                holder.title.setText("");
            }
        }else {
            // The label is the index itself, so position 3 shows "BG-3".
            holder.title.setText("BG-" + (position));

            RequestCreator requestCreator;

            requestCreator = picasso.load(thumbnailUrls[position]);
            requestCreator.resize(180, 180);
            requestCreator.placeholder(R.drawable.ic_loading);
            requestCreator.into(holder.thumbnail);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not call the listener directly: it rebinds every row, and the bind
                // of the selected row fires the callback.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // Because the callback fires during binding, it fires again whenever the selected row is
        // rebound, for example after scrolling it back into view.
        if (selectedPosition == position) {
            holder.selectImage.setVisibility(View.VISIBLE);
            selectedPosition = position;
            if (position == 0) {
                listener.onEffectClick("closerecyclerVIew");
            } else {
                listener.onEffectClick(thumbnailUrls[position]);
            }
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View childAdapter = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_effect_adapter, parent, false);
        return new EffectViewHolder(childAdapter);
    }


    @Override
    public int getItemCount() {
        // thumbnailUrls is indexed with the same positions and must be at least this long.
        return effectNames.length;
    }

    public interface StickerCallback {
        void onEffectClick(String str);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectImage;
        TextView title;
        LinearLayout container;

        EffectViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.childImageview);
            selectImage = itemView.findViewById(R.id.selectImageView);
            title = itemView.findViewById(R.id.effectName);
            container = itemView.findViewById(R.id.linearLayout);
        }
    }
}
