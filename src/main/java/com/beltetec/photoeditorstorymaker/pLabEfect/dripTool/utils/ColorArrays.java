/*
 * Copies the colours of an array resource into an int array, in the same order.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

/**
 * Reads an array resource of colours.
 */
public class ColorArrays {

    public static int[] load(Resources resources, int arrayId) {
        TypedArray array = resources.obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry with no value reads as 0.
            colors[i] = array.getColor(i, 0);
        }
        // The TypedArray must be recycled once it has been read, so it is released here after the
        // loop.
        array.recycle();
        return colors;
    }
}
