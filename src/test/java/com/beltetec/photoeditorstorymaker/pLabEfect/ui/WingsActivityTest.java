/*
 * Tests WingsActivity opened the way the view-all store screen opens it. Setup writes a blue back
 * layer and a yellow front layer for "w_2" under the app's package, sets static store fields and
 * the initial bitmap, builds the activity from the intent and waits for the cut-out to load. One
 * test renders the screen and checks which layer shows at two points, then follows Apply and
 * direct save to the save fragment. The other runs the erase screen from the tabs and feeds its
 * result back by hand. Both tests rely on the static fields set before each build.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import static com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures.PERSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.store.ui.ViewAllFetcherActivity;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WingsActivityTest {

    private WingsActivity wings;

    @Before
    public void openAsTheViewAllScreenDoes() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Distinct solid colours for the back and front layers let a rendered pixel tell which
        // layer is on top at that spot.
        EffectFixtures.overlay(pkg, "tempres/back/w_2.png", Color.BLUE);
        EffectFixtures.overlay(pkg, "tempres/front/w_2_front.png", Color.YELLOW);
        // Static fields are assigned before the activity is built because setup() runs onCreate at
        // once, and they keep their values across tests in the same process.
        StoreHomeFragment.categoryList = new ArrayList<>();
        ViewAllFetcherActivity.itemTitle = "wing_2";
        // The source photo reaches the activity through a static setter, not through the intent.
        WingsActivity.setInitialBitmap(EffectFixtures.photo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WingsActivity.class);
        intent.putExtra("wings_mode_for_action", "wings_home");
        intent.putExtra("item_title", "wing_2");
        intent.putExtra("item_title_from", "view_featch");
        wings = Robolectric.buildActivity(WingsActivity.class, intent).setup().get();
        ImageView cut = wings.findViewById(R.id.setimg);
        // The cut-out is not yet in place when setup() returns, so await polls until the ImageView
        // holds a BitmapDrawable; rendering or erasing earlier would see no cut-out.
        EffectFixtures.await(() -> cut.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void wingsShowTheCutOutBetweenTheChosenWingsAndSaveThroughTheSaveScreen() {
        Bitmap shown = EffectFixtures.render(wings.findViewById(R.id.mContentRootView));
        int w = shown.getWidth(), h = shown.getHeight();
        // Three quarters down the middle column the person from the fixture photo shows, while two
        // pixels from the top the yellow front layer covers the pixel, so the front wings are
        // drawn over that spot.
        assertEquals(PERSON, shown.getPixel(w / 2, h * 3 / 4));
        assertEquals(Color.YELLOW, shown.getPixel(w / 2, 2));

        wings.findViewById(R.id.tv_applay).performClick();
        // Apply opens a dialog, and its direct-save button is reached through the latest dialog
        // Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_direct_save).performClick();
        // Idling the main looper lets the pending fragment transaction run before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The rewarded unit id is asserted as well, so this path must end with adUnitId set from
        // the rewarded string resource.
        assertTrue(wings.getFragmentManager().findFragmentByTag("TAG_FRAGMENT") instanceof SaveFragment);
        // a save that pays by a video ad loads the rewarded unit
        assertEquals(wings.getString(R.string.ad_unit_id_rewarded), wings.adUnitId);
    }

    @Test
    public void erasedCutOutComesBackToTheWingsScreen() throws Exception {
        ((TabLayout) wings.findViewById(R.id.tabs)).getTabAt(1).select();
        Intent toErase = shadowOf(wings).getNextStartedActivity();
        assertEquals(ExtraKeys.WINGS, toErase.getStringExtra(ExtraKeys.EFFECT_TYPE));
        StickerEraseActivity erase = Robolectric.buildActivity(StickerEraseActivity.class, toErase).setup().get();
        // eraserView is created after setup() returns, so the save button is only pressed once it
        // exists.
        EffectFixtures.await(() -> erase.eraserView != null);
        erase.findViewById(R.id.save_image_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());

        // Robolectric does not route one activity's result to another, so the erase result is
        // delivered to the wings screen by hand; the ImageView must then hold exactly the static
        // resultBitmap instance, not a copy.
        shadowOf(wings).receiveResult(toErase, Activity.RESULT_OK, null);
        ImageView cut = wings.findViewById(R.id.setimg);
        assertSame(WingsActivity.resultBitmap, ((BitmapDrawable) cut.getDrawable()).getBitmap());
    }
}
