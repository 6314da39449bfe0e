/*
 * Checks in Robolectric that the format and spacing tabs, once added to a bare activity, turn
 * button clicks and seek-bar progress into calls on the listener set on them. Each listener stub
 * adds one string per callback to the shared calls list, and each test compares the whole list, so
 * both which events fire and their order are checked.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.widget.SeekBar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ColorListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.SizeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The format and spacing tabs turn their buttons and bars into the calls AddTextFragment handles.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTabsTest {

    private Activity activity;
    /**
     * Filled by the listener stubs in call order; JUnit 4 builds a new test instance for each test
     * method, so the list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(Fragment tab) {
        // commitNow runs the transaction at once, so the tab's views exist and can be found
        // through the activity as soon as this returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * setProgress from code still calls an attached OnSeekBarChangeListener, with fromUser false,
     * so the expected entries show the tabs act on changes that do not come from a touch.
     */
    private void slide(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void formatTabSendsAlignmentStylesSizeAndPadding() {
        FormatTab tab = new FormatTab();
        tab.setListener(new ColorListener() {
            public void onStrokeChanged(int strokeStep) { calls.add("padding " + strokeStep); }
            public void onHighlightStyleChanged(int highlightStyle) { calls.add("style " + highlightStyle); }
            public void onSizeChanged(int fontSize) { calls.add("size " + fontSize); }
            public void onTextAlignmentChanged(int alignment) { calls.add("align " + alignment); }
        });
        show(tab);

        click(R.id.btn_align_left);
        click(R.id.btn_align_center);
        click(R.id.btn_align_right);
        click(R.id.btn_bold);
        click(R.id.btn_italic);
        click(R.id.btn_all_caps);
        slide(R.id.seebar_text_size, 20);
        slide(R.id.sbPadding, 12);

        // Clicks map in order: the three alignment buttons give 1, 2 and 3, and bold, italic and
        // caps give style 1, 2 and 3, while the bar values pass through unchanged.
        assertEquals(Arrays.asList("align 1", "align 2", "align 3", "style 1", "style 2", "style 3",
                "size 20", "padding 12"), calls);
    }

    @Test
    public void spacingTabSendsLetterSpacingAndLineHeight() {
        SpacingTab tab = new SpacingTab();
        tab.setListener(new SizeListener() {
            public void onOffsetChanged(int xOffset) { calls.add("letters " + xOffset); }
            public void onLineSpacingChanged(float lineSpacing) { calls.add("lines " + lineSpacing); }
        });
        show(tab);

        slide(R.id.sbLetterSpacing, 600);
        slide(R.id.sbLineHeight, 150);

        // Line height arrives as a float, so progress 150 is recorded as 150.0 by string
        // concatenation.
        assertEquals(Arrays.asList("letters 600", "lines 150.0"), calls);
    }
}
