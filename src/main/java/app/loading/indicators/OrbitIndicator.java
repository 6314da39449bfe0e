/*
 * Draws a large circle with a smaller circle that revolves about the centre, making one turn every
 * 800 ms at constant speed. createAnimators builds a single animator whose updates store the angle
 * in rotation and request a redraw. draw reads that angle, and startAnimation starts the animator,
 * so createAnimators must run first.
 */
package app.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.loading.indicators.base.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

public class OrbitIndicator extends BaseIndicator {

    /**
     * Current angle in degrees, written by the animator and read by draw.
     */
    private int rotation;
    private ValueAnimator animator;

    public OrbitIndicator(View owner, int indicatorType) {
        super(owner, indicatorType);
    }

    @Override
    protected void init() {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, Paint paint2,
                     float width, float height,
                     float centerX, float centerY) {
        // With width 100, the outer circle has radius 50 and is drawn with paint. The inner circle
        // has radius 20, is centred at x 20 in canvas coordinates, is drawn with paint2, and is
        // rotated about the centre by the current angle.
        float introCircle = width / 5;
        float outroCircle = width / 2;
        float offset = introCircle;
        canvas.drawCircle(centerX, centerY, outroCircle, paint);
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        canvas.drawCircle(offset, centerY, introCircle, paint2);
        canvas.restore();
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        // The angle climbs from 0 to 360 and restarts; 360 and 0 are the same position, so the
        // turn looks continuous.
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (int) animation.getAnimatedValue();
                getView().invalidate();
            }
        });
        List<ValueAnimator> animators = new ArrayList<>();
        animators.add(animator);
        return animators;
    }

    @Override
    protected void startAnimation() {
        // Needs createAnimators to have assigned the animator.
        animator.start();
    }
}
