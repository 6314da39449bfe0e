package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k_2;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.common.frame.FrameOptions;

import java.util.ArrayList;

public class CollagePagerAdapter extends k_2 {

    FrameOptions frameOptions;
    Context context;
    private int type = -1;
    private Uri imageUri = null;
    public ArrayList<CategoryItem> photos;
    private final CollageListener listener;
    private String[] tabTitles
            = new String[] { "Shape", "Corner" , "Space", "Background"};

    public CollagePagerAdapter(FragmentManager fm, FrameOptions frameOptions, Context context,
                               int type, Uri imageUri, ArrayList<CategoryItem> photos, CollageListener listener) {
        super(fm);
        this.frameOptions = frameOptions;
        this.context = context;
        this.type = type;
        this.imageUri = imageUri;
        this.photos = photos;
        this.listener = listener;
        this.tabTitles = new String[] { context.getResources().getString(R.string.shape), context.getResources().getString(R.string.corner) ,
                context.getResources().getString(R.string.space), context.getResources().getString(R.string.background)};
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            FrameChoiceFragment frameChoiceFragment = new FrameChoiceFragment();
            frameChoiceFragment.setContext(context);
            frameChoiceFragment.setFrameOptions(frameOptions);
            return frameChoiceFragment;
        } else if (i == 1) {
            return CornerTuningFragment.newInstance(type, imageUri);
        } else if (i == 2) {
            CollageTuningFragment collageTuningFragment = new CollageTuningFragment();
            collageTuningFragment.configure(type, imageUri, 2, listener);
            return collageTuningFragment;
        } else {
            return BackgroundChoiceFragment.newInstance(context, photos);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return 4;
    }
}
