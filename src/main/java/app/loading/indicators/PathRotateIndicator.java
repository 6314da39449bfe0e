/*
 * Draws a filled shape built from four cubic curves, shrinks it to three quarters and spins it
 * about the centre once every 1.5 s, then draws fixed concentric circles over it. The radius comes
 * from a dimension resource chosen by the indicator type. init uses the radius to build the path
 * once, so the outline never changes and only the angle does. The animator's updates store the
 * angle and request a redraw, and draw applies that angle to the path alone.
 */
package app.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.loading.indicators.Dimens;
import app.loading.indicators.base.BaseIndicator;

import java.util.ArrayList;
import java.util.List;

public class PathRotateIndicator extends BaseIndicator {

    /**
     * Built once in init; draw only scales and rotates it.
     */
    private Path path;
    private float radius;
    private ValueAnimator animator;
    private int rotation;

    public PathRotateIndicator(View owner, int indicatorType) {
        super(owner, indicatorType);
        init();
    }

    private void addTopCurve(Path path, float r) {
        // The outline starts at the top-right corner (width, 0). It curves to r below the centre,
        // goes on to the bottom-left corner (0, height), returns to r above the centre, and climbs
        // back to the start, so the path closes on itself. Each curve's first control point equals
        // its start point.
        path.moveTo(getWidth(), 0);

        path.cubicTo(
            getWidth(), 0,
            getWidth() - r * 2, getHeight() / 2,
            getWidth() / 2, getHeight() / 2 + r);
    }

    private void addRightCurve(Path path, float r) {
        path.cubicTo(getWidth() / 2, getHeight() / 2 + r,
                r * 2, getHeight() / 2 + r * 2,
                0, getHeight());
    }

    private void addBottomCurve(Path path, float r) {
        path.cubicTo(0, getHeight(),
                r * 2, getHeight() / 2,
                getWidth() / 2, getHeight() / 2 - r);
    }

    private void addLeftCurve(Path path, float r) {
        path.cubicTo(getWidth() / 2, getHeight() / 2 - r,
            getWidth() - r * 2, getHeight() / 2 - r * 2,
            getWidth(), 0);
    }

    @Override
    protected void init() {
        // The same radius sets both the curve offsets and the circle sizes in draw.
        this.radius = computeRadius();
        path = new Path();
        addTopCurve(path, radius);
        addRightCurve(path, radius);
        addBottomCurve(path, radius);
        addLeftCurve(path, radius);
    }

    private int computeRadius() {
        float radius;
        switch (getIndicatorType()) {
            case 4:
                radius = getView().getResources().getDimension(Dimens.SIZE_4);
                break;
            case 3:
                radius = getView().getResources().getDimension(Dimens.SIZE_3);
                break;
            case 2:
                radius = getView().getResources().getDimension(Dimens.SIZE_2);
                break;
            case 1:
                radius = getView().getResources().getDimension(Dimens.SIZE_1);
                break;
            case 0:
                radius = getView().getResources().getDimension(Dimens.SIZE_0);
                break;
            default:
                // Types outside 0 to 4 fall back to a radius of 10.
                radius = 10;
        }
        // Fractional dimensions are truncated to whole pixels.
        return (int) radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Paint paint2,
                     float width, float height,
                     float centerX, float centerY) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        canvas.save();
        // restore undoes the scale and rotation before the circles are drawn, so only the path
        // turns and shrinks.
        canvas.scale(0.75f, 0.75f, centerX, centerY);
        canvas.rotate(rotation, centerX, centerY);
        canvas.drawPath(path, paint);
        canvas.restore();


        // With radius 16: a disc of radius 30 in paint2, then a disc of radius 26 in paint on top
        // of it, leaving a ring 4 wide in paint2, then a central dot of about 5.3 radius in
        // paint2.
        float smallCircleRadius = 2 * radius - radius / 8;
        float bigCircleRadius = 2 * radius - radius / 8 - 4;

        canvas.drawCircle(centerX, centerY, smallCircleRadius, paint2);
        canvas.drawCircle(centerX, centerY, bigCircleRadius, paint);
        canvas.drawCircle(centerX, centerY, radius / 3, paint2);
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        // One linear turn every 1500 ms, restarting from 0 on each repeat.
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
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
        animator.start();
    }
}
