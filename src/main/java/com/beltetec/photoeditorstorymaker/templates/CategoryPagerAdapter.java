/*
 * Supplies four ImageFragment pages to a fragment pager. The pages differ only in the "key" string
 * argument, which is the page index plus one.
 */
package com.beltetec.photoeditorstorymaker.templates;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltetec.photoeditorstorymaker.fragments.ImageFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Pages 0, 1 and 2 get the keys "1", "2" and "3". Every other index, including any beyond
        // getCount, falls through to the last branch and gets "4".
        if (i == 0) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("key", "1");
            imageFragment.setArguments(args);
            return imageFragment;
        } else if (i == 1) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("key", "2");
            imageFragment.setArguments(args);
            return imageFragment;
        } else if (i == 2) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("key", "3");
            imageFragment.setArguments(args);
            return imageFragment;
        } else {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("key", "4");
            imageFragment.setArguments(args);
            return imageFragment;
        }
    }

    @Override
    public int getCount() {
        // The count is fixed and has to match the branches in getItem, or pages beyond the third
        // would all repeat key "4".
        return 4;
    }
}
