/*
 * Binds wing items from the store to the shared thumbnail row, building each thumbnail address
 * from the item itself and reporting taps to a RewardCallback.
 */
package com.beltetec.photoeditorstorymaker.base.adapters;

import android.content.Context;
import android.view.View;

import com.beltetec.photoeditorstorymaker.core.adapter.effect.StoreThumbAdapter;
import com.beltetec.photoeditorstorymaker.core.listener.RewardCallback;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;

import java.util.ArrayList;

/**
 * Wing overlays of the store: thumbnails from the store server.
 */
public class WingsAdapter extends StoreThumbAdapter {

    private final RewardCallback callback;

    public WingsAdapter(Context context, ArrayList<StoreItem> items, RewardCallback callback) {
        super(context, items);
        this.callback = callback;
    }

    @Override
    protected String thumbUrl(int position) {
        // Path and thumbnail name are joined with nothing between them, so the item's path must
        // already end where the file name begins.
        return items.get(position).getPath() + items.get(position).getThumbnail();
    }

    @Override
    protected void onThumbClicked(View v, int index, Holder holder) {
        // The item's title goes to the callback as the name.
        callback.onItemClicked(v, index, holder.thumb, items.get(index).getTitle(), holder.progress);
    }
}
