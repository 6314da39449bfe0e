/*
 * Lays out a BrushView at 100 x 100 inside a RelativeLayout and draws it into a bitmap. The brush
 * size comes from the static TouchImageView.brushSize, and the view's own radius ratio is set to
 * 1. The test checks how far the preview circle reaches from the centre, then checks that a brush
 * over 150 px grows the view's layout params to fit.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushViewTest {

    @Test
    public void previewCircleFollowsBrushSizeAndRatio() {
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        BrushView view = new BrushView(RuntimeEnvironment.getApplication(), null);
        // The RelativeLayout parent gives the view layout params whose width it can change when
        // the brush grows.
        parent.addView(view, new RelativeLayout.LayoutParams(100, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // brushSize is static on TouchImageView, so the value set here persists for other tests in
        // the same process.
        TouchImageView.brushSize = 40f;
        view.setShapeRadiusRatio(1f);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(50, 32));
        // The centre and the point 18 px above it are painted, while the point 25 px above is not,
        // so the circle's radius lies between 18 and 25 px for a brush size of 40.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 25));
        // a brush wider than 150 px grows the view to the circle plus 40 px
        TouchImageView.brushSize = 200f;
        view.draw(new Canvas(bitmap));
        // 200 + 40 = 240: the width is the brush size plus the 40 px margin.
        assertEquals(240, view.getLayoutParams().width);
    }
}
