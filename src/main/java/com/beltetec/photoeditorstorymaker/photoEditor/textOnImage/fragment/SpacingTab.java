package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.SizeListener;

/**
 * Letter spacing and line height seek bars. Values go to the SizeListener given to
 * setListener.
 */
public class SpacingTab extends Fragment {

    SeekBar letterSpacingSeekBar;

    SeekBar lineHeightSeekBar;

    SizeListener spacingListener;

    public void setListener(SizeListener spacingListener) {
        this.spacingListener = spacingListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_spacing, container, false);

        this.letterSpacingSeekBar = view.findViewById(R.id.sbLetterSpacing);
        this.lineHeightSeekBar = view.findViewById(R.id.sbLineHeight);


        // Keeps the range from the layout. Progress is sent raw to onOffsetChanged,
        // including changes made in code.
        this.letterSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (SpacingTab.this.spacingListener != null) {
                    SpacingTab.this.spacingListener.onOffsetChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Range 0..250, sent raw to onLineSpacingChanged. fromUser is ignored, so changes made in
        // code are sent too.
        this.lineHeightSeekBar.setMax(250);
        this.lineHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (SpacingTab.this.spacingListener != null) {
                    SpacingTab.this.spacingListener.onLineSpacingChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return view;
    }
}
