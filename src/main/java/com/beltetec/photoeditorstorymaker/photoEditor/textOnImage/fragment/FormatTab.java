package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ColorListener;

/**
 * Tab of alignment, style, size and padding controls. Every action goes to the ColorListener given
 * to setListener, as an integer code or a raw seek bar value.
 */
public class FormatTab extends Fragment implements View.OnClickListener {
    ImageView alignLeftButton;

    ImageView alignCenterButton;

    ImageView alignRightButton;

    ImageView boldButton;

    ImageView italicButton;

    SeekBar paddingSeekBar;

    ColorListener textEditListener;
    SeekBar textSizeSeekBar;


    ImageView allCapsButton;

    public void setListener(ColorListener textEditListener) {
        this.textEditListener = textEditListener;
    }

    /**
     * Alignment buttons send codes 1 (left), 2 (center) and 3 (right) to onTextAlignmentChanged.
     * Clicks made before a listener is set are dropped.
     */
    public void onClick(View view) {
        if (this.textEditListener != null) {
            switch (view.getId()) {
                case R.id.btn_align_center:
                    this.textEditListener.onTextAlignmentChanged(2);
                    break;
                case R.id.btn_align_left:
                    this.textEditListener.onTextAlignmentChanged(1);
                    return;
                case R.id.btn_align_right:
                    this.textEditListener.onTextAlignmentChanged(3);
                    return;
                default:
                    return;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_format, container, false);
        this.alignLeftButton = view.findViewById(R.id.btn_align_left);
        this.alignCenterButton = view.findViewById(R.id.btn_align_center);
        this.alignRightButton = view.findViewById(R.id.btn_align_right);


        this.alignCenterButton.setOnClickListener(this);
        this.alignLeftButton.setOnClickListener(this);
        this.alignRightButton.setOnClickListener(this);

        this.boldButton = view.findViewById(R.id.btn_bold);

        this.italicButton = view.findViewById(R.id.btn_italic);


        this.allCapsButton = view.findViewById(R.id.btn_all_caps);


        this.textSizeSeekBar = view.findViewById(R.id.seebar_text_size);

        // Progress goes unchanged to onSizeChanged. fromUser is ignored, so changes made in
        // code are sent as well.
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (FormatTab.this.textEditListener != null) {
                    FormatTab.this.textEditListener.onSizeChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.paddingSeekBar = view.findViewById(R.id.sbPadding);
        // Padding progress is sent raw to onStrokeChanged, using the range set in the layout.
        this.paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (FormatTab.this.textEditListener != null) {
                    FormatTab.this.textEditListener.onStrokeChanged(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bold, italic and all caps send codes 1, 2 and 3 to onHighlightStyleChanged. These handlers call
        // the listener without a null check, so setListener must run before the user can
        // tap them.
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditListener.onHighlightStyleChanged(1);
            }
        });

        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditListener.onHighlightStyleChanged(2);
            }
        });

        allCapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditListener.onHighlightStyleChanged(3);
            }
        });
        return view;
    }
}
