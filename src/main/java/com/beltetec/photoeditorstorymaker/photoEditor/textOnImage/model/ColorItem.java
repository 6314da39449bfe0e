package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model;

import android.graphics.Color;

/**
 * One preset color, given as "#rrggbb".
 */
public class ColorItem {

    final int color;

    public ColorItem(String hex) {
        color = Color.parseColor(hex);
    }
}
