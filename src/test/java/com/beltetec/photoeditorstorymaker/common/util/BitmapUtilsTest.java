/*
 * Checks two BitmapUtils helpers on small generated bitmaps. resizeToFit must scale, up or down,
 * to the largest size with the same aspect ratio that fits the box. applyMask must keep source
 * pixels only where the mask is opaque.
 */
package com.beltetec.photoeditorstorymaker.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void resizeToFitKeepsTheAspectInsideTheBox() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // 200x100 into a 100x100 box: the scale is min(100/200, 100/100) = 0.5, giving 100x50.
        Bitmap fitted = BitmapUtils.resizeToFit(RuntimeEnvironment.getApplication(), wide, 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        // 200x100 into a 400x1000 box: the scale is min(400/200, 1000/100) = 2, so the bitmap
        // grows to 400x200, with the width as the limit.
        Bitmap up = BitmapUtils.resizeToFit(RuntimeEnvironment.getApplication(), wide, 400, 1000);
        assertEquals(400, up.getWidth());
        assertEquals(200, up.getHeight());
    }

    @Test
    public void applyMaskKeepsTheSourceOnlyUnderOpaqueMask() {
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Only the left half, columns 0..4, is opaque white; the right half stays transparent.
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 5; x++) mask.setPixel(x, y, Color.WHITE);
        }
        Bitmap result = BitmapUtils.applyMask(RuntimeEnvironment.getApplication(), source, mask, 10, 10);
        // (2, 5) lies under the opaque half and keeps its blue, while (8, 5) lies under the
        // transparent half and comes out fully transparent.
        assertEquals(Color.BLUE, result.getPixel(2, 5));
        assertEquals(Color.TRANSPARENT, result.getPixel(8, 5));
    }
}
