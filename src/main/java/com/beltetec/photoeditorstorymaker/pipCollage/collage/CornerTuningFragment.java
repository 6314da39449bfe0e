/*
 * Turns a single corner slider into "onchangeCorner" messages on the default EventBus, posting on
 * every progress change with twice the slider value. One message object is created with the
 * fragment and reused for every post. Its tag is set once, when the view is created.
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

import org.greenrobot.eventbus.EventBus;

public class CornerTuningFragment extends Fragment {
    SeekBar cornerSeekBar;
    /**
     * Shared by every post, so subscribers receive the same instance each time, with its index
     * overwritten by the next change.
     */
    AdsEventMessage eventMessage = new AdsEventMessage();

    /**
     * Returns a plain fragment. Neither argument is stored.
     */
    public static CornerTuningFragment newInstance(int mode, Uri randomUri) {
        CornerTuningFragment fragment = new CornerTuningFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_corner_tuning, container, false);
        eventMessage.setTag("onchangeCorner");
        cornerSeekBar = view.findViewById(R.id.cornerBarFragment);
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Doubled before posting, so progress 12 gives index 24.
                eventMessage.setIndex(seekBar.getProgress() * 2);
                EventBus.getDefault().post(eventMessage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }
}
