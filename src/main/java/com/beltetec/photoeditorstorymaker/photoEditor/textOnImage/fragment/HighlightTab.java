/*
 * Feeds highlight settings to the ShadowListener. A color reaches onBackgroundColorChanged either
 * from a ColorAdapter swatch through onColorSelected or from a picker dialog opened by the round
 * button. The transparency bar reaches onOpacityChanged and the radius bar reaches
 * onBackgroundStyleChanged. Every call is skipped while no listener is set, so setListener may run
 * before or after onCreateView, but the view fields are only filled by onCreateView.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ShadowListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.RoundFrameLayout;
import com.beltetec.photoeditorstorymaker.storage.adapter.ColorAdapter;

import java.util.Objects;

/**
 * Tab for highlight color, transparency and corner radius. Values go to the ShadowListener given
 * to setListener.
 */
public class HighlightTab extends Fragment implements ColorAdapter.ColorClickListener {
    ColorAdapter colorAdapter;

    RecyclerView colorRecycler;

    RoundFrameLayout colorPickerButton;

    ShadowListener highlightListener;

    SeekBar radiusSeekBar;

    SeekBar transparencySeekBar;

    /**
     * Called by ColorAdapter when a swatch is picked. The value goes to onBackgroundColorChanged, the
     * same call the picker dialog makes with its chosen color.
     */
    public void onColorSelected(int i) {
        if (this.highlightListener != null) {
            this.highlightListener.onBackgroundColorChanged(i);
        }
    }

    public void setListener(ShadowListener highlightListener) {
        this.highlightListener = highlightListener;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_highlight, container, false);
        this.transparencySeekBar = view.findViewById(R.id.sbTranparencyHighlight);
        this.radiusSeekBar = view.findViewById(R.id.sbRadius);
        this.colorRecycler = view.findViewById(R.id.recycler_color_highlight);
        this.colorRecycler.setHasFixedSize(true);
        // Orientation 0 is horizontal, so the swatches scroll sideways.
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        // The fragment itself is passed as the click listener, so swatch taps arrive in
        // onColorSelected.
        this.colorAdapter = new ColorAdapter(getActivity(), this);
        this.colorRecycler.setAdapter(this.colorAdapter);

        // Progress is reset before the range is widened to 0..255 and before the change listener
        // is attached, so the reset sends nothing. After that, each progress value, whether set by
        // the user or by code, goes raw to onOpacityChanged.
        this.transparencySeekBar.setProgress(0);
        this.transparencySeekBar.setMax(255);
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (HighlightTab.this.highlightListener != null) {
                    HighlightTab.this.highlightListener.onOpacityChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Range 0..100, sent raw to onBackgroundStyleChanged. It is reset before the listener is
        // attached, so the reset sends nothing.
        radiusSeekBar.setMax(100);
        radiusSeekBar.setProgress(0);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (highlightListener != null) {
                    highlightListener.onBackgroundStyleChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.colorPickerButton = view.findViewById(R.id.btn_picker_color_highlight);
        // The clicked view is ignored, and openColorPicker builds a new dialog on each tap.
        this.colorPickerButton.setOnClickListener(this::openColorPicker);
        return view;
    }

    /**
     * Without a listener the picked color is dropped and the button keeps its look. With a
     * listener, the button is filled with the color and gets the icChecked stroke, and
     * requireNonNull throws if the fragment has no context.
     */
    private void applyPickedColor(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        if (highlightListener != null) {
            this.highlightListener.onBackgroundColorChanged(selectedColor);
            this.colorPickerButton.getDelegate().setFillColor(selectedColor);
            this.colorPickerButton.getDelegate().setStrokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.icChecked));
        }
    }

    private void openColorPicker(View view) {
        // requireNonNull throws if the fragment is not attached to an activity when the button is
        // tapped.
        ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(Objects.requireNonNull(getActivity()));
        colorPicker.setTitle("Select color");
        colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPicker.density(12);
        // OK hands the chosen color to applyPickedColor, and Cancel closes the dialog without any
        // change.
        colorPicker.setPositiveButton("OK", (dialog, selectedColor, allColors) ->
                applyPickedColor(dialog, selectedColor, allColors));
        colorPicker.setNegativeButton("Cancel", (dialog, which) -> {
        });
        colorPicker.build().show();
    }
}
