/*
 * Shows one of three sliders (corner, space or blur), chosen by the mode that configure sets
 * before the view is built, and turns slider movement into collage changes. Space changes go only
 * to the CollageListener, and blur changes only to the EventBus as "onchangeBlur". Corner changes
 * go to both the listener and an "onchangeCorner" bus message.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.common.util.DensityUtils;
import com.beltetec.photoeditorstorymaker.store.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Tuning the collage space, corner and blur
 */
public class CollageTuningFragment extends Fragment {
    SeekBar spaceBar, cornerBar, blurBar;
    public CollageListener listener;
    /**
     * 1 selects the corner bar, 2 the space bar and 3 the blur bar. Any other value leaves all
     * three bars as the layout defines them.
     */
    public int mode = 1;
    public float density;

    /**
     * Must run before onCreateView, which reads mode to choose the visible bar and relies on
     * listener in the slider callbacks.
     */
    public void configure(int type, Uri imageUri, int mode, CollageListener listener) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_tuning, container, false);

        spaceBar = view.findViewById(R.id.spaceBar);
        cornerBar = view.findViewById(R.id.cornerBar);
        blurBar = view.findViewById(R.id.blurBar);
        // Two dp converted to pixels for the current screen.
        density = DensityUtils.dpToPx(Application.getAppContext(), 2);

        // The bars not chosen are set INVISIBLE rather than GONE, so they still take up their
        // space in the layout.
        if (mode == 1) {
            cornerBar.setVisibility(View.VISIBLE);
            spaceBar.setVisibility(View.INVISIBLE);
            blurBar.setVisibility(View.INVISIBLE);
        } else if (mode == 2) {
            spaceBar.setVisibility(View.VISIBLE);
            cornerBar.setVisibility(View.INVISIBLE);
            blurBar.setVisibility(View.INVISIBLE);
        } else if (mode == 3) {
            blurBar.setVisibility(View.VISIBLE);
            spaceBar.setVisibility(View.INVISIBLE);
            cornerBar.setVisibility(View.INVISIBLE);
        }

        spaceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A null listener drops space changes. Progress is doubled, so progress 15 sends
                // 30.
                if (listener != null) {
                    listener.onSpaceChanged( progress * 2);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        cornerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the space bar, this calls the listener without a null check, so configure
                // must have supplied one whenever the corner bar is in use.
                listener.onCornerChanged(progress);
                // Also posts the raw progress on the bus at every step of a drag, not only on
                // release.
                AdsEventMessage eventMessage = new AdsEventMessage();
                eventMessage.setTag("onchangeCorner");
                eventMessage.setIndex(seekBar.getProgress());
                EventBus.getDefault().post(eventMessage);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Posts only on release, carrying the final progress.
                AdsEventMessage eventMessage = new AdsEventMessage();
                eventMessage.setTag("onchangeBlur");
                eventMessage.setIndex(seekBar.getProgress());
                EventBus.getDefault().post(eventMessage);
            }
        });

        return view;
    }


}
