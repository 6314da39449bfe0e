/*
 * Animates five concentric rings in two alternating phases. First the rings appear one by one from
 * the innermost outward; then they are repainted with paint2 one by one from the outermost inward.
 * No ValueAnimator is used. A Handler runs this object every 50 ms, and each run advances step and
 * requests a redraw. draw turns step into the set of rings to paint and flips the phase. The loop
 * is posted from createAnimators, posted again when the view is attached to a window, and removed
 * when it is detached.
 */
package app.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import app.loading.indicators.base.BaseIndicator;

import java.util.List;

public class RippleIndicator extends BaseIndicator implements Runnable {

    private float[] radii;
    private Handler handler;
    /**
     * True while rings are being added; draw flips it after the last step of each phase.
     */
    private boolean expanding;
    private int step;
    private boolean started;

    public RippleIndicator(View owner, int indicatorType) {
        super(owner, indicatorType);
    }

    @Override
    protected void init() {
        // A no-argument Handler posts to the looper of the thread that runs init.
        handler = new Handler();
        expanding = true;
        final float width = getWidth();
        // Radii run from outermost to innermost. With width 60 they are about 27.9, 21.4, 15, 8.6
        // and 2, and draw sets a stroke of 4.
        radii = new float[5];
        radii[0] = width / 2 - width / 15 / 1.9f;
        radii[1] = width / 2.8f;
        radii[2] = width / 4f;
        radii[3] = width / 7f;
        radii[4] = width / 30f;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Paint paint2,
                     float width, float height,
                     float centerX, float centerY) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 15f);

        paint2.setStyle(paint.getStyle());
        paint2.setStrokeWidth(paint.getStrokeWidth());

        if (expanding) {
            // circles appear from the innermost outward, one more per step
            for (int i = 0; i <= step; i++) {
                // The index is 4 minus i, so at step 2 the rings with radii 4, 3 and 2 are drawn.
                int currentRadiusIndex = Math.abs(i - (radii.length - 1));
                canvas.drawCircle(centerX, centerY, radii[currentRadiusIndex], paint);
            }
            if (step == radii.length - 1) {
                // The phase flips on the draw that sees the last step; after that the outer rings
                // take paint2, one more per step.
                expanding = false;
            }
        } else {
            // At step k the outer k+1 rings use paint2 and the rest use paint, so at step 4 all
            // five use paint2.
            for (int i = 0; i <= step; i++) {
                canvas.drawCircle(centerX, centerY, radii[i], paint2);
            }
            for (int i = step + 1; i <= radii.length - 1; i++) {
                canvas.drawCircle(centerX, centerY, radii[i], paint);
            }
            if (step == radii.length-1) {
                expanding = true;
            }
        }
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        // The flag ensures the attach listener is added only once, even if this method is called
        // again.
        if (!started) {
            started = true;
            getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Pending runs are cleared before a new one is posted, so reattaching does not
                    // queue a second loop.
                    handler.removeCallbacks(RippleIndicator.this);
                    handler.postDelayed(RippleIndicator.this, 0);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(RippleIndicator.this);
                }
            });
        }
        handler.postDelayed(this, 0);
        // No animators are returned; the ring timing comes only from the handler loop.
        return null;
    }

    @Override
    public void run() {
        // advance to the next circle, wrapping after the last one
        step = step < radii.length - 1 ? step + 1 : 0;
        getView().invalidate();
        // Reposting every 50 ms gives five steps per phase, so each expand or collapse phase lasts
        // 250 ms.
        handler.postDelayed(this, 50);
    }

    @Override
    protected void startAnimation() {
    }
}
