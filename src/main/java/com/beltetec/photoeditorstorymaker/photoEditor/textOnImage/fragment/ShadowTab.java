/*
 * Sends shadow settings to the PaddingListener. A color from a swatch through onColorSelected, or
 * from the picker dialog, goes to onShadowColorChanged. The radius bar feeds onShadowStyleChanged
 * and the offset bar feeds onShadowOffsetChanged. Calls are dropped while no listener is set. Both
 * bars get their range and start value before their change listeners are attached, so building the
 * view sends nothing.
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.PaddingListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.RoundFrameLayout;
import com.beltetec.photoeditorstorymaker.storage.adapter.ColorAdapter;

import java.util.Objects;

/**
 * Shadow controls. Values go to the PaddingListener given to setListener.
 */
public class ShadowTab extends Fragment implements ColorAdapter.ColorClickListener {
    SeekBar dyShadowSeekBar;

    SeekBar radiusShadowSeekBar;

    RoundFrameLayout shadowColorButton;

    PaddingListener shadowListener;

    /**
     * Swatch value from ColorAdapter goes to onShadowColorChanged, the same call the picker dialog
     * makes with its chosen color.
     */
    public void onColorSelected(int i) {
        if (this.shadowListener != null) {
            this.shadowListener.onShadowColorChanged(i);
        }
    }

    public void setListener(PaddingListener shadowListener) {
        this.shadowListener = shadowListener;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_shadow, container, false);


        this.dyShadowSeekBar = view.findViewById(R.id.sb_Dy_shadow);
        this.radiusShadowSeekBar = view.findViewById(R.id.sb_dRadius_shadow);


        this.shadowColorButton = view.findViewById(R.id.btn_picker_color_shadow);
        this.shadowColorButton.setOnClickListener(this::openColorPicker);

        // Range 0..20, starting at 5. A progress of 0 is never sent, so the smallest radius the
        // listener gets from this bar is 1. Dragging to 0 leaves the last value sent in place.
        this.radiusShadowSeekBar.setMax(20);
        this.radiusShadowSeekBar.setProgress(5);
        this.radiusShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ShadowTab.this.shadowListener != null && progress != 0) {
                    ShadowTab.this.shadowListener.onShadowStyleChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Range 0..150, reduced by integer division. Progress 37 sends 3, every value from 0 to 9
        // sends 0, and 150 sends 15. The listener therefore sees 0..15 and gets the same value
        // repeated within each step of ten.
        this.dyShadowSeekBar.setMax(150);
        this.dyShadowSeekBar.setProgress(0);
        this.dyShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ShadowTab.this.shadowListener != null) {
                    ShadowTab.this.shadowListener.onShadowOffsetChanged(progress / 10);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    /**
     * A picked color counts only when a listener is set. It then goes to onShadowColorChanged,
     * fills the button and gives it the icChecked stroke. Otherwise the dialog result is dropped.
     */
    private void applyPickedColor(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        if (shadowListener != null) {
            this.shadowListener.onShadowColorChanged(selectedColor);
            this.shadowColorButton.getDelegate().setFillColor(selectedColor);
            this.shadowColorButton.getDelegate().setStrokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.icChecked));
        }
    }

    private void openColorPicker(View view) {
        // Uses the same dialog setup as the highlight picker: a flower wheel, density 12, OK to
        // applyPickedColor and a Cancel that changes nothing. requireNonNull throws when no
        // activity is attached.
        ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(Objects.requireNonNull(getActivity()));
        colorPicker.setTitle("Select color");
        colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPicker.density(12);
        colorPicker.setPositiveButton("OK", (dialog, selectedColor, allColors) ->
                applyPickedColor(dialog, selectedColor, allColors));
        colorPicker.setNegativeButton("Cancel", (dialog, which) -> {
        });
        colorPicker.build().show();
    }
}
