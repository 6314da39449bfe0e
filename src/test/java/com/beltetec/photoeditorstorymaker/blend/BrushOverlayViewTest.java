/*
 * Paints a white 20x20 square covering 40..59 on a transparent 100x100 photo and checks the glitch
 * layers BrushOverlayView builds from it. With effect index 1, the shifted copy must reach x = 65
 * but not x = 75, and nothing may appear left of the square at x = 35. With index 7 and an offset
 * of 10, the copy appears below at y = 65 and not to the right.
 */
package com.beltetec.photoeditorstorymaker.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushOverlayViewTest {

    @Test
    public void glitchLayersAreShiftedCopiesAlongTheOrientation() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 40; x < 60; x++) {
            for (int y = 40; y < 60; y++) photo.setPixel(x, y, Color.WHITE);
        }
        BrushOverlayView view = new BrushOverlayView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // index 1: two layers, horizontal, layer one 10 px to the right
        view.setEffect(photo, 1);
        // The index 1 check reads getBitmap after one draw into a throwaway canvas; the index 7
        // check reads it after applyOffset(10), without drawing again.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        Bitmap glitch = view.getBitmap();
        // The square ends at x = 59, so a 10 px shift puts the copy at 50..69: x = 65 is inside
        // and x = 75 is past it.
        assertNotEquals(Color.TRANSPARENT, glitch.getPixel(65, 50));
        assertEquals(Color.TRANSPARENT, glitch.getPixel(75, 50));
        assertEquals(Color.TRANSPARENT, glitch.getPixel(35, 50));
        // index 7: vertical, the copy moves down instead
        view.setEffect(photo, 7);
        view.applyOffset(10);
        glitch = view.getBitmap();
        // The same arithmetic runs downward: the copy covers rows 50..69, so (50, 65) is painted
        // while (65, 50), right of the square, stays empty.
        assertNotEquals(Color.TRANSPARENT, glitch.getPixel(50, 65));
        assertEquals(Color.TRANSPARENT, glitch.getPixel(65, 50));
    }
}
