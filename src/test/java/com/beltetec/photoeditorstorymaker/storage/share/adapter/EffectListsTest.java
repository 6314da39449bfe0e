/*
 * Checks two share-package adapters under Robolectric: a background item list whose row 0 acts as
 * a close row, and a fixed list of share presets. Clicks are captured as strings through
 * picked::add.
 */
package com.beltetec.photoeditorstorymaker.storage.share.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The background items of the Fit tool and the share presets of the save screen. */
@RunWith(RobolectricTestRunner.class)
public class EffectListsTest {
    private Activity activity;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    /**
     * Exact sizes large enough for every row to bind, so each position has a view holder.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    @Test
    public void backgroundItemReportsItsImageAndRowZeroCloses() {
        // Row 0 has a null name and an empty url, and rows 1 and 2 carry image urls.
        String[] names = {null, "a", "b"};
        String[] urls = {"", "file:///android_asset/background/love_1.png", "file:///android_asset/background/love_2.png"};
        RecyclerView list = show(activity, new BackgroundItemAdapter(activity, picked::add, names, urls));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linearLayout).performClick();
        // Laid out between clicks so that any rebinding caused by a click settles before the next
        // row is looked up.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout).performClick();
        layOut(list);
        // A normal row reports its url, while row 0 reports the fixed string "closerecyclerVIew"
        // instead of its empty url.
        assertEquals(List.of(urls[2], "closerecyclerVIew"), picked);
    }

    @Test
    public void sharePresetReportsItsName() {
        RecyclerView list = show(activity, new SharePresetAdapter(activity, picked::add));
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cropViewContainerShare).performClick();
        // The third of the five presets reports its display name.
        assertEquals(List.of("Instagram"), picked);
    }
}
