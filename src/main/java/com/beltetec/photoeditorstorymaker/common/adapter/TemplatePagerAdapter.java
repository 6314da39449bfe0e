/*
 * Supplies the two pages of a ViewPager, template choice and blur tuning, with tab titles from
 * string resources. Everything passed to the constructor is handed to the fragments when getItem
 * creates them.
 */
package com.beltetec.photoeditorstorymaker.common.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.CollageListener;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.CollageTuningFragment;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.FrameChoiceFragment;
import com.beltetec.photoeditorstorymaker.templates.FrameOptions;

/**
 * The two tabs of the template editor: the template strip and the background blur.
 */
public class TemplatePagerAdapter extends FragmentPagerAdapter {
    private final FrameOptions frameOptions;
    private final Context context;
    private final int type;
    private final Uri imageUri;
    private final CollageListener listener;

    public TemplatePagerAdapter(FragmentManager fm, FrameOptions frameOptions, Context context,
                                int type, Uri imageUri, CollageListener listener) {
        // With this behaviour only the page on screen is resumed, and the other page is held at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.frameOptions = frameOptions;
        this.context = context;
        this.type = type;
        this.imageUri = imageUri;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        // Position 0 is the template list, and any other position falls through to the tuning
        // page.
        if (i == 0) {
            FrameChoiceFragment frameChoiceFragment = new FrameChoiceFragment();
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for that position yet, so these setters run once per created fragment.
            frameChoiceFragment.setContext(context);
            frameChoiceFragment.setFrameOptions(frameOptions);
            return frameChoiceFragment;
        }
        CollageTuningFragment collageTuningFragment = new CollageTuningFragment();
        // Passes the editor type, the photo Uri, the constant 3 and the collage listener.
        collageTuningFragment.configure(type, imageUri, 3, listener);
        return collageTuningFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same split as getItem: 0 is the template tab, anything else the blur
        // tab.
        return context.getString(position == 0 ? R.string.collage_tab_template : R.string.collage_tab_blur);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem, which builds exactly these two pages.
        return 2;
    }
}
