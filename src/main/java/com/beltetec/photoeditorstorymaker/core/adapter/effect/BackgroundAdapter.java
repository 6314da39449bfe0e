/*
 * Binds drip backgrounds to the shared thumbnail row, with thumbnails from a separate URL list and
 * taps reported to an EditorActionCallback.
 */
package com.beltetec.photoeditorstorymaker.core.adapter.effect;

import android.app.Activity;
import android.view.View;

import com.beltetec.photoeditorstorymaker.core.listener.EditorActionCallback;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;

import java.util.ArrayList;

/**
 * Drip backgrounds: thumbnails from the store server.
 */
public class BackgroundAdapter extends StoreThumbAdapter {

    /**
     * Matched to items by index. The row count comes from items, so this list must be at least as
     * long.
     */
    private final ArrayList<String> thumbUrls;
    private final EditorActionCallback callback;

    public BackgroundAdapter(Activity context, ArrayList<String> thumbUrls, ArrayList<StoreItem> items, EditorActionCallback callback) {
        super(context, items);
        this.thumbUrls = thumbUrls;
        this.callback = callback;
    }

    @Override
    protected String thumbUrl(int position) {
        return thumbUrls.get(position);
    }

    @Override
    protected void onThumbClicked(View v, int index, Holder holder) {
        // The item's title goes to the callback as the name.
        callback.onCategoryClicked(v, index, holder.thumb, items.get(index).getTitle(), holder.progress);
    }
}
