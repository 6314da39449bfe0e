/*
 * Checks EraseView's modes on a 60 x 60 picture that is red for x < 30 and blue for x >= 30. The
 * modes are brush erase (1), colour auto-clear (2), lasso (3), restore (4) and zoom (0). The test
 * also covers the brush offset, undo and redo counts, and whether touch is on. The listeners store
 * the latest undo and redo counts in steps and the latest action levels in actions. These let each
 * test read what the view reported after its touches. Touch coordinates are used directly as
 * bitmap pixels in every check.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EraseViewTest {

    private EraseView view;
    /**
     * Index 0 keeps the latest undo count and index 1 the latest redo count.
     */
    private final int[] steps = new int[2];
    /**
     * Index 0 keeps the latest onAction level and index 1 the latest onLassoAction level; -1 means
     * not yet reported.
     */
    private final int[] actions = {-1, -1};

    @Before
    public void setUp() {
        Bitmap source = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 60; y++) source.setPixel(x, y, Color.BLUE);
        }
        view = new EraseView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(source);
        // The source is recycled before any pixel is read, so the view must hold its own pixels
        // for getFinalBitmap to keep working.
        source.recycle();
        view.setTouchEnabled(true);
        // A radius of 4 keeps each stroke narrow, so points 20 pixels away are untouched.
        view.setRadius(4);
        view.setUndoRedoListener(new EraseView.UndoRedoListener() {
            @Override
            public void onUndoStateChanged(boolean enabled, int count) {
                steps[0] = count;
            }

            @Override
            public void onRedoStateChanged(boolean enabled, int count) {
                steps[1] = count;
            }
        });
        view.setActionListener(new EraseView.ActionListener() {
            @Override
            public void onAction(int level) {
                actions[0] = level;
            }

            @Override
            public void onLassoAction(int level) {
                actions[1] = level;
            }
        });
    }

    /**
     * The move goes to the midpoint, so a stroke from (5, 20) to (25, 20) passes through (15, 20).
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, x0, y0));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, x1, y1));
    }

    private int at(int x, int y) {
        return view.getFinalBitmap().getPixel(x, y);
    }

    @Test
    public void eraseClearsUnderTheBrushAndRestoreBringsItBack() {
        view.setMODE(1);
        // Erasing along y 20 clears (15, 20) but not (15, 40), 20 pixels below and outside the
        // radius of 4; the action listener reports level 1.
        stroke(5, 20, 25, 20);
        assertEquals(Color.TRANSPARENT, at(15, 20));
        assertEquals(Color.RED, at(15, 40));
        assertEquals(1, actions[0]);
        view.setMODE(4);
        // Restoring along the same line brings the red back; the erase and the restore count as
        // two undo steps.
        stroke(5, 20, 25, 20);
        assertEquals(Color.RED, at(15, 20));
        assertEquals(2, steps[0]);
    }

    @Test
    public void undoAndRedoStepThroughTheChanges() {
        view.setMODE(1);
        stroke(5, 20, 25, 20);
        // One undo returns the erased pixel and moves the single step from the undo count of 1 and
        // 0 to a redo count of 1.
        view.undo();
        assertEquals(Color.RED, at(15, 20));
        assertEquals(0, steps[0]);
        assertEquals(1, steps[1]);
        // Redo clears the pixel again and the counts go back to 1 undo and 0 redo.
        view.redo();
        assertEquals(Color.TRANSPARENT, at(15, 20));
        assertEquals(1, steps[0]);
        assertEquals(0, steps[1]);
    }

    @Test
    public void brushWorksAtTheOffsetAboveTheFinger() {
        view.setMODE(1);
        // With an offset of 20, a stroke along y 45 works 20 pixels higher, at y 25, and leaves y
        // 45 red.
        view.setOffset(20);
        stroke(10, 45, 20, 45);
        assertEquals(Color.TRANSPARENT, at(15, 25));
        assertEquals(Color.RED, at(15, 45));
    }

    @Test
    public void autoClearsTheTouchedColourAndThresholdWidensIt() {
        view.setMODE(2);
        view.setThreshold(20);
        // A tap at (10, 10) in auto mode, threshold 20, clears red as far as the far corner (0,
        // 59) but leaves the blue half.
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 10, 10));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(Color.TRANSPARENT, at(0, 59));
        assertEquals(Color.BLUE, at(45, 10));
        view.setThreshold(255);
        // Raising the threshold to 255 and re-applying also clears the blue. The tap and the
        // re-apply leave an undo count of 1, not 2.
        view.applyThreshold();
        assertEquals(Color.TRANSPARENT, at(45, 10));
        assertEquals(1, steps[0]);
    }

    @Test
    public void lassoOutsideCutClearsAroundThePath() {
        view.setMODE(3);
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 10, 10));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, 40, 10));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, 40, 40));
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, 10, 40));
        // The four points trace a square from (10, 10) to (40, 40); lifting the finger reports
        // lasso level 5.
        view.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, 10, 40));
        assertEquals(5, actions[1]);
        // With false, the cut keeps the pixels inside the path, so (20, 20) stays red while (5, 5)
        // and (50, 50) outside it are cleared.
        view.lassoCut(false);
        assertEquals(Color.RED, at(20, 20));
        assertEquals(Color.TRANSPARENT, at(5, 5));
        assertEquals(Color.TRANSPARENT, at(50, 50));
    }

    @Test
    public void zoomModeAndDisabledTouchLeaveThePixels() {
        view.setMODE(0);
        // Zoom mode leaves touch-downs unhandled, so onTouchEvent returns false.
        assertFalse(view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 10, 10)));
        view.setMODE(1);
        view.setTouchEnabled(false);
        // With touch disabled, an erase stroke changes no pixel.
        stroke(5, 20, 25, 20);
        assertEquals(Color.RED, at(15, 20));
        view.setTouchEnabled(true);
        // Once touch is enabled again in erase mode, a touch-down is handled.
        assertTrue(view.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, 10, 10)));
    }
}
