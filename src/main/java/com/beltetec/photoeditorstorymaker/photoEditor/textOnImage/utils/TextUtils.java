/*
 * Lists the font files under the assets fonts folder and loads one by its index in that list.
 * getFonts returns that same list, so its positions map straight to getTypeface; an index outside
 * it throws.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.List;

/**
 * The fonts the text tool offers: files in the assets folder "fonts/".
 */
public class TextUtils {

    static final String FONT_FOLDER = "fonts/";

    private static final List<String> FONTS = Arrays.asList("ab_2.ttf", "ab_3.ttf");

    public static List<String> getFonts() {
        return FONTS;
    }

    public static Typeface getTypeface(Context context, int position) {
        return Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + FONTS.get(position));
    }
}
