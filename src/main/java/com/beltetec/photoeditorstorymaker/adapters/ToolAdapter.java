/*
 * Shows effect thumbnails from two parallel arrays and announces taps on the default EventBus.
 * Position 0 is a back tile drawn from a bundled drawable. Every later position loads effectThumbs
 * at the same index, so effectThumbs must be at least as long as effectNames, which sets the item
 * count. A tap records selectedPosition, redraws the whole list so only that row shows its mark,
 * and posts an AdsEventMessage tagged "effect".
 */
package com.beltetec.photoeditorstorymaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.EventBus;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.EffectViewHolder> {

    String[] effectNames;
    String[] effectThumbs;
    private int selectedPosition = -1;
    private final Picasso picasso;


    /**
     * Both arrays are kept as given; index 0 of each is never read, because position 0 uses the
     * back drawable and a fixed event name.
     */
    public ToolAdapter(Context context, String[] effectNames, String[] effectThumbs){

        this.effectNames = effectNames;
        this.effectThumbs = effectThumbs;
        this.picasso = BackgroundItemAdapter.sharedPicasso(context);



    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, final int position) {


        if(position == 0){
            RequestCreator creator = picasso.load(R.drawable.ic_back_effect);
            creator.resize(180,180);
            creator.into(holder.thumbnail);
            holder.name.setText("");
        }
        else {
            // Labels come from the position, not from effectNames: position 3 reads "Eff-3".
            holder.name.setText("Eff-"+position);
            RequestCreator creator = picasso.load(effectThumbs[position]);
            creator.resize(180,180);
            creator.into(holder.thumbnail);

        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               // notifyDataSetChanged rebinds every row, so the previous mark is cleared without
               // tracking its position.
               selectedPosition = position;
               notifyDataSetChanged();

               AdsEventMessage adsEventMessage = new AdsEventMessage();

               if(position == 0){
                   adsEventMessage.setName("closerecyclerVIew");
               }
               else {
                   adsEventMessage.setName(effectNames[position]);
               }

               adsEventMessage.setTag("effect");
               EventBus.getDefault().post(adsEventMessage);



            }

        });

        // The AdsEventMessage is built in the click listener, so it is created once per click.
        // Position 0 uses the name "closerecyclerVIew" instead of an effect name.
        if(selectedPosition == position){
            holder.selectedMark.setVisibility(View.VISIBLE);

        }else {
            holder.selectedMark.setVisibility(View.GONE);
        }



    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_child_recyclerview, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts effectNames, including the back tile at position 0.
        return effectNames.length;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectedMark;
        TextView name;

        EffectViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.childImageview);
            selectedMark = v.findViewById(R.id.selectImageView);
            name = v.findViewById(R.id.effectName);

        }

    }
}
