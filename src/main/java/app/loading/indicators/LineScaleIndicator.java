/*
 * Draws five vertical round-capped bars that each shrink to half height and grow back. They start
 * one after another from left to right, so a wave runs across them. Sizes come from dimension
 * resources chosen by the indicator type. init derives the stroke width, bar positions, starting
 * scales and delays from the width, createAnimators builds one animator per bar, and
 * startAnimation starts them. Each animator writes its own entry in scales and draw reads all
 * five, so init, createAnimators and startAnimation must run in that order.
 */
package app.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.loading.indicators.Dimens;
import app.loading.indicators.base.BaseIndicator;

import java.util.Arrays;
import java.util.List;

public class LineScaleIndicator extends BaseIndicator {

    /**
     * This field is per instance, so each indicator keeps the value its own init wrote.
     */
    private float strokeWidth;
    /**
     * X coordinate of each bar's centre line; entry 0 is also the vertical inset used in draw.
     */
    private float[] linePositions;
    /**
     * Current vertical scale of each bar, written by its animator and read by draw.
     */
    private float[] scales;
    /**
     * Start delay in milliseconds for each bar's animator.
     */
    private int[] delays;
    private ValueAnimator animators[];

    private float minScale;
    private float maxScale;

    public LineScaleIndicator(View owner, int indicatorType) {
        super(owner, indicatorType);
    }

    @Override
    public int getHeight() {
        float height;
        switch (getIndicatorType()) {
            case 4:
                height = getView().getResources().getDimension(Dimens.HEIGHT_4);
                break;
            case 3:
                height = getView().getResources().getDimension(Dimens.HEIGHT_3);
                break;
            case 2:
                height = getView().getResources().getDimension(Dimens.HEIGHT_2);
                break;
            case 1:
                height = getView().getResources().getDimension(Dimens.HEIGHT_1);
                break;
            case 0:
                height = getView().getResources().getDimension(Dimens.HEIGHT_0);
                break;
            // Any type outside 0 to 4 yields a height of zero.
            default:
                height = 0;
        }
        return (int) height;
    }

    @Override
    public int getWidth() {
        float width;
        switch (getIndicatorType()) {
            case 4:
                width = getView().getResources().getDimension(Dimens.WIDTH_4);
                break;
            case 3:
                width = getView().getResources().getDimension(Dimens.WIDTH_3);
                break;
            case 2:
                width = getView().getResources().getDimension(Dimens.WIDTH_2);
                break;
            case 1:
                width = getView().getResources().getDimension(Dimens.WIDTH_1);
                break;
            case 0:
                width = getView().getResources().getDimension(Dimens.WIDTH_0);
                break;
            // Any type outside 0 to 4 yields a width of zero, which zeroes the positions and
            // stroke width in init.
            default:
                width = 0;
        }
        return (int) width;
    }

    @Override
    protected void init() {
        final float width = getWidth();
        // The width is cut into eighths and each stroke is one eighth wide. With width 80:
        // lineSpread 10 and positions 5, 22.5, 40, 57.5 and 75, evenly 17.5 apart.
        final float lineSpread = width / 8;
        strokeWidth = lineSpread;

        minScale = 0.5f;
        maxScale = 1f;

        linePositions = new float[5];
        linePositions[0] = lineSpread / 2;
        linePositions[1] = (width / 2) / 2 + (linePositions[0] / 2);
        linePositions[2] = width / 2;
        linePositions[3] = (width / 2) + (width / 2) / 2 - (linePositions[0] / 2);
        linePositions[4] = width - lineSpread / 2;

        scales = new float[5];
        for (int i = 0; i < 5; i++) {
            scales[i] = maxScale;
        }

        delays = new int[5];
        // Delays rise from left to right: 0, 200, 350, 500 and 650 ms. The first gap is 200 and
        // the rest are 150, so the later bars follow more closely.
        delays[0] = 0;
        delays[1] = 200;
        delays[2] = 350;
        delays[3] = 500;
        delays[4] = 650;

        animators = new ValueAnimator[5];
    }

    @Override
    public synchronized void draw(Canvas canvas, Paint paint, Paint paint2,
                                  float width, float height,
                                  float centerX, float centerY) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Scaling only Y about centerY shrinks the bar toward the vertical centre; save and
            // restore keep each bar's scale separate.
            canvas.scale(1, scales[i], centerX, centerY);
            // Inset by half a stroke so the round caps just reach the top and bottom edges at full
            // scale.
            canvas.drawLine(
                linePositions[i], linePositions[0],
                linePositions[i], height - linePositions[0], paint);
            canvas.restore();
        }

    }

    private void createAnimator(final int index) {
        // Each pass lasts 650 ms, so one shrink-and-grow cycle takes 1.3 s. The last bar's delay
        // equals one pass, so it starts just as the first bar reaches half height.
        animators[index] = ValueAnimator.ofFloat(maxScale, minScale);
        animators[index].setStartDelay(delays[index]);
        animators[index].setDuration(650);
        animators[index].setRepeatCount(ValueAnimator.INFINITE);
        animators[index].setRepeatMode(ValueAnimator.REVERSE);
        animators[index].setInterpolator(new AccelerateInterpolator());
        animators[index].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Stores this bar's scale for draw to read on the next frame.
                scales[index] = (Float) valueAnimator.getAnimatedValue();
                if (index == 0 || index == animators.length) {
                    getView().invalidate();
                }
            }
        });
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        for (int i = 0; i < 5; i++) {
            createAnimator(i);
        }
        // The fixed-size list is backed by the animators array.
        return Arrays.asList(animators);
    }

    @Override
    protected void startAnimation() {
        for (int i = 0; i < 5; i++) {
            // Needs createAnimators to have run, or the slots are empty.
            animators[i].start();
        }
    }
}
