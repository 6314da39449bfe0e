/*
 * Adds each colour tab fragment alone to a plain activity and records every listener call as a
 * string. The tests drive swatches, seek bars and the colour-wheel dialog, then compare the exact
 * order and number of calls. swatch is the fourth entry of R.array.loading_color, the colour
 * expected when the swatch at position 3 is picked.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.IntValueListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.PaddingListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ShadowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The color, highlight and shadow tabs turn swatches, the color wheel and their bars into the calls
 * AddTextFragment handles.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorTabsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private int swatch;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 3 matches the adapter position that pickSwatch clicks.
        swatch = activity.getResources().getIntArray(R.array.loading_color)[3];
    }

    private void show(Fragment tab) {
        // commitNow runs the transaction at once, so the tab's views can be found without idling
        // the looper.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    private void slide(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private void pickSwatch(int recycler) {
        RecyclerView colors = activity.findViewById(recycler);
        colors.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 1000, 100);
        colors.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.colorImageView).performClick();
    }

    private void pickFromWheel(int button) {
        activity.findViewById(button).performClick();
        // button1 confirms the wheel's current colour, and idling delivers the resulting call to
        // the listener.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colorTabSendsTextColorAndAlpha() {
        ColorTab tab = new ColorTab();
        tab.setListener(new IntValueListener() {
            public void onTextColorChanged(int color) { calls.add("color " + color); }
            public void onTextAlphaChanged(int alpha) { calls.add("alpha " + alpha); }
        });
        show(tab);

        pickSwatch(R.id.recycler_color_text);
        slide(R.id.sbTranparencyText, 90);
        pickFromWheel(R.id.btn_picker_color_text);

        // The first two calls must be the swatch colour and then alpha 90. The wheel's colour is
        // not known in advance, so only the prefix of the third call is checked.
        assertEquals(Arrays.asList("color " + swatch, "alpha 90"), calls.subList(0, 2));
        assertTrue(calls.get(2).startsWith("color "));
    }

    @Test
    public void highlightTabSendsColorOpacityAndCornerRadius() {
        HighlightTab tab = new HighlightTab();
        tab.setListener(new ShadowListener() {
            public void onOpacityChanged(int alpha) { calls.add("opacity " + alpha); }
            public void onBackgroundStyleChanged(int backgroundStyle) { calls.add("radius " + backgroundStyle); }
            public void onBackgroundColorChanged(int color) { calls.add("color " + color); }
        });
        show(tab);

        pickSwatch(R.id.recycler_color_highlight);
        slide(R.id.sbTranparencyHighlight, 100);
        slide(R.id.sbRadius, 40);

        // The whole list is compared, so any extra call from a swatch or a bar would fail the
        // test.
        assertEquals(Arrays.asList("color " + swatch, "opacity 100", "radius 40"), calls);
    }

    @Test
    public void shadowTabSendsColorRadiusAndOffset() {
        ShadowTab tab = new ShadowTab();
        tab.setListener(new PaddingListener() {
            public void onShadowStyleChanged(int shadowStyle) { calls.add("radius " + shadowStyle); }
            // Only the fact of the call is recorded, since the wheel gives whatever colour it
            // starts at.
            public void onShadowColorChanged(int color) { calls.add("color"); }
            public void onShadowOffsetChanged(int xOffset) { calls.add("offset " + xOffset); }
        });
        show(tab);

        pickFromWheel(R.id.btn_picker_color_shadow);
        slide(R.id.sb_dRadius_shadow, 12);
        // radius 0 is never sent
        slide(R.id.sb_dRadius_shadow, 0);
        // the offset bar counts tenths
        slide(R.id.sb_Dy_shadow, 47);

        // 47 tenths arrives as offset 4 with the fraction dropped, and the slide to 0 adds no
        // call, so exactly three calls remain.
        assertEquals(Arrays.asList("color", "radius 12", "offset 4"), calls);
    }
}
