/*
 * Lists color swatches from the loading_color integer array resource and reports the chosen color
 * to a ColorClickListener. The first row shows an icon instead of a color and reports 0. A tap
 * stores the position, calls the listener, then rebinds every row so the selection mark moves to
 * the tapped swatch. The first row never gets the mark.
 */
package com.beltetec.photoeditorstorymaker.storage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        ImageView selectView;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorImageView);
            selectView = itemView.findViewById(R.id.colorImageViewSelect);
        }
    }

    Activity activity;
    /**
     * -1 means nothing is selected yet, so no row shows the mark at first.
     */
    private int  selectedPosition = -1;
    int[] colors;
    ColorClickListener listener;
    public interface ColorClickListener{
         void onColorSelected(int mColor);
    }
    public ColorAdapter(Activity activity, ColorClickListener listener){
        this.activity = activity;
        this.listener = listener;
        colors = activity.getResources().getIntArray(R.array.loading_color);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.color_adapter, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // Holders are never reused, so an icon or background set for one position cannot appear at
        // another.
        holder.setIsRecyclable(false);
        // The array entry at position 0 is never drawn; that row always shows the icon.
        if (position == 0){
            holder.colorView.setImageResource(R.drawable.ic_back_effect);
        }else {
            holder.colorView.setBackgroundColor(colors[position]);
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The first row reports 0 rather than colors[0].
                if (selectedPosition == 0)
                listener.onColorSelected(0);
                else
                    listener.onColorSelected(colors[selectedPosition]);
                // Every row is rebound so the previously selected swatch also hides its mark.
                notifyDataSetChanged();
            }
        });
        if (selectedPosition == position) {
            selectedPosition = position;
            // Even when chosen, the first row does not show the selection mark.
            if (selectedPosition != 0)
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
