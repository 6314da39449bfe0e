/*
 * Drives DripEffectActivity as the store home opens it for the downloaded drip_3 item. The test
 * selects that drip style and the first real frame colour, checks the composed frame and the
 * cut-out, then saves through the dialog into SaveFragment. The static StoreHomeFragment fields,
 * the download tag and the pending bitmap are all set before the activity is built, since that is
 * where the activity reads them.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import static com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures.PERSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DripEffectActivityTest {

    @Test
    public void dripFramesTheCutOutWithTheChosenStyleAndColourAndSavesThroughTheSaveScreen() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Provides a plain white image under tempres/drip/drip_3.png, so the tinted overlay can be
        // found by colour alone.
        EffectFixtures.overlay(pkg, "tempres/drip/drip_3.png", Color.WHITE);
        // the drip item as the store server lists it
        StoreHomeFragment.categoryList = new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"category_name\":\"drip\",\"id\":\"3\",\"video_title\":\"drip_3\",\"video_url\":\"http://127.0.0.1:8765/drip/\","
                        + "\"video_thumbnail\":\"drip_3.png\",\"video_description\":\"<p>drip_3.png,</p>\",\"video_type\":\"no\"}",
                StoreItem.class)));
        // The store's current item title must match the item_title extra below.
        StoreHomeFragment.currentItemTitle = "drip_3";
        // Marks the tag "3_drip" as downloaded, which pairs the item's id and category from the
        // JSON above.
        new DownloadTagStore(RuntimeEnvironment.getApplication()).setDownloaded("3_drip", true);
        DripEffectActivity.setPendingBitmap(EffectFixtures.photo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DripEffectActivity.class);
        intent.putExtra("drip_mode_for_action", "drip_home");
        intent.putExtra("item_title", "drip_3");
        intent.putExtra("item_title_from", "view_home");
        intent.putExtra("drip_open_with_item", "null");
        DripEffectActivity drip = Robolectric.buildActivity(DripEffectActivity.class, intent).setup().get();
        ImageView front = drip.findViewById(R.id.frameFront);
        ImageView overlay = drip.findViewById(R.id.dripView);
        // Polls until the cut-out appears as a bitmap in the front frame.
        EffectFixtures.await(() -> front.getDrawable() instanceof BitmapDrawable);

        // drip tab, then the downloaded style of the list
        TabLayout tabs = drip.findViewById(R.id.tabs);
        // Tab 0 is normally selected already; picking tab 2 first makes the return to tab 0 a
        // fresh selection rather than a reselection.
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        RecyclerView styles = drip.findViewById(R.id.rvDripFilters);
        // The style list fills after the tab change, so the test waits for its first row before
        // clicking it.
        EffectFixtures.await(() -> styles.findViewHolderForAdapterPosition(0) != null);
        styles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the style puts a bitmap into the drip overlay.
        assertTrue(overlay.getDrawable() instanceof BitmapDrawable);

        // frame colour: the first colour after "default" tints the drip overlay
        LinearLayout colours = drip.findViewById(R.id.styles);
        // Child 0 is the "default" entry, so child 1 is the first colour of the colour-option
        // array, 0xFFF44336.
        colours.getChildAt(1).performClick();
        Bitmap shown = EffectFixtures.render(drip.findViewById(R.id.frameMain));
        // The rendered frame must show both the person and the white overlay tinted to exactly
        // 0xFFF44336.
        assertTrue(EffectFixtures.contains(shown, PERSON));
        assertTrue(EffectFixtures.contains(shown, 0xFFF44336));
        Bitmap cut = ((BitmapDrawable) front.getDrawable()).getBitmap();
        // The cut-out in the front frame stays clear in its corner at (1, 1).
        assertEquals(Color.TRANSPARENT, cut.getPixel(1, 1));

        drip.findViewById(R.id.tv_applay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Apply opens a dialog; its direct-save button leads on to the save screen.
        dialog.findViewById(R.id.tv_direct_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper runs, SaveFragment is found in the platform fragment manager under
        // "TAG_FRAGMENT".
        assertTrue(drip.getFragmentManager().findFragmentByTag("TAG_FRAGMENT") instanceof SaveFragment);
        // a save that pays by a video ad loads the rewarded unit
        assertEquals(drip.getString(R.string.ad_unit_id_rewarded), drip.adUnitId);
        // The home-option view stays hidden after the save screen opens.
        assertEquals(View.GONE, drip.findViewById(R.id.ivShowHomeOption).getVisibility());
    }
}
