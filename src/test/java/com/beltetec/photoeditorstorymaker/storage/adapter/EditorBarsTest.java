/*
 * Drives three editor list adapters inside a bare Robolectric activity and records what each one
 * reports through its callback. Each test builds a RecyclerView, lays it out tall enough for every
 * row to bind, clicks chosen rows and checks the recorded values in click order.
 */
package com.beltetec.photoeditorstorymaker.storage.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/** The editor's tool bar, crop-ratio bar and colour swatches. */
@RunWith(RobolectricTestRunner.class)
public class EditorBarsTest {
    private Activity activity;
    /**
     * Shared sink for every adapter callback, passed as picked::add, so each test reads the
     * reports in the order the clicks happened.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    /**
     * An exact 1000 by 20000 pixel size makes the list bind all rows at once;
     * findViewHolderForAdapterPosition returns null for any row that is not laid out.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    private static View row(RecyclerView list, int position, int id) {
        // Throws a NullPointerException if the position has no bound view holder.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void toolBarReportsTheTappedToolPosition() {
        int[] icons = {R.drawable.brightness, R.drawable.ic_contrast, R.drawable.hue};
        int[] labels = {R.string.photo_editor_brightness, R.string.photo_editor_contrast, R.string.photo_editor_hue};
        RecyclerView list = show(new ToolsAdapter(picked::add, activity, icons, labels));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Contrast", ((TextView) row(list, 1, R.id.toolsText)).getText().toString());
        row(list, 2, R.id.toolsContainer).performClick();
        // Tapping the third tool reports its position, 2, rather than its icon or label.
        assertEquals(2, picked.get(0));
    }

    @Test
    public void cropBarReportsTheRatioLabel() {
        RecyclerView list = show(new ToolListAdapter(activity, picked::add));
        assertEquals(13, list.getAdapter().getItemCount());
        row(list, 11, R.id.cropViewContainer).performClick();
        row(list, 0, R.id.cropViewContainer).performClick();
        // Row 11 is clicked first and row 0 second, so the labels arrive as 16:9 and then Free.
        assertEquals(List.of("16:9", "Free"), picked);
    }

    @Test
    public void swatchesReportTheirColourAndTheBackItemZero() {
        RecyclerView list = show(new ColorAdapter(activity, picked::add));
        int[] colors = activity.getResources().getIntArray(R.array.loading_color);
        row(list, 3, R.id.colorImageView).performClick();
        // Laid out again so that any rebinding caused by the click takes effect before the
        // selection marker is read.
        layOut(list);
        assertEquals(View.VISIBLE, row(list, 3, R.id.colorImageViewSelect).getVisibility());
        row(list, 0, R.id.colorImageView).performClick();
        assertEquals(List.of(colors[3], 0), picked);
        // Backs up the check above: if this swatch's colour were 0, its report could not be told
        // apart from the back item's.
        assertTrue(colors[3] != 0);
    }
}
