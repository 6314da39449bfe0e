/*
 * Fills a RecyclerView with one thumbnail per frame URL, loaded through the Picasso instance from
 * BackgroundItemAdapter.sharedPicasso. Each tap is reported to an AdjustChangeListener together
 * with the screen point where the touch started.
 */
package com.beltetec.photoeditorstorymaker.frames;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;
import com.beltetec.photoeditorstorymaker.storage.callback.AdjustChangeListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private String[] frameUrls = null;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any thumbnail; all rows share this one
     * pair, and a following click reads it.
     */
    private float mX;
    private float mY;
    private final AdjustChangeListener frameListener;
    private Picasso picasso;

    public FrameAdapter(AdjustChangeListener frameListener, String[] frameUrls) {
        this.frameUrls = frameUrls;
        this.frameListener = frameListener;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.frame_recycler_view, null);
        // Fetched on the first view creation; onBindViewHolder uses it without a null check
        // because a holder is always created before it is bound.
        if (picasso == null) {
            picasso = BackgroundItemAdapter.sharedPicasso(parent.getContext());
        }
        return new FrameViewHolder(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, final int position) {
        RequestCreator load = picasso.load(frameUrls[position]);
        load.error(R.drawable.ic_error_loading);
        // Thumbnails are scaled to 140 by 160 px, and a failed load shows ic_error_loading.
        load.resize(140,160);

        load.into(holder.frameImage);
        holder.frameImage.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    mX = ev.getRawX();
                    mY = ev.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the coordinates are stored.
                return false;
            }
        });
        holder.frameImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Passes the position captured when this holder was bound, with the stored
                // coordinates truncated to int.
                frameListener.onItemClick(position, v, (int) mX, (int) mY);

            }
        });
    }

    @Override
    public int getItemCount() {
        return frameUrls.length;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        private final ImageView frameImage;

        public FrameViewHolder(View v) {
            super(v);
            frameImage = v.findViewById(R.id.frames);
        }
    }
}
