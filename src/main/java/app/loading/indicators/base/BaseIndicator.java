package app.loading.indicators.base;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One loading animation drawn into its owner view. The size type (0 to 4) picks one of the
 * indicator dimensions; subclasses set themselves up in init, which the constructor calls.
 */
public abstract class BaseIndicator {

    private final View view;
    private final int indicatorType;

    public BaseIndicator(View view, int indicatorType) {
        this.view = view;
        this.indicatorType = indicatorType;
        init();
    }

    public View getView() {
        return view;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    /**
     * The owner's size; indicators with a fixed size per type override these.
     */
    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    protected abstract void init();

    public abstract void draw(Canvas canvas, Paint paint, Paint paint2,
                              float width, float height,
                              float centerX, float centerY);

    protected abstract List<ValueAnimator> createAnimators();

    protected abstract void startAnimation();
}
