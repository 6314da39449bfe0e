/*
 * Pages an intro carousel in a ViewPager, one page per entry of the slide type list. Each page is
 * inflated afresh in instantiateItem, added to the container and used itself as the page key. That
 * is why isViewFromObject compares by identity and destroyItem removes that same view. saveState
 * returns null, so nothing about the pages is kept across a restore.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;
import java.util.List;

public class IntroSlidePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The empty list is replaced by the constructor's argument, which is kept as the same object;
     * getCount follows its size.
     */
    private List<Integer> slideTypes = new ArrayList();

    public IntroSlidePagerAdapter(Context context, List<Integer> types) {
        this.slideTypes = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.slideTypes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unknown slide types fall back to the first slide layout
        View view = mLayoutInflater.inflate(R.layout.intro_slide_1, container, false);
        // Types 1 to 5 pick intro_slide_1 to intro_slide_5; any other value keeps the view
        // inflated above. Example: a type of 7 shows intro_slide_1, while type 1 inflates that
        // layout a second time.
        int slideType = this.slideTypes.get(position).intValue();
        if (slideType != 1) {
            if (slideType != 2) {
                if (slideType != 3) {
                    if (slideType != 4) {
                        if (slideType == 5) {
                            view = mLayoutInflater.inflate(R.layout.intro_slide_5, container, false);
                        }
                    } else {
                        view = mLayoutInflater.inflate(R.layout.intro_slide_4, container, false);
                    }
                } else {
                    view = mLayoutInflater.inflate(R.layout.intro_slide_3, container, false);
                }
            } else {
                view = mLayoutInflater.inflate(R.layout.intro_slide_2, container, false);
            }
        } else {
            view = mLayoutInflater.inflate(R.layout.intro_slide_1, container, false);
        }
        container.addView(view);
        return view;
    }

    /**
     * Older overload taking a plain View; it casts the container to ViewPager and removes the page
     * view from it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
