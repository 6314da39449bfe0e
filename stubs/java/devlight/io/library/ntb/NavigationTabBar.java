// Stand-in for NavigationTabBar (devlight.io:navigationtabbar): not served by Maven
// Central. A row of model icons bound to a ViewPager: a tap selects the page, a page change selects the tab.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the width into equal cells, one per model. A tap's x picks the clamped cell (width 300,
 * three models, x 250 gives 250/100 = 2) and goes through setModelIndex, which fires the start
 * listener, stores the index, moves a bound pager only when that page exists and is not already
 * shown, redraws, then fires the end listener. The bar listens to its pager and forwards each
 * callback to the optional listener. A page that differs from the current one selects its tab, and
 * the pager already shows it, so no loop follows.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {

    private final List<Model> models = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnTabBarSelectedIndexListener onTabBarSelectedIndexListener;
    private boolean behaviorEnabled;
    private int index = -1;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.argb(48, 0, 0, 0));
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        setModelIndex(index);
    }

    public void setBehaviorEnabled(boolean behaviorEnabled) {
        this.behaviorEnabled = behaviorEnabled;
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.onTabBarSelectedIndexListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Selects the tab and, when bound, the pager page of the same index.
     */
    public void setModelIndex(int index) {
        if (models.isEmpty() || index < 0 || index >= models.size()) {
            return;
        }
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onStartTabSelected(models.get(index), index);
        }
        this.index = index;
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
        invalidate();
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onEndTabSelected(models.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !models.isEmpty() && getWidth() > 0) {
            int tapped = (int) (event.getX() / (getWidth() / (float) models.size()));
            setModelIndex(Math.min(Math.max(tapped, 0), models.size() - 1));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float cell = getWidth() / (float) models.size();
        int size = Math.min((int) cell, getHeight()) / 2;
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            if (i == index) {
                canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), selectedPaint);
            } else if (model.color != Color.TRANSPARENT) {
                Paint paint = new Paint();
                paint.setColor(model.color);
                canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
            }
            if (model.icon != null) {
                int left = (int) (i * cell + (cell - size) / 2);
                int top = (getHeight() - size) / 2;
                model.icon.setBounds(left, top, left + size, top + size);
                model.icon.draw(canvas);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != index) {
            setModelIndex(position);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private boolean badgeShowed;

        Model(Builder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
        }

        /**
         * No badge is ever drawn in this stub, so this only clears a flag; the library shows and
         * hides a badge drawn on the tab.
         */
        public void hideBadge() {
            badgeShowed = false;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
