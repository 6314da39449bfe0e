/*
 * Flattens a blue photo and a same-size red overlay, blended in DST_OVER mode at full alpha, after
 * one draw pass at 200x200, and checks that two calls to getBitmap agree.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextImageViewTest {

    /** The Blender tool: the overlay is composited over the photo, and flattening twice gives the same image. */
    @Test
    public void blendedImageIsCompositedOverThePhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextImageView view = new TextImageView(activity, null);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Bitmap overlay = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.RED);
        view.setBitmaps(photo, overlay);
        view.setImageMode(PorterDuff.Mode.DST_OVER);
        view.setAlphaNew(255);
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 200, 200);
        // getBitmap is read only after the view has drawn once at its laid-out size.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        Bitmap first = view.getBitmap();
        // Red at the centre shows that the overlay's colour, not the photo's blue, ends up in the
        // flattened image there.
        assertEquals(Color.RED, first.getPixel(100, 100));
        Bitmap second = view.getBitmap();
        // The centre and the corner (5, 5) must match between the two flattenings, so a second
        // call does not blend the result again.
        assertEquals(first.getPixel(100, 100), second.getPixel(100, 100));
        assertEquals(first.getPixel(5, 5), second.getPixel(5, 5));
    }
}
