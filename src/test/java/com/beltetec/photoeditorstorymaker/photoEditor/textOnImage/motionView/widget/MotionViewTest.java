/*
 * Drives a MotionView with synthetic touch events and checks both where the text entity's centre
 * ends up and what is drawn there. setUp lays the view out at 400 by 400 and adds one red-on-blue
 * text entity, which starts centred at 200,200. drag sends a down event, four moves and an up
 * event. pixelAt renders the whole view into a new bitmap and reads one pixel from it.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity.TextEntity;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextFormat;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionViewTest {

    private MotionView motionView;
    private TextEntity entity;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        motionView = new MotionView(activity);
        motionView.layout(0, 0, 400, 400);
        TextLayer layer = new TextLayer();
        TextFormat format = new TextFormat();
        format.setColor(Color.RED);
        format.setSize(0.1F);
        layer.setTextFormat(format);
        layer.setBackgroundColor(Color.BLUE);
        entity = new TextEntity(layer, 400, 400);
        motionView.addEntity(entity);
    }

    private void drag(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        motionView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Moves advance in quarter steps, so dx 80 gives x offsets of 20, 40, 60 and 80, and
            // the last move already reaches the point the up event repeats.
            motionView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        motionView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private int pixelAt(float x, float y) {
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        motionView.draw(new Canvas(shot));
        return shot.getPixel((int) x, (int) y);
    }

    @Test
    public void dragsTheTextUnderTheFingerAndDrawsItThere() {
        assertEquals(new PointF(200, 200), entity.getCenter());
        // One pixel in from the left edge of the entity's bitmap, on the centre row, is expected
        // to show the opaque blue layer background.
        assertEquals(Color.BLUE, pixelAt(200 - entity.getBitmap().getWidth() / 2F + 1, 200));

        drag(200, 200, 80, -60);
        // The centre moves by exactly the drag: 200 + 80 = 280 and 200 - 60 = 140.
        assertEquals(new PointF(280, 140), entity.getCenter());
        assertEquals(Color.BLUE, pixelAt(280 - entity.getBitmap().getWidth() / 2F + 1, 140));
        // The old spot now reads fully transparent, so the entity is drawn only at its new place.
        assertEquals(0, pixelAt(200 - entity.getBitmap().getWidth() / 2F + 1, 200));

        // a drag that starts beside the text leaves it where it is
        drag(20, 380, 50, -50);
        assertEquals(new PointF(280, 140), entity.getCenter());
    }
}
