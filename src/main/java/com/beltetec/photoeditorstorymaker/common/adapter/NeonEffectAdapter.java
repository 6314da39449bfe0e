/*
 * Binds neon effects or shapes to the shared thumbnail row, loading thumbnails from a separate URL
 * list and reporting taps, tagged with the list's type, to a NeonItemListener.
 */
package com.beltetec.photoeditorstorymaker.common.adapter;

import android.content.Context;
import android.view.View;

import com.beltetec.photoeditorstorymaker.common.listener.NeonItemListener;
import com.beltetec.photoeditorstorymaker.core.adapter.effect.StoreThumbAdapter;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;

import java.util.ArrayList;

/**
 * Neon effects or shapes (type "effect" or "shape"): thumbnails from the store server.
 */
public class NeonEffectAdapter extends StoreThumbAdapter {

    /**
     * Matched to items by index. The row count comes from items, so this list needs at least as
     * many entries.
     */
    private final ArrayList<String> thumbUrls;
    private final String type;
    private final NeonItemListener callback;

    public NeonEffectAdapter(Context context, ArrayList<String> thumbUrls, ArrayList<StoreItem> items, String type, NeonItemListener callback) {
        super(context, items);
        this.thumbUrls = thumbUrls;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected String thumbUrl(int position) {
        return thumbUrls.get(position);
    }

    @Override
    protected void onThumbClicked(View v, int index, Holder holder) {
        // The type given at construction is passed on unchanged, so one listener can tell effect
        // taps from shape taps.
        callback.onNeonItemClick(index, items.get(index).getTitle(), holder.thumb, type, holder.progress);
    }
}
