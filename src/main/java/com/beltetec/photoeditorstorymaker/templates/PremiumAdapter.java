/*
 * Shows a list of image paths in a RecyclerView, one cell per path. Each image is loaded with
 * Glide into the cell's ImageView.
 */
package com.beltetec.photoeditorstorymaker.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.PremiumViewHolder> {

    Context context;
    ArrayList<String> imagePaths;

    public PremiumAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    /**
     * A placeholder drawable shows until the image at position i loads. A recycled cell starts a
     * new Glide request on the same ImageView, which replaces the earlier one.
     */
    @Override
    public void onBindViewHolder(PremiumViewHolder premiumViewHolder, int i) {
        ((RequestBuilder) Glide.with(this.context).load(this.imagePaths.get(i)).placeholder(R.drawable.premimum_image_7)).into(premiumViewHolder.imageView);
    }

    @Override
    public PremiumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PremiumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.premium_adapter, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The cell count follows imagePaths. The list is kept by reference, so later changes to it
        // only show after the adapter is notified.
        return this.imagePaths.size();
    }

    /**
     * An inner holder that looks up the single ImageView of a premium_adapter row once.
     */
    class PremiumViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PremiumViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.premimum_adapter_imageview);
        }
    }
}
