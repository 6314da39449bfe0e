/*
 * Checks that BitmapUtils.resizeBitmap scales into a box and back to the starting size, and that
 * mergeBitmaps takes colour from the original and transparency from the erased bitmap.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void resizeBitmapFitsAndComesBackToTheSameSize() {
        Bitmap padded = Bitmap.createBitmap(184, 284, Bitmap.Config.ARGB_8888);
        // Height is the limiting side here: 680/284 ≈ 2.39 is below 480/184 ≈ 2.61, and the result
        // is expected to reach 680 high.
        Bitmap fitted = BitmapUtils.resizeBitmap(padded, 480, 680);
        assertEquals(680, fitted.getHeight());
        // Asking for the first size again must restore 184 x 284 exactly, so the round trip loses
        // no pixel of size to rounding.
        Bitmap back = BitmapUtils.resizeBitmap(fitted, 184, 284);
        assertEquals(184, back.getWidth());
        assertEquals(284, back.getHeight());
    }

    @Test
    public void mergeKeepsTheOriginalWhereTheErasedIsOpaque() {
        Bitmap original = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.GREEN);
        Bitmap erased = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        erased.eraseColor(Color.RED);
        erased.setPixel(0, 0, Color.TRANSPARENT);
        // The erased bitmap is half the original's size and red everywhere except the transparent
        // (0, 0).
        Bitmap merged = BitmapUtils.mergeBitmaps(original, erased);
        // Green at (15, 15), where the erased bitmap is opaque red, shows that colour comes from
        // the original. The transparent (0, 0) shows that cleared pixels in the erased bitmap stay
        // clear in the result.
        assertEquals(Color.GREEN, merged.getPixel(15, 15));
        assertEquals(Color.TRANSPARENT, merged.getPixel(0, 0));
    }
}
