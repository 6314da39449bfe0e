/*
 * Backs a fragment pager with two parallel lists. addFragment appends a page and its title
 * together, so index i in both lists names the same tab. getItem, getCount and getPageTitle read
 * those lists by position.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FontPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FontPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Fragments and titles have to be added only through here; adding to one list alone would make
     * getPageTitle fail or return the wrong tab's title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        //POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }
}
