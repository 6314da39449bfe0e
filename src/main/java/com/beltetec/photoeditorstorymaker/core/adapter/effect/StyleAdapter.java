/*
 * Binds drip styles to the shared thumbnail row, with thumbnails from a separate URL list. It
 * records the tapped position before passing the tap to a RewardCallback.
 */
package com.beltetec.photoeditorstorymaker.core.adapter.effect;

import android.app.Activity;
import android.view.View;

import com.beltetec.photoeditorstorymaker.core.listener.RewardCallback;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drip styles: thumbnails from the store server; remembers the chosen one.
 */
public class StyleAdapter extends StoreThumbAdapter {

    private final ArrayList<String> thumbUrls;
    private final RewardCallback callback;
    /**
     * Starts at 0 before any tap, and is changed only by a tap or by outside code, since the field
     * is public.
     */
    public int selectedPosition = 0;

    public StyleAdapter(Activity context, ArrayList<String> thumbUrls, ArrayList<StoreItem> items, RewardCallback callback) {
        super(context, items);
        this.thumbUrls = thumbUrls;
        this.callback = callback;
    }

    /**
     * Returns the thumbnail URL list itself, not the store items.
     */
    public List getItems() {
        return thumbUrls;
    }

    @Override
    protected String thumbUrl(int position) {
        return thumbUrls.get(position);
    }

    @Override
    protected void onThumbClicked(View v, int index, Holder holder) {
        // Set before the callback runs, so the callback already sees the new selection.
        selectedPosition = index;
        callback.onItemClicked(v, index, holder.thumb, items.get(index).getTitle(), holder.progress);
    }
}
