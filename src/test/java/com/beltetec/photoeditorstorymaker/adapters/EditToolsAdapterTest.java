/*
 * Builds the Adjust tool list fresh in each show() call and finds rows by their title text, so the
 * tests do not depend on row order. One test taps three rows and expects the listener to receive
 * the matching EditTool values in tap order. The other checks the pro badge before and after the
 * SUBSCRIBED preference is set to "TRUE".
 */
package com.beltetec.photoeditorstorymaker.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Adjust tool's list: each row names its tool; the advanced rows carry a pro badge for non-subscribers. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsAdapterTest {
    private Activity activity;
    /**
     * clicked::add is the adapter's click callback, so each tap appends its tool here.
     */
    private final List<EditTool> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A 20000 px tall exact layout keeps every row bound at once, which rowOf needs because it
     * reads each position's holder.
     */
    private RecyclerView show() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new EditToolsAdapter(clicked::add, activity));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Linear search over all positions; an unknown title fails the test, with the title as the
     * message.
     */
    private static int rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i, R.id.txtTool)).getText().toString().equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void eachRowReportsItsOwnTool() {
        RecyclerView list = show();
        row(list, rowOf(list, "Grain"), R.id.constrainLayout).performClick();
        row(list, rowOf(list, "Vignette"), R.id.constrainLayout).performClick();
        row(list, rowOf(list, "Brightness"), R.id.constrainLayout).performClick();
        assertEquals(List.of(EditTool.GRAIN, EditTool.VIGNETTE, EditTool.BRIGHTNESS), clicked);
    }

    @Test
    public void proBadgeOnAdvancedRowsUnlessSubscribed() {
        RecyclerView list = show();
        assertEquals(View.VISIBLE, row(list, rowOf(list, "HSL"), R.id.editorProButton).getVisibility());
        assertEquals(View.VISIBLE, row(list, rowOf(list, "Color Balance"), R.id.editorProButton).getVisibility());
        assertEquals(View.GONE, row(list, rowOf(list, "Contrast"), R.id.editorProButton).getVisibility());

        // After the flag is set, a new adapter is built through show() and checked; the earlier
        // list is not checked again.
        new AppPreferences(activity).putString("SUBSCRIBED", "TRUE");
        list = show();
        // DLG is checked only in the subscribed state, while HSL and Color Balance are checked
        // only unsubscribed.
        assertEquals(View.GONE, row(list, rowOf(list, "DLG"), R.id.editorProButton).getVisibility());
    }
}
