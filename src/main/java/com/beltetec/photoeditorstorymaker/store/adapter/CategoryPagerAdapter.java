/*
 * Supplies one fragment per title to a ViewPager, and the titles array fixes the page count.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltetec.photoeditorstorymaker.store.ui.follow.CategoriesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.FavoritesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.PopularFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public CategoryPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are chosen by position: 0 is a PopularFragment with category "created", 1 is
        // CategoriesFragment, 2 is a PopularFragment with no category set, and every position from
        // 3 up is a FavoritesFragment.
        if (position == 1) {
            return new CategoriesFragment();
        } else if(position == 0){
            PopularFragment popularFragment = new PopularFragment();
            popularFragment.setCategory("created");
            return popularFragment;
        } else if(position == 2){
            PopularFragment newFragment = new PopularFragment();
            return newFragment;
        } else {
            return new FavoritesFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes the position is below titles.length, as getCount bounds it.
        return titles[position];
    }
}
