/*
 * Builds a tabbed screen: four localized titles go to a CategoryPagerAdapter on the child fragment
 * manager, that adapter drives the ViewPager, and the TabLayout is linked to the pager for its
 * tabs. Tab text and indicator are all set to white.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.adapter.CategoryPagerAdapter;

public class ExploreFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    Activity activity;
    private CategoryPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);

        tabLayout = view.findViewById(R.id.exploreTabLayout);
        viewPager = view.findViewById(R.id.exploreViewPager);
        activity = getActivity();

        // The order of this array sets the tab order; reading the strings needs the fragment to be
        // attached, or activity is null.
        String[] tabTitles = {
                activity.getResources().getString(R.string.recent),
                activity.getResources().getString(R.string.categories),
                activity.getResources().getString(R.string.popular),
                activity.getResources().getString(R.string.favorites),
        };

        // A limit of 100 is far above the four pages, so each page stays alive once created
        // instead of being torn down.
        viewPager.setOffscreenPageLimit(100);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // TabLayout builds its tabs from the adapter's page titles, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The same color for normal and selected text means a selected tab is marked only by the
        // indicator.
        tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
        return view;
    }
}
