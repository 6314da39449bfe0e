/*
 * Builds a StickerAdapter over two sticker drawables in a three-column grid, lays it out at
 * 300x300 inside an activity's content view, and taps the second child. The listener stores the
 * position it is given, so the test passes only when the tap reports adapter position 1.
 */
package com.beltetec.photoeditorstorymaker.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.listener.StickerClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StickerAdapterTest {

    @Test
    public void tappedStickerReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1 so a missing callback fails the check instead of matching a valid position.
        final int[] clicked = {-1};
        StickerAdapter adapter = new StickerAdapter(activity,
                new ArrayList<>(Arrays.asList(R.drawable.sticker_n1, R.drawable.sticker_n2)), new StickerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        // Both stickers fit in the first row of three columns, so exactly two children are laid
        // out, and child 1 is adapter position 1.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }
}
