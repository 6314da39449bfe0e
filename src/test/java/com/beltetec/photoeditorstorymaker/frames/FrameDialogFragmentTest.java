/*
 * Shows the Frame tool's FrameDialogFragment with two categories. "Bundled" has id "10", which has
 * entries stored through AssetJsonReader. "More" has id "-100" and a remote icon. The test checks
 * each row's download button state, then taps the "More" row and expects its position to reach the
 * callback and the sheet to be removed.
 */
package com.beltetec.photoeditorstorymaker.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Frame tool's category sheet. */
@RunWith(RobolectricTestRunner.class)
public class FrameDialogFragmentTest {

    @Test
    public void tapReportsTheCategoryAndClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The entry is stored under "10", the first category's id, so that row counts as already
        // present.
        AssetJsonReader.writeJson(activity, "{\"10\":[{\"effectString\":\"\",\"effectImageAddress\":\"no\","
                + "\"thumbnailImageAddress\":\"file:///android_asset/frames/1.png\"}]}", "Category");
        ArrayList<CategoryItem> categories = new ArrayList<>();
        categories.add(new CategoryItem("Bundled", Uri.parse("file:///android_asset/frames/1.png"), "10"));
        categories.add(new CategoryItem("More", Uri.parse("http://127.0.0.1:1/more.png"), "-100"));
        List<Integer> tapped = new ArrayList<>();
        // tapped::add is the callback, so each tap appends the tapped row's position.
        FrameDialogFragment.newInstance(activity, categories, tapped::add).show(activity.getSupportFragmentManager(), "frames");
        // show() commits the fragment transaction asynchronously, and idling the main looper runs
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        FrameDialogFragment sheet = (FrameDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("frames");
        // The sheet's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) sheet.getView();
        // AT_MOST with 2000 lets the list take its content height. Laying it out at that height
        // binds both rows, so their view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 900, list.getMeasuredHeight());
        View bundled = list.findViewHolderForAdapterPosition(0).itemView;
        View more = list.findViewHolderForAdapterPosition(1).itemView;
        // The bundled category has stored entries, so its download button is hidden.
        assertEquals(View.GONE, bundled.findViewById(R.id.downloadButton).getVisibility());
        assertEquals("Get More", ((TextView) more.findViewById(R.id.downloadButton)).getText().toString());

        more.findViewById(R.id.frameRelativeLayout).performClick();
        // The click starts the dismissal, and the idle runs the resulting fragment transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), tapped);
        // A null lookup by tag means the sheet was dismissed and removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("frames"));
    }
}
