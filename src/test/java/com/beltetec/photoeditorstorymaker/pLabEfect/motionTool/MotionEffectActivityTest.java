/*
 * Drives MotionEffectActivity with the fixture photo. It checks that an angle of 90 draws faded
 * copies of the person above them and that density 0 removes the copies. It also checks that
 * applying finishes the screen and starts ImageProcessingActivity with a JPEG file uri. The bitmap
 * shown is read back straight after each slider change, so each change must redraw before
 * setProgress returns.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import static com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures.PERSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotionEffectActivityTest {

    @Test
    public void motionDrawsFadedCopiesAlongTheAngleAndGoesToTheEditor() throws Exception {
        // The picture reaches the activity through the static setter, which must be called before
        // the activity is built.
        MotionEffectActivity.setSourceBitmap(EffectFixtures.photo());
        MotionEffectActivity motion = Robolectric.buildActivity(MotionEffectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MotionEffectActivity.class)).setup().get();
        ImageView main = motion.findViewById(R.id.mainImage);
        // Polls until the activity reports it has an image, before any slider is moved.
        EffectFixtures.await(() -> motion.hasImage);

        // straight up: the trail lies above the person (rows 40..159)
        ((SeekBar) motion.findViewById(R.id.sliderRotate)).setProgress(90);
        Bitmap shown = ((BitmapDrawable) main.getDrawable()).getBitmap();
        // Row 39 sits just above the person, where an upward trail lands.
        int trail = shown.getPixel(60, 39);
        assertNotEquals(Color.rgb(128, 128, 128), trail);
        assertNotEquals(PERSON, trail);
        // The trail pixel is neither the grey background nor the full person colour, yet it leans
        // red, as a faded copy blended over grey would.
        assertTrue(Color.red(trail) > Color.green(trail));
        // The person itself stays unchanged at (60, 100).
        assertEquals(PERSON, shown.getPixel(60, 100));
        // no copies: only the person
        ((SeekBar) motion.findViewById(R.id.sliderDensity)).setProgress(0);
        // With no copies the same pixel above the person is plain grey again.
        assertEquals(Color.rgb(128, 128, 128), ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(60, 39));

        motion.findViewById(R.id.tv_applay).performClick();
        assertTrue(motion.isFinishing());
        // Applying ends this screen and opens the editor with the result saved as a JPEG uri under
        // the imageUri extra.
        Intent editor = shadowOf(motion).getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(((Uri) editor.getParcelableExtra("imageUri")).getPath().endsWith(".jpeg"));
    }
}
