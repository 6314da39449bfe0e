/*
 * Drives the category strip adapter with four rows: a store entry, an original entry, a category
 * whose effects are written as JSON beforehand, and a server-pack entry. It taps each row's
 * LinearLayout in order. The listener logs every selection and load into calls, so the final
 * assertion checks both which callbacks fired and their order. Row 0 opens CategoryActivity for a
 * result, row 1 reports a selection, row 2 loads effects, and row 3 reports a selection and opens
 * StickerDetailsActivity.
 */
package com.beltetec.photoeditorstorymaker.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Effects tool's category strip: store, original, then the categories. */
@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    /**
     * Callback log in arrival order; the test ends by comparing it as a whole.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The last effects array the adapter handed over; it stays null until a category row loads.
     */
    private String[] loadedEffects;

    private final BackgroundListener listener = new BackgroundListener() {
        @Override
        public void onBackgroundSelected(int position) {
            calls.add("selected " + position);
        }

        // Bitmaps are not checked by this test.
        @Override
        public void onBitmapReady(Bitmap bitmap) {
        }

        @Override
        public void onEffectsLoaded(String[] effects, String[] thumbnail, int position) {
            loadedEffects = effects;
            calls.add("loaded " + position);
        }
    };

    @Test
    public void rowsOpenTheStoreTheOriginalOrTheCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores one effect under the key "3" with the name "Category". The row whose id is "3" is
        // expected to load this entry.
        AssetJsonReader.writeJson(activity, "{\"3\":[{\"effectString\":\"<p>@adjust contrast 1.2</p>\",\"effectImageAddress\":\"no\","
                + "\"thumbnailImageAddress\":\"file:///android_asset/effects/beautify/e_4.png\"}]}", "Category");
        ArrayList<CategoryItem> categories = new ArrayList<>();
        categories.add(new CategoryItem("store", Uri.parse("file:///android_asset/x.png"), "store"));
        categories.add(new CategoryItem("original", Uri.parse("file:///android_asset/x.png"), "original"));
        categories.add(new CategoryItem("Beautify", Uri.parse("file:///android_asset/x.png"), "3"));
        // Nothing is expected to answer at this address; the row is tested only for what its tap
        // does.
        categories.add(new CategoryItem("Server pack", Uri.parse("http://127.0.0.1:1/t.png"), "77"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AssetLoader(activity, list, categories, "Effects", null, listener));
        // An exact 1000x5000 measure and layout gives room for all four rows, so
        // findViewHolderForAdapterPosition returns a holder for each; without a layout pass it
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.LinearLayout).performClick();
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CategoryActivity.class.getName(), store.getComponent().getClassName());
        // The store screen gets id 32 and, as its title, the name passed to the adapter, here
        // "Effects".
        assertEquals(32, store.getIntExtra("id", 0));
        assertEquals("Effects", store.getStringExtra("title"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LinearLayout).performClick();
        // The row 1 tap leaves loadedEffects untouched. After row 2, the loaded array must start
        // with null and then hold the rule with its <p> tags stripped.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.LinearLayout).performClick();
        assertArrayEquals(new String[]{null, "@adjust contrast 1.2"}, loadedEffects);

        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.LinearLayout).performClick();
        // getNextStartedActivityForResult consumes the recorded start, so this reads the details
        // screen and not the store screen read earlier.
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StickerDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The pack id "77" travels as a string extra, and the category name goes under the key
        // "categpry", spelled exactly like that.
        assertEquals("77", details.getStringExtra("effectId"));
        assertEquals("Effects", details.getStringExtra("categpry"));
        assertEquals(List.of("selected 1", "loaded 2", "selected 3"), calls);
    }
}
