/*
 * Supplies the pages of the effect pager. Page 0 is always a new ImageImportFragment and page 1 a
 * new three-column StickerFragment, both set up with the stored type, activity and JSON. Later
 * pages are taken from the caller's list at the same index. The page count is the list size, so
 * the list's first two entries are counted but never returned.
 */
package com.beltetec.photoeditorstorymaker.storage.effect.pager;

import android.app.Fragment;
import android.app.FragmentManager;

import com.beltetec.photoeditorstorymaker.editor.sticker.gallery.StickerGridFragment;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.sticker.gallery.ImageImportFragment;
import com.beltetec.photoeditorstorymaker.sticker.gallery.StickerFragment;

import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.List;

import org.json.JSONArray;

public class EffectPagerAdapter extends FragmentStatePagerAdapter {

    ImageProcessingActivity activity;
    JSONArray json;

    List<StickerGridFragment> fragments;
    String type;

    public EffectPagerAdapter(FragmentManager fm, List<StickerGridFragment> fragments, JSONArray json, String type, ImageProcessingActivity activity) {
        super(fm);
        this.type = type;
        this.activity = activity;
        this.fragments = fragments;
        this.json = json;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            ImageImportFragment imageImportFragment = new ImageImportFragment();
            imageImportFragment.init(type,activity);
            return imageImportFragment;
        } else if (i == 1) {
            StickerFragment stickerFragment = new StickerFragment();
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
        // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and recreated whenever
        // notifyDataSetChanged is called.
        return -2;
    }
}
