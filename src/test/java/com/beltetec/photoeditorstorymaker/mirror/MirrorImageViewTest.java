/*
 * Exercises MirrorImageView directly on a 400 x 400 image with a red left half and a blue right
 * half. Each render test sets a mode, resizes to 600 x 600 and then calls renderBitmap. The tests
 * check the mirroring in mode 0, an opaque centre for modes 0 to 19, the 3D overlay drawing over
 * the edge while leaving the centre alone, and one-finger drags moving the mode's crop bounds.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorImageViewTest {

    /** Red on the left half, blue on the right half. */
    private static Bitmap halves() {
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 400, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 400, paint);
        return source;
    }

    private static MirrorImageView viewWith(Bitmap source) {
        // The view is built from code with no AttributeSet, outside any layout.
        MirrorImageView view = new MirrorImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(source);
        return view;
    }

    @Test
    public void leftPaneModeMirrorsTheLeftHalfOntoTheRight() {
        MirrorImageView view = viewWith(halves());
        view.setCurrentMode(0);
        // Sizes the view to the same 600 x 600 that renderBitmap will produce.
        view.resize(600, 600, false);

        Bitmap out = view.renderBitmap(600, 600);

        int w = out.getWidth();
        int y = out.getHeight() / 2;
        // With w = 600, x = 75 lies in the left eighth, which shows the red half.
        assertEquals(Color.RED, out.getPixel(w / 8, y));
        // the right side is the left side flipped, so it is red too and no blue is left
        assertEquals(out.getPixel(w / 8, y), out.getPixel(w - 1 - w / 8, y));
        // x = 200 and x = 399 are mirror positions too, checking a second point nearer the middle.
        assertEquals(out.getPixel(w / 3, y), out.getPixel(w - 1 - w / 3, y));
    }

    @Test
    public void everyModeRendersAnImage() {
        Bitmap source = halves();
        for (int mode = 0; mode < 20; mode++) {
            // A fresh view per mode keeps state from one mode from carrying into the next render.
            MirrorImageView view = viewWith(source);
            view.setCurrentMode(mode);
            view.resize(600, 600, false);
            Bitmap out = view.renderBitmap(600, 600);
            assertNotEquals("mode " + mode, 0, Color.alpha(out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
        }
    }

    @Test
    public void the3dOverlayIsDrawnOverTheMirror() {
        // init fills resourceIds, which must happen before index 0 is decoded below.
        Mirror3dResources.init();
        MirrorImageView view = viewWith(halves());
        view.setCurrentMode(0);
        view.resize(600, 600, false);
        Bitmap plain = view.renderBitmap(600, 600);

        view.set3d(true);
        view.set3dBitmap(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                Mirror3dResources.resourceIds[0]));
        Bitmap out = view.renderBitmap(600, 600);

        // the overlay's frame covers the edge of the output; the middle stays the photo
        int y = out.getHeight() / 2;
        // At x = 1 the overlay's frame replaces the photo. At the centre, x = 300, the pixel
        // matches the plain render.
        assertNotEquals(plain.getPixel(1, y), out.getPixel(1, y));
        assertEquals(plain.getPixel(out.getWidth() / 2, y), out.getPixel(out.getWidth() / 2, y));
        assertEquals(24, Mirror3dResources.resourceIds.length);
    }

    @Test
    public void dragOnEitherHalfMovesThePictureWithTheFinger() {
        // The expected direction below splits the screen at half the display width, so the two
        // touch points are 50 px in from each screen edge.
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        for (float x : new float[]{50, screenWidth - 50}) {
            MirrorImageView view = viewWith(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
            view.setCurrentMode(0);
            // A copy is taken because the bounds are read again after the move and compared with
            // this snapshot.
            RectF before = new RectF(view.getCurrentMirrorMode().getBounds());

            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20, 200, 0));

            // the left pane shows the crop as it is, the right one mirrored: the crop moves against
            // the finger on the left and with it on the right, so the picture follows the finger
            float moved = view.getCurrentMirrorMode().getBounds().left - before.left;
            // The left pane expects -20 and the right pane expects +20 for the same finger move of
            // +20.
            assertEquals(x < screenWidth / 2 ? -20f : 20f, moved, 0.01f);
        }
    }
}
