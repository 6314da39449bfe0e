package com.beltetec.photoeditorstorymaker;

/**
 * Attribute arrays read by custom views, from the declare-styleables in res/values.
 */
public class Styleables {
    public static final int[] textImageView = R.styleable.TextImageView;
}
