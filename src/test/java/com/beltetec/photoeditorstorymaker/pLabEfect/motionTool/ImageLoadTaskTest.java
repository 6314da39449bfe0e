/*
 * Checks ImageLoadTask's cutOut on a small grey photo and the task's hand-off to its listener.
 * cutOut keeps pixels that differ from the grey border and clears the rest. The task runs in the
 * background and delivers the cut-out together with the same original bitmap to
 * BitmapReadyListener. It then hides its progress bar.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {

    // A grey photo with a red "person" in the middle and a near-grey speck.
    private static Bitmap photo() {
        // A 20 x 20 photo, grey (128, 128, 128) everywhere, with a red block at x 6..13, y 5..19
        // that reaches the bottom edge.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        for (int x = 6; x < 14; x++) {
            for (int y = 5; y < 20; y++) {
                photo.setPixel(x, y, Color.rgb(200, 40, 40));
            }
        }
        // The speck differs from the grey by 22, 12 and 2 in its channels, against 72 to 88 for
        // the red block.
        photo.setPixel(2, 2, Color.rgb(150, 140, 130));
        return photo;
    }

    @Test
    public void cutOutKeepsPixelsUnlikeTheBorderAndClearsTheRest() {
        Bitmap cut = ImageLoadTask.cutOut(photo());
        assertEquals(20, cut.getWidth());
        // The red block survives unchanged, while the grey corner and the near-grey speck both
        // become transparent; the width stays 20.
        assertEquals(Color.rgb(200, 40, 40), cut.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, cut.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2));
    }

    @Test
    public void taskHandsTheCutOutToTheListenerAndHidesTheProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBar bar = new ProgressBar(activity);
        Bitmap photo = photo();
        final Bitmap[] got = new Bitmap[2];
        ImageLoadTask task = new ImageLoadTask(new BitmapReadyListener() {
            @Override
            public void onBitmapReady(Bitmap cutOut, Bitmap original, int x, int y) {
                got[0] = cutOut;
                got[1] = original;
            }
        }, activity, bar, photo);
        // execute runs the work off the main thread; get with a five-second limit waits for it to
        // finish.
        task.execute();
        task.get(5, TimeUnit.SECONDS);
        // Running the main looper's queue delivers the result, so only after this are the listener
        // and progress bar updates visible.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the exact bitmap passed in as its original, and a cut-out with a
        // cleared corner.
        assertSame(photo, got[1]);
        assertEquals(Color.TRANSPARENT, got[0].getPixel(0, 0));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
