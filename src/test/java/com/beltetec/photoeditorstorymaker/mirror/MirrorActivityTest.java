/*
 * Starts MirrorActivity on a 400 x 400 image that is red on its left half and blue on its right.
 * The image is handed in through the ImagePicker singleton, which the activity reads while loading
 * on a background thread. The tests click the mode buttons, render each mode, and save. Saving
 * must finish the activity with RESULT_OK and a "result" extra of "image", and must put the
 * mirrored bitmap back into ImagePicker. Back with no image Uri just finishes.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    @Before
    public void givenTheEditorsImage() {
        // the editor hands its image over through ImagePicker and starts the mirror for a result
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 400, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 400, paint);
        // ImagePicker is shared singleton state that the activity reads while it loads, so it must
        // be set before open() builds the activity.
        ImagePicker.getInstance().setBitmap(source);
    }

    /** Starts the mirror and waits for its loading thread to show the image. */
    private static MirrorActivity open() throws InterruptedException {
        // setup() runs the activity through create, start and resume; the image is then loaded off
        // the main thread.
        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)).setup().get();
        // Polls for up to 5 s. Each sleep gives the loading thread time to work, and each idle
        // runs what it posted to the main looper, such as hiding loadingView.
        long end = SystemClock.uptimeMillis() + 5000;
        while (activity.loadingView.getVisibility() != View.GONE && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        return activity;
    }

    @Test
    public void eachMirrorModeRendersAndSaveReturnsTheImage() throws Exception {
        MirrorActivity activity = open();
        LinearLayout buttons = activity.findViewById(R.id.mirror_group_scroll_container_view);
        // The 2D strip holds 15 mode buttons, and the loop below clicks each one in turn.
        assertEquals(15, buttons.getChildCount());

        for (int i = 0; i < 15; i++) {
            buttons.getChildAt(i).performClick();
            // Each mode is rendered at 600 x 600; an opaque centre pixel shows the mode drew
            // something.
            Bitmap out = activity.mirrorView.renderBitmap(600, 600);
            assertNotEquals("mode " + i, 0, Color.alpha(out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
        }

        // mode 0: the left half and its mirror image
        buttons.getChildAt(0).performClick();
        activity.findViewById(R.id.mirrorSave).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("image", shadowOf(activity).getResultIntent().getStringExtra("result"));
        Bitmap result = ImagePicker.getInstance().getBitmap();
        int y = result.getHeight() / 2;
        // For width w, x = w/8 and x = w - 1 - w/8 mirror each other, so equal pixels show that
        // the left half was reflected onto the right.
        assertEquals(result.getPixel(result.getWidth() / 8, y), result.getPixel(result.getWidth() - 1 - result.getWidth() / 8, y));
    }

    @Test
    public void eachThreeDModeLaysItsOverlayOverTheMirror() throws Exception {
        MirrorActivity activity = open();
        // Switching to 3D refills the same strip with 24 buttons, matching the 24 entries of
        // Mirror3dResources.resourceIds.
        activity.findViewById(R.id.lin3dMirror).performClick();
        LinearLayout buttons = activity.findViewById(R.id.mirror_group_scroll_container_view);
        assertEquals(24, buttons.getChildCount());

        // Each button from index 1 to 23 must leave a 3D overlay bitmap set on the mirror view.
        for (int i = 1; i < 24; i++) {
            buttons.getChildAt(i).performClick();
            assertTrue("mode " + i, activity.mirrorView.get3dBitmap() != null);
        }
        activity.findViewById(R.id.mirrorSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backWithoutAnImageUriJustCloses() throws Exception {
        MirrorActivity activity = open();
        // No image Uri has been set, so back finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
