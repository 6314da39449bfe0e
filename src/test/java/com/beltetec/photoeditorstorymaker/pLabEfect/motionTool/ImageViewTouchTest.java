/*
 * Checks that FIT_TO_SCREEN scales and centres a whole image inside the laid-out view.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

    @Test
    public void fitToScreenCentresTheWholeImage() {
        ImageViewTouch view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.setDisplayType(ImageZoomBase.DisplayType.FIT_TO_SCREEN);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The matrix is read only after layout gives the view its 200 x 200 size.
        view.layout(0, 0, 200, 200);
        RectF placed = new RectF(0, 0, 100, 50);
        view.getImageViewMatrix().mapRect(placed);
        // A 100 x 50 image in 200 x 200 scales by the smaller ratio, 200/100 = 2 against 200/50 =
        // 4, to 200 x 100. It is centred vertically with (200 - 100) / 2 = 50 on each side, giving
        // (0, 50, 200, 150).
        assertEquals(new RectF(0, 50, 200, 150), placed);
    }
}
