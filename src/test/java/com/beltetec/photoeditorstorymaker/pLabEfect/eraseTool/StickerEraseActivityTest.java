/*
 * Drives StickerEraseActivity end to end as the drip screen's erase tab would open it, starting
 * from a cut-out of the fixture photo. One test taps the centre in erase and restore modes, steps
 * undo and redo, then saves. It then checks that the activity finishes with RESULT_OK and that
 * DripEffectActivity.sharedBitmap holds the erased cut-out. tap() and centre() both go through
 * erase.eraserView, so they are only usable once the activity has created that view.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool;

import static com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures.PERSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.ImageLoadTask;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerEraseActivityTest {

    private StickerEraseActivity erase;

    /**
     * A down followed by an up at the same point, with no move in between, is the smallest stroke
     * the eraser view receives.
     */
    private void tap(float x, float y) {
        erase.eraserView.onTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, x, y));
        erase.eraserView.onTouchEvent(Touch.one(MotionEvent.ACTION_UP, x, y));
    }

    /**
     * Samples the middle pixel of the eraser's current final bitmap, which is where every tap in
     * the test lands.
     */
    private int centre() {
        android.graphics.Bitmap b = erase.eraserView.getFinalBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void eraseRestoreUndoRedoAndTheCutOutGoesBackToDrip() throws Exception {
        // as the drip screen's erase tab starts it
        StickerEraseActivity.sourceBitmap = ImageLoadTask.cutOut(EffectFixtures.photo());
        // The picture reaches the activity through the static sourceBitmap set just above; the
        // intent only carries the drip effect type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerEraseActivity.class);
        intent.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.DRIP);
        erase = Robolectric.buildActivity(StickerEraseActivity.class, intent).setup().get();
        // The eraser view is created after setup returns, so the test polls for it before reading
        // any pixel.
        EffectFixtures.await(() -> erase.eraserView != null);
        float cx = erase.eraserView.getFinalBitmap().getWidth() / 2f;
        float cy = erase.eraserView.getFinalBitmap().getHeight() / 2f;
        // Before any editing, the centre of the cut-out is the person colour from the fixtures.
        assertEquals(PERSON, centre());

        erase.findViewById(R.id.btn_erase).performClick();
        ((SeekBar) erase.findViewById(R.id.offset_seekbar)).setProgress(150);
        // After the erase button and the offset slider set to 150, one tap at the centre must
        // clear the centre pixel.
        tap(cx, cy);
        assertEquals(Color.TRANSPARENT, centre());

        erase.findViewById(R.id.btn_undo).performClick();
        // Undo is checked by polling rather than once, so it need not have landed by the time the
        // click returns; the undo counter text must then read 0.
        EffectFixtures.await(() -> centre() == PERSON);
        assertEquals("0", ((TextView) erase.findViewById(R.id.txt_undo)).getText().toString());
        erase.findViewById(R.id.btn_redo).performClick();
        // Redo brings back the erased state, again checked by polling.
        EffectFixtures.await(() -> centre() == Color.TRANSPARENT);

        erase.findViewById(R.id.btn_restore).performClick();
        tap(cx, cy);
        // In restore mode the same tap brings the person colour back at the centre.
        assertEquals(PERSON, centre());

        erase.findViewById(R.id.btn_erase).performClick();
        tap(cx, cy);
        // One more erase at the centre, then saving, which ends the activity.
        erase.findViewById(R.id.save_image_btn).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        // The saved cut-out is handed over through DripEffectActivity's static sharedBitmap, 120
        // pixels wide. It is expected transparent at (60, 80), the person colour lower down at
        // (60, 150), and clear in the corner as the cut-out left it.
        assertEquals(120, DripEffectActivity.sharedBitmap.getWidth());
        assertEquals(Color.TRANSPARENT, DripEffectActivity.sharedBitmap.getPixel(60, 80));
        assertEquals(PERSON, DripEffectActivity.sharedBitmap.getPixel(60, 150));
        assertEquals(Color.TRANSPARENT, DripEffectActivity.sharedBitmap.getPixel(5, 5));
    }
}
