/*
 * Draws five vertical round-capped bars that shrink to half height and grow back, with the middle
 * bar leading and the outer pairs following on a slow, wide stagger. Sizes come from dimension
 * resources chosen by the indicator type. init derives the stroke width, bar positions, starting
 * scales and delays from the width, createAnimators builds one animator per bar, and
 * startAnimation starts them. Each animator writes its own entry in scales and draw reads all
 * five, so init must run before createAnimators, and createAnimators before startAnimation.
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

public class LineScaleSlowIndicator extends BaseIndicator {

    /**
     * Each instance keeps the value its own init wrote.
     */
    private float strokeWidth;
    /**
     * X coordinate of each bar's centre line; entry 0 is also the top and bottom inset in draw.
     */
    private float[] linePositions;
    /**
     * Current vertical scale of each bar, updated by its animator and read by draw; it starts at
     * maxScale.
     */
    private float[] scales;
    /**
     * Start delay in milliseconds for each bar's animator.
     */
    private int[] delays;
    private ValueAnimator animators[];

    private float minScale;
    private float maxScale;

    public LineScaleSlowIndicator(View owner, int indicatorType) {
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
            default:
                // Any type outside 0 to 4 yields a height of zero.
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
            default:
                // Any type outside 0 to 4 yields a width of zero, and every value init derives
                // from it is then zero too.
                width = 0;
        }
        return (int) width;
    }

    @Override
    protected void init() {
        final float width = getWidth();
        // Each stroke is one eighth of the width. With width 80: lineSpread 10 and positions 5,
        // 22.5, 40, 57.5 and 75, spaced 17.5 apart, with the outer bars' edges on 0 and 80.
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
        // The middle bar starts first, the next pair 400 ms later and the outer pair 800 ms later,
        // a symmetric wave twice as widely spaced in time as the 0, 200, 400 ms pattern.
        delays[0] = 800;
        delays[1] = 400;
        delays[2] = 0;
        delays[3] = 400;
        delays[4] = 800;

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
            // Y-only scaling about centerY shortens the bar toward the middle; save and restore
            // isolate each bar's transform.
            canvas.scale(1, scales[i], centerX, centerY);
            // The ends are inset by half a stroke so the round caps end exactly at the top and
            // bottom edges at full scale.
            canvas.drawLine(
                linePositions[i], linePositions[0],
                linePositions[i], height - linePositions[0], paint);
            canvas.restore();
        }
    }

    private void createAnimator(final int index) {
        // Each pass lasts 600 ms, so a full cycle takes 1.2 s. When the outer bars start at 800
        // ms, the middle bar has already reached half height and is a third of the way back up.
        animators[index] = ValueAnimator.ofFloat(maxScale, minScale);
        animators[index].setStartDelay(delays[index]);
        animators[index].setDuration(600);
        animators[index].setRepeatCount(ValueAnimator.INFINITE);
        animators[index].setRepeatMode(ValueAnimator.REVERSE);
        animators[index].setInterpolator(new AccelerateInterpolator());
        animators[index].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scales[index] = (Float) valueAnimator.getAnimatedValue();
                // A redraw is requested only from the middle bar's updates, since it starts at once.
                // The other bars' scales are picked up when that redraw runs.
                if (index == 2) {
                    getView().invalidate();
                }
            }
        });
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        // Builds all five animators; the update listeners refer to the bars by index.
        for (int i = 0; i < 5; i++) {
            createAnimator(i);
        }
        // The fixed-size list is backed by the animators array.
        return Arrays.asList(animators);
    }

    @Override
    protected void startAnimation() {
        for (int i = 0; i < 5; i++) {
            // Needs createAnimators to have filled every slot first.
            animators[i].start();
        }
    }
}
