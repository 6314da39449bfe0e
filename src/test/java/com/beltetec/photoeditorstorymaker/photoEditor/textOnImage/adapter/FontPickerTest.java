/*
 * Puts the font adapter, fed with TextUtils.getFonts(), into a horizontal RecyclerView laid out at
 * 1000x100. The test checks that each font gets a row showing its name in its own typeface, and
 * that the row border marks the selected font. row() only finds laid-out holders, so layout() is
 * run again after a click to rebind them. border() asks Robolectric which drawable resource the
 * row wrapper's background came from.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontPickerTest {

    @Test
    public void listsTheToolsFontsAndMarksTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FontPicker picker = new FontPicker(activity, TextUtils.getFonts());
        List<Integer> taps = new ArrayList<>();
        picker.setOnItemClickListener((view, position) -> taps.add(position));
        list.setAdapter(picker);
        layout(list);

        // This equality holds only while every row fits within 1000 px; a longer font list would
        // leave some rows unbuilt.
        assertEquals(TextUtils.getFonts().size(), list.getChildCount());
        TextView second = row(list, 1).findViewById(R.id.font_item);
        assertEquals(TextUtils.getFonts().get(1), second.getText().toString());
        // A default TextView's typeface is the baseline, so a different one shows that the row
        // applies its own font.
        assertNotEquals(new TextView(activity).getTypeface(), second.getTypeface());
        // the first font is marked before any tap
        assertEquals(R.drawable.border_view, border(list, 0));
        assertEquals(R.drawable.border_black_view, border(list, 1));

        row(list, 1).performClick();
        // The click changes the selection; relaying out lets the rebind show in the backgrounds.
        layout(list);
        // The listener receives the adapter position of the tapped row.
        assertEquals(List.of(1), taps);
        assertEquals(R.drawable.border_black_view, border(list, 0));
        assertEquals(R.drawable.border_view, border(list, 1));
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int border(RecyclerView list, int position) {
        return shadowOf(row(list, position).findViewById(R.id.wrapper_font_item).getBackground()).getCreatedFromResId();
    }
}
