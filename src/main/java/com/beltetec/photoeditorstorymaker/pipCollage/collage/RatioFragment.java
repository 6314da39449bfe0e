/*
 * Shows three aspect-ratio buttons and turns each tap into an AdsEventMessage posted on the
 * default EventBus, where a subscriber applies the ratio. The fragment keeps no state and calls no
 * other class directly; each button sends only its own string tag.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

public class RatioFragment extends Fragment {

    private TextView squareButton, fitButton, goldenRatioButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_ratio_change, container, false);

        squareButton = view.findViewById(R.id.squareButton);
        fitButton = view.findViewById(R.id.fitButton);
        goldenRatioButton = view.findViewById(R.id.goldenRatioButton);

        // The three listeners differ only in the tag, and a subscriber must match these exact
        // strings, "goldenration" included, so changing one here means changing the receiving side
        // too.
        squareButton.setOnClickListener(v -> {
            AdsEventMessage adsEventMessage = new AdsEventMessage();
            adsEventMessage.setTag("square");
            org.greenrobot.eventbus.EventBus.getDefault().post(adsEventMessage);
        });

        fitButton.setOnClickListener(v -> {
            AdsEventMessage adsEventMessage = new AdsEventMessage();
            adsEventMessage.setTag("fit");
            org.greenrobot.eventbus.EventBus.getDefault().post(adsEventMessage);
        });

        goldenRatioButton.setOnClickListener(v -> {
            AdsEventMessage adsEventMessage = new AdsEventMessage();
            adsEventMessage.setTag("goldenration");
            org.greenrobot.eventbus.EventBus.getDefault().post(adsEventMessage);
        });


        return view;
    }
}
