/*
 * Offers three ways to set the text color and sends each result to one IntValueListener. A
 * horizontal swatch list reports taps through onColorSelected. A picker button opens a color-wheel
 * dialog whose result goes through applyColor. A 0-255 seek bar reports alpha through
 * onTextAlphaChanged. All three drop their values while no listener has been set with setListener.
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
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.IntValueListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.RoundFrameLayout;
import com.beltetec.photoeditorstorymaker.storage.adapter.ColorAdapter;

import java.util.Objects;

public class ColorTab extends Fragment implements ColorAdapter.ColorClickListener {

    RecyclerView colorList;
    ColorAdapter colorAdapter;
    RoundFrameLayout pickerButton;
    SeekBar transparencySeekBar;
    /**
     * Receives both color and alpha changes; it stays null until setListener is called, and every
     * callback checks for that.
     */
    IntValueListener colorChangeListener;

    /**
     * The dialog result goes to the listener as the text color. The picker button is repainted
     * with that color only when a listener is set.
     */
    private void applyColor(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        if (colorChangeListener != null) {
            colorChangeListener.onTextColorChanged(selectedColor);
            // The button previews the chosen color as its fill, with the theme's primary color as
            // its outline.
            pickerButton.getDelegate().setFillColor(selectedColor);
            pickerButton.getDelegate().setStrokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorPrimary));
        }
    }

    private void showColorDialog(View view) {
        // Builds a flower-style color wheel dialog. Only OK applies a color; Cancel closes it with
        // no change.
        ColorPickerDialogBuilder.with(Objects.requireNonNull(getActivity()))
                .setTitle("Select color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                    // Forwards the dialog's chosen color; the full color array is passed along but
                    // not read by applyColor.
                    applyColor(dialog, selectedColor, allColors);
                    // on color selected
                })
                .setNegativeButton("Cancel", (dialog, which) -> {

                })
                .build().show();
    }


    /**
     * Swatch taps are forwarded as the text color and dropped when no listener is set.
     */
    @Override
    public void onColorSelected(int colorCode) {
        if (colorChangeListener != null) {
            colorChangeListener.onTextColorChanged(colorCode);
        }
    }

    public void setListener(IntValueListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_color, container, false);
        transparencySeekBar = view.findViewById(R.id.sbTranparencyText);

        colorList = view.findViewById(R.id.recycler_color_text);
        colorList.setHasFixedSize(true);
        // The swatches scroll horizontally, and this fragment is the adapter's click target, so
        // swatch taps arrive in onColorSelected.
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(getActivity(), this);
        colorList.setAdapter(colorAdapter);
        pickerButton = view.findViewById(R.id.btn_picker_color_text);
        pickerButton.setOnClickListener(view1 -> ColorTab.this.showColorDialog(view1));

        // The range 0-255 matches an 8-bit alpha channel, and starting at 255 means fully opaque.
        // Both are set before the listener is attached, so this initial value fires no alpha
        // callback.
        transparencySeekBar.setMax(255);
        transparencySeekBar.setProgress(255);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The value is forwarded for both user drags and programmatic changes, since the
                // fromUser flag is not checked.
                if (colorChangeListener != null) {
                    colorChangeListener.onTextAlphaChanged(i);
                }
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
