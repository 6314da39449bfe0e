/*
 * Checks that each loading indicator both draws something and changes its drawing over time. Each
 * one is rendered into a 120x120 bitmap with a blue and a red paint, started through start(), then
 * advanced by idling the main looper for 120 ms and, where animators were returned, by setting
 * each animator to 325 ms. It is then rendered again, and the two pixel arrays must differ. The
 * returned animators are cancelled at the end of each pass.
 */
package app.loading.indicators;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import app.loading.indicators.base.BaseIndicator;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorsTest {

    /**
     * Counts pixels that are not fully transparent; a fresh ARGB_8888 bitmap starts all
     * transparent, so any count above zero means the indicator painted.
     */
    private static int inked(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int[] pixels(Bitmap bitmap) {
        // Reads the whole bitmap into one array with a stride equal to the width, so two renders
        // can be compared with Arrays.equals.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap render(BaseIndicator indicator, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.RED);
        // The indicator gets the full size as width and height and the centre at size / 2, so for
        // 120 it draws around (60, 60).
        indicator.draw(new Canvas(bitmap), paint, paint2, size, size, size / 2f, size / 2f);
        return bitmap;
    }

    @Test
    public void eachIndicatorDrawsAndAnimates() {
        // A laid-out 120x120 owner view is passed to every indicator's constructor along with a
        // second int argument, 4 or 0.
        View owner = new View(RuntimeEnvironment.getApplication());
        owner.layout(0, 0, 120, 120);
        List<BaseIndicator> indicators = Arrays.asList(
                new LineScaleIndicator(owner, 4), new LineScaleFastIndicator(owner, 4),
                new LineScaleSlowIndicator(owner, 4), new OrbitIndicator(owner, 0),
                new PathRotateIndicator(owner, 4), new RippleIndicator(owner, 0));
        for (BaseIndicator indicator : indicators) {
            Bitmap before = render(indicator, 120);
            assertTrue(indicator.getClass().getSimpleName() + " draws nothing", inked(before) > 0);
            List<ValueAnimator> animators = start(indicator);
            // the ripple steps through Handler posts, the others through their animators
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            // Setting the play time moves each animator straight to the 325 ms point regardless of
            // the looper; a null list skips this step.
            if (animators != null) {
                for (ValueAnimator animator : animators) {
                    animator.setCurrentPlayTime(325);
                }
            }
            Bitmap after = render(indicator, 120);
            // Comparing full pixel arrays rather than inked counts also catches motion that keeps
            // the same amount of ink, such as a rotation.
            assertTrue(indicator.getClass().getSimpleName() + " does not move", !Arrays.equals(pixels(before), pixels(after)));
            if (animators != null) {
                for (ValueAnimator animator : animators) {
                    animator.cancel();
                }
            }
        }
    }

    /**
     * Each branch casts to the concrete class to call createAnimators and startAnimation, which
     * are not called on BaseIndicator here. The last branch treats any other indicator as a
     * RippleIndicator, so a new indicator type added to the list needs its own branch.
     */
    private static List<ValueAnimator> start(BaseIndicator indicator) {
        List<ValueAnimator> animators;
        if (indicator instanceof LineScaleIndicator) {
            animators = ((LineScaleIndicator) indicator).createAnimators();
            ((LineScaleIndicator) indicator).startAnimation();
        } else if (indicator instanceof LineScaleFastIndicator) {
            animators = ((LineScaleFastIndicator) indicator).createAnimators();
            ((LineScaleFastIndicator) indicator).startAnimation();
        } else if (indicator instanceof LineScaleSlowIndicator) {
            animators = ((LineScaleSlowIndicator) indicator).createAnimators();
            ((LineScaleSlowIndicator) indicator).startAnimation();
        } else if (indicator instanceof OrbitIndicator) {
            animators = ((OrbitIndicator) indicator).createAnimators();
            ((OrbitIndicator) indicator).startAnimation();
        } else if (indicator instanceof PathRotateIndicator) {
            animators = ((PathRotateIndicator) indicator).createAnimators();
            ((PathRotateIndicator) indicator).startAnimation();
        } else {
            animators = ((RippleIndicator) indicator).createAnimators();
            ((RippleIndicator) indicator).startAnimation();
        }
        return animators;
    }
}
