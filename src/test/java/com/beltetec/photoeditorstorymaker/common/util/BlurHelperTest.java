/*
 * Checks BlurHelper.blur on Robolectric bitmaps. The first test builds a 40 x 10 image that is
 * black left of x = 20 and white from there on, blurs it at scale 1 with radius 4, and checks
 * three things: pixels near the edge become grey, pixels far from it stay pure, and the source is
 * left as it was. The second test checks that the scale factor sets the output size.
 */
package com.beltetec.photoeditorstorymaker.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurHelperTest {

    @Test
    public void blurSpreadsAHardEdgeOverTheRadius() {
        Bitmap source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) source.setPixel(x, y, Color.WHITE);
        }
        // Scale 1.0f keeps the 40 px width, so output pixel x lines up with source pixel x in the
        // checks below.
        Bitmap blurred = new BlurHelper().blur(source, 1.0f, 4);
        assertEquals(40, blurred.getWidth());
        int left = Color.red(blurred.getPixel(18, 5));
        int right = Color.red(blurred.getPixel(21, 5));
        // x = 18 is 2 px left of the edge, inside the radius of 4, so some white leaks in but less
        // than half. x = 21 is just right of the edge, so it is mostly white but not fully.
        assertTrue(left > 0 && left < 128);
        assertTrue(right > 128 && right < 255);
        // x = 2 and x = 37 are more than 4 px from the edge at x = 20, so no blur reaches them.
        assertEquals(0, Color.red(blurred.getPixel(2, 5)));
        assertEquals(255, Color.red(blurred.getPixel(37, 5)));
        // the source stays as it was
        assertEquals(Color.WHITE, source.getPixel(20, 5));
    }

    @Test
    public void scaleShrinksTheResult() {
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Bitmap blurred = new BlurHelper().blur(source, 0.5f, 2);
        // 40 x 0.5 = 20 and 20 x 0.5 = 10: both sides are scaled by the same factor.
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
    }
}
