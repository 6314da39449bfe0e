/*
 * Drives NeonActivity as the store home opens it for neon_1, with a blue back overlay and a green
 * front overlay. The tests cover how the cut-out shows between the overlays and how saving reaches
 * SaveFragment. They also cover the round trip through StickerEraseActivity, which returns its
 * cut-out in the static NeonActivity.erasedBitmap, and the path to the editor. setUp waits until
 * the cut-out is shown, so every test starts from a displayed image.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import static com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures.PERSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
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
public class NeonActivityTest {

    private NeonActivity neon;

    @Before
    public void openAsTheStoreHomeDoes() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The back overlay is plain blue and the front overlay plain green, so each can be
        // recognised by colour in the rendered screen.
        EffectFixtures.overlay(pkg, "tempres/back/b_1_back.png", Color.BLUE);
        EffectFixtures.overlay(pkg, "tempres/front/b_1_front.png", Color.GREEN);
        // An empty category list leaves the store with no items for this screen.
        StoreHomeFragment.categoryList = new ArrayList<>();
        StoreHomeFragment.currentItemTitle = "neon_1";
        // The picture reaches the activity through the static setter, which must be called before
        // the activity is built.
        NeonActivity.setPendingBitmap(EffectFixtures.photo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeonActivity.class);
        intent.putExtra("neon_mode", "neon");
        intent.putExtra("neon_mode_for_action", "neon_home");
        intent.putExtra("item_title", "neon_1");
        intent.putExtra("item_title_from", "view_home");
        neon = Robolectric.buildActivity(NeonActivity.class, intent).setup().get();
        final ImageView cut = neon.findViewById(R.id.setimg);
        EffectFixtures.await(() -> cut.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void neonShowsTheCutOutUnderTheChosenOverlayAndSavesThroughTheSaveScreen() {
        View content = neon.findViewById(R.id.mContentRootView);
        Bitmap shown = EffectFixtures.render(content);
        int w = shown.getWidth(), h = shown.getHeight();
        // Three-quarters of the way down the centre column the person shows, while near the top
        // the green front overlay covers everything.
        assertEquals(PERSON, shown.getPixel(w / 2, h * 3 / 4));
        assertEquals(Color.GREEN, shown.getPixel(w / 2, 2));
        Bitmap cut = ((BitmapDrawable) ((ImageView) neon.findViewById(R.id.setimg)).getDrawable()).getBitmap();
        // The cut-out is transparent near its bottom-left corner, so whatever lies behind it shows
        // through there.
        assertEquals(Color.TRANSPARENT, cut.getPixel(1, cut.getHeight() - 2));

        neon.findViewById(R.id.tv_applay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's direct-save button leads to SaveFragment once the main looper has run.
        dialog.findViewById(R.id.tv_direct_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(neon.getFragmentManager().findFragmentByTag("TAG_FRAGMENT") instanceof SaveFragment);
        // a save that pays by a video ad loads the rewarded unit
        assertEquals(neon.getString(R.string.ad_unit_id_rewarded), neon.adUnitId);
    }

    @Test
    public void erasedCutOutComesBackToTheNeonScreen() throws Exception {
        ((TabLayout) neon.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1 starts StickerEraseActivity, and the same intent is used to build that
        // activity.
        Intent toErase = shadowOf(neon).getNextStartedActivity();
        assertEquals(StickerEraseActivity.class.getName(), toErase.getComponent().getClassName());
        StickerEraseActivity erase = Robolectric.buildActivity(StickerEraseActivity.class, toErase).setup().get();
        EffectFixtures.await(() -> erase.eraserView != null);
        erase.findViewById(R.id.save_image_btn).performClick();
        assertTrue(erase.isFinishing());
        // Saving at once, with no edits, finishes the eraser with RESULT_OK and stores its result
        // in NeonActivity.erasedBitmap.
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        assertNotNull(NeonActivity.erasedBitmap);

        // Delivering the result back to the neon screen makes it show that exact bitmap instance.
        shadowOf(neon).receiveResult(toErase, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) neon.findViewById(R.id.setimg)).getDrawable()).getBitmap();
        assertSame(NeonActivity.erasedBitmap, shown);
    }

    @Test
    public void goToEditorGoesOnWhenNoAdFills() throws Exception {
        neon.findViewById(R.id.tv_applay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_go_to_editor).performClick();
        // Going to the editor finishes the screen only after the ad step, so the test polls for it
        // rather than checking once.
        EffectFixtures.await(() -> neon.isFinishing());
        Intent editor = shadowOf(neon).getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with camera_open_mode set to from_editor and a JPEG file uri under
        // imageUri.
        assertEquals("from_editor", editor.getStringExtra("camera_open_mode"));
        assertTrue(((Uri) editor.getParcelableExtra("imageUri")).getPath().endsWith(".jpeg"));
    }
}
