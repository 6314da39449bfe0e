/*
 * Checks that DripUtils tints a shape and loads bundled assets, and that ColorArrays reads the
 * colour-option array resource.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.dripTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils.ColorArrays;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils.DripUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DripUtilsTest {

    @Test
    public void tintPaintsTheShapeAndKeepsTheClearParts() {
        // A new ARGB_8888 bitmap starts fully transparent, so only pixel (1, 1) carries the white
        // shape.
        Bitmap shape = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shape.setPixel(1, 1, Color.WHITE);
        // The tint must turn the white pixel exactly into the given colour and leave transparent
        // pixels transparent.
        Bitmap tinted = DripUtils.tint(shape, Color.RED);
        assertEquals(Color.RED, tinted.getPixel(1, 1));
        assertEquals(Color.TRANSPARENT, tinted.getPixel(2, 2));
    }

    @Test
    public void dripWhiteAssetAndColourOptionsLoad() {
        Bitmap white = DripUtils.loadAsset(RuntimeEnvironment.getApplication(), "drip/white.png");
        // The bottom-centre pixel of the white drip asset is expected to be opaque white.
        assertEquals(Color.WHITE, white.getPixel(white.getWidth() / 2, white.getHeight() - 1));
        // A path with no asset behind it yields null rather than throwing.
        assertNull(DripUtils.loadAsset(RuntimeEnvironment.getApplication(), "drip/none.png"));
        int[] colors = ColorArrays.load(RuntimeEnvironment.getApplication().getResources(), R.array.color_option);
        // Six colours are expected with 0xFFF44336 first; the drip screen test expects that same
        // colour from its first swatch after "default".
        assertEquals(6, colors.length);
        assertEquals(0xFFF44336, colors[0]);
    }
}
