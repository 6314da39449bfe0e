/*
 * Loads a font file from the assets fonts folder onto a text view and shows that file name as its
 * text, as a preview.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shows a font's name in that font.
 */
public class FontHelper {

    public static void applyFont(Context context, TextView textView, String font) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), TextUtils.FONT_FOLDER + font));
        textView.setText(font);
    }
}
