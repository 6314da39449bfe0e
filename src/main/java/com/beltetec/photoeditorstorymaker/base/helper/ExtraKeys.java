/*
 * Every key constant below holds the same extra name, so any of them writes or reads one single
 * extra. Each value constant repeats one of the four effect names.
 */
package com.beltetec.photoeditorstorymaker.base.helper;

/**
 * The extra that tells the erase screen which effect opened it, and its values.
 */
public class ExtraKeys {

    public static final String EFFECT_TYPE = "effect_type";
    public static final String EXTRA_KEY = EFFECT_TYPE;
    public static final String OPEN_MODE_KEY = EFFECT_TYPE;
    public static final String KEY_OPEN_FROM = EFFECT_TYPE;
    public static final String KEY_SOURCE = EFFECT_TYPE;

    public static final String NEON = "neon";
    public static final String DRIP = "drip";
    public static final String MOTION = "motion";
    public static final String WINGS = "wings";
    public static final String EXTRA_VALUE = NEON;
    public static final String OPEN_FROM_DRIP = DRIP;
    public static final String VALUE_SOURCE = MOTION;
    public static final String OPEN_MODE_VALUE = WINGS;
}
