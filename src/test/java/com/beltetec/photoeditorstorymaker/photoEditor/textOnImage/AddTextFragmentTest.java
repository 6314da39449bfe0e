package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity.TextEntity;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StoreServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The text tool as the editor opens it: added with the framework FragmentManager, with a
 * BitmapCallback set.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextFragmentTest {

    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private Activity activity;
    private AddTextFragment fragment;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private int cancelled;

    /**
     * The store and font host: the shared stand-in server on 127.0.0.1 (the app's clients read
     * their base URLs once per JVM), whose items list one font.
     */
    @BeforeClass
    public static void startStore() throws Exception {
        StoreServer.shared();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new AddTextFragment();
        fragment.setCallback(new AddTextFragment.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                bitmaps.add(bitmap);
            }

            @Override
            public void onCancelled() {
                cancelled++;
            }
        });
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack("text").commit();
        // the text layer comes 300 ms after the views
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(fragment.currentEntity);
    }

    private void type(String text) {
        ((CustomEditText) activity.findViewById(R.id.add_text_edit_text)).setText(text);
    }

    private Bitmap drawn() {
        return fragment.currentEntity.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    private View inTab(int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.viewpagerTextTools);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    @Test
    public void typedTextAndDoneHandOnTheTextBitmap() {
        type("Hello there");
        activity.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, bitmaps.size());
        assertEquals(0, cancelled);
        TextEntity expected = new TextEntity(fragment.currentEntity.getLayer(), fragment.motionView.getWidth(), fragment.motionView.getHeight());
        assertEquals("Hello there", expected.getLayer().getText());
        assertTrue(expected.getBitmap().sameAs(bitmaps.get(0)));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void emptyTextAndDoneCancel() {
        type("");
        activity.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cancelled);
        assertTrue(bitmaps.isEmpty());
    }

    @Test
    public void eachTabChangesTheDrawnText() {
        type("Text\nTools");
        int[][] slides = {
                {2, R.id.seebar_text_size, 20}, {2, R.id.sbPadding, 30},
                {3, R.id.sbTranparencyText, 90},
                {4, R.id.sbRadius, 40}, {4, R.id.sbTranparencyHighlight, 100},
                {5, R.id.sb_dRadius_shadow, 12}, {5, R.id.sb_Dy_shadow, 90},
                {6, R.id.sbLetterSpacing, 700}, {6, R.id.sbLineHeight, 200}};
        int[][] clicks = {{2, R.id.btn_bold}, {2, R.id.btn_italic}, {2, R.id.btn_all_caps}, {2, R.id.btn_align_right}};

        for (int[] click : clicks) {
            Bitmap before = drawn();
            inTab(click[0], click[1]).performClick();
            assertFalse("button " + click[1], before.sameAs(drawn()));
        }
        // a swatch each for the text and its highlight
        for (int[] swatch : new int[][]{{3, R.id.recycler_color_text}, {4, R.id.recycler_color_highlight}}) {
            Bitmap before = drawn();
            RecyclerView colors = (RecyclerView) inTab(swatch[0], swatch[1]);
            colors.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            colors.layout(0, 0, 1000, 100);
            colors.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.colorImageView).performClick();
            assertFalse("swatch " + swatch[1], before.sameAs(drawn()));
        }
        // the shadow's color comes from the color wheel
        Bitmap unshadowed = drawn();
        inTab(5, R.id.btn_picker_color_shadow).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unshadowed.sameAs(drawn()));
        for (int[] slide : slides) {
            Bitmap before = drawn();
            ((SeekBar) inTab(slide[0], slide[1])).setProgress(slide[2]);
            assertFalse("bar " + slide[1], before.sameAs(drawn()));
        }
    }

    @Test
    public void importedFontApplies() throws Exception {
        File font = new File(activity.getCacheDir(), "picked.ttf");
        Files.copy(Paths.get(FONT), font.toPath());
        Typeface before = fragment.currentEntity.getLayer().getTypeface();
        Bitmap drawnBefore = drawn();

        inTab(1, R.id.importFont).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));

        TextLayer layer = fragment.currentEntity.getLayer();
        assertNotNull(layer.getTypeface());
        assertFalse(before == layer.getTypeface());
        assertFalse(drawnBefore.sameAs(drawn()));
    }

    @Test
    public void storeFontDownloadsAndApplies() throws Exception {
        Bitmap before = drawn();
        RecyclerView fonts = (RecyclerView) inTab(0, R.id.recycler_font);
        for (int i = 0; i < 100 && fonts.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // only the item of the "fonts" category is listed
        assertEquals(1, fonts.getAdapter().getItemCount());
        fonts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 1000, 100);
        fonts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFont_id).performClick();

        File file = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/" + activity.getPackageName() + "/files/fonts/dejavu.ttf");
        // no ad fills, so the download goes on after the ad's turn (2 s)
        for (int i = 0; i < 100 && before.sameAs(drawn()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(new File(FONT).length(), file.length());
        assertFalse(before.sameAs(drawn()));
        assertSame(fragment, AddTextFragment.getInstance());
    }
}
