package com.beltetec.photoeditorstorymaker.storage.effect.pager;

import android.app.Fragment;
import android.app.FragmentManager;

import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.sticker.gallery.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.sticker.gallery.ImageImportFragment;
import com.beltetec.photoeditorstorymaker.sticker.gallery.StickerFragment;

import d.n.a.c_2;

import java.util.List;

import org.json.JSONArray;

/**
 * Pager whose first two pages are built fresh on every request. Later pages are taken from the
 * fragments list.
 */
public class EffectPagerAdapter extends c_2 {

    ImageProcessingActivity activity;
    JSONArray json;

    List<AssetJsonReader> fragments;
    String type;

    public EffectPagerAdapter(FragmentManager fm, List<AssetJsonReader> fragments, JSONArray json, String type, ImageProcessingActivity activity) {
        super(fm);
        this.type = type;
        this.activity = activity;
        this.fragments = fragments;
        this.json = json;
    }

    @Override
    public Fragment b(int i) {
        // Pages 0 and 1 never read the list, yet the page count is its size. The list therefore
        // needs entries at those indexes for the fixed pages to appear.
        if (i == 0) {
            ImageImportFragment imageImportFragment = new ImageImportFragment();
            imageImportFragment.init(type,activity);
            return imageImportFragment;
        } else if (i == 1) {
            StickerFragment stickerFragment = new StickerFragment();
            // 3 is the grid span count of the sticker page.
            stickerFragment.setup(json, 3, activity,type);
            return stickerFragment;
        }
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
