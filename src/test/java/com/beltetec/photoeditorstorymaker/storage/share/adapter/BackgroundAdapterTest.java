/*
 * Gives a BackgroundAdapter six rows whose paths are "store", "unsplash", "blur", "colour", "1"
 * and "55", clicks each row once, and checks which activities were started for a result and which
 * listener calls were made. A Category JSON file written first supplies effects for any row whose
 * path is one of its keys.
 */
package com.beltetec.photoeditorstorymaker.storage.share.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.callback.BackgroundListener;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.beltetec.photoeditorstorymaker.store.ui.UnsplashPhotoPickerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Fit tool's background strip: each row's path picks its action ("gallery", the album picker, is not run: see the report). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAdapterTest {
    /**
     * Listener calls in the order they happened, each flattened to one string.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void rowPathsPickStoreOnlineMarkersOrCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only key "1" exists in this file, so the "1" row finds its entry here and the "55" row
        // has none.
        AssetJsonReader.writeJson(activity, "{\"1\":[{\"effectString\":\"\",\"effectImageAddress\":\"no\","
                + "\"thumbnailImageAddress\":\"file:///android_asset/background/love_1.png\"}]}", "Category");
        ArrayList<CategoryItem> categories = new ArrayList<>();
        for (String path : new String[]{"store", "unsplash", "blur", "colour", "1", "55"}) {
            categories.add(new CategoryItem(path, Uri.parse("file:///android_asset/background/love_2.png"), path));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new BackgroundAdapter(activity, categories, new BackgroundListener() {
            @Override
            public void onBackgroundSelected(int position) {
                calls.add("selected " + position);
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
            }

            @Override
            public void onEffectsLoaded(String[] effects, String[] thumbnail, int position) {
                // Records the first effect, the reported position and the last thumbnail, which is
                // enough to tell the rows apart.
                calls.add(effects[0] + " " + position + " " + thumbnail[thumbnail.length - 1]);
            }
        }));
        // A height of 8000 pixels lets all six rows bind, so every
        // findViewHolderForAdapterPosition call below returns a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < categories.size(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fitBackgroundLinear).performClick();
        }
        // the most recent start comes first
        ShadowActivity.IntentForResult details = shadow.getNextStartedActivityForResult();
        // The "55" row opened the details screen with request code 123, its path as effectId, and
        // "Background" under the key spelled "categpry".
        assertEquals(StickerDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(123, details.requestCode);
        assertEquals("55", details.intent.getStringExtra("effectId"));
        assertEquals("Background", details.intent.getStringExtra("categpry"));
        // The "unsplash" row opens the photo picker with request code 104.
        ShadowActivity.IntentForResult online = shadow.getNextStartedActivityForResult();
        assertEquals(UnsplashPhotoPickerActivity.class.getName(), online.intent.getComponent().getClassName());
        assertEquals(104, online.requestCode);
        // The "store" row opens the category screen with request code 103 and a fixed id of 42.
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(103, store.requestCode);
        assertEquals(42, store.intent.getIntExtra("id", 0));
        // Traced row by row: blur and colour report positions 0 and 1, with their own path as both
        // effect and thumbnail; row 4 reports a null first effect, position 4 and the thumbnail
        // from the Category file; the "55" row reports selected 5. The store and unsplash rows
        // make no listener call.
        assertEquals(List.of("blur 0 blur", "colour 1 colour", "null 4 file:///android_asset/background/love_1.png", "selected 5"), calls);
    }
}
