/*
 * Shows a list of font names as a single-choice picker. Each row is drawn in its own font, and the
 * selected row gets a highlighted border. A tap stores the row as selectedPosition, reports it to
 * the optional OnItemClickListener, and then rebinds every row so the old highlight is cleared.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.FontHelper;

import java.util.List;

public class FontPicker extends RecyclerView.Adapter<FontPicker.FontViewHolder> {

    /**
     * Starts at 0, so the first font is highlighted before any tap. Row clicks write this field,
     * and binding reads it.
     */
    public int selectedPosition = 0;
    private final List<String> fonts;
    private final Context context;
    private final LayoutInflater inflater;
    public OnItemClickListener clickListener;

    public FontPicker(Context context, List<String> fonts) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.fonts = (fonts);

    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        FontHelper.applyFont(context, holder.fontText, fonts.get(position));

        // Only the row equal to selectedPosition gets border_view; every other row gets
        // border_black_view, so at most one row is highlighted.
        int background = (selectedPosition == position)
                ? R.drawable.border_view
                : R.drawable.border_black_view;
        holder.wrapper.setBackground(ContextCompat.getDrawable(context, background));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(inflater.inflate(R.layout.font_adapter, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Each position is its own view type, and RecyclerView only reuses a holder for rows of the
     * same type. A row's view is therefore never recycled into another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView fontText;
        ConstraintLayout wrapper;

        FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.font_item);
            wrapper = itemView.findViewById(R.id.wrapper_font_item);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The holder's current adapter position becomes the selection before the listener
            // hears about it, so the listener and the next bind agree on which row is chosen.
            selectedPosition = getAdapterPosition();
            if (clickListener != null) {
                clickListener.onItemClick(view, selectedPosition);
            }
            // A full rebind is needed because the previously highlighted row must also be redrawn
            // with the plain border.
            notifyDataSetChanged();
        }


    }

}
