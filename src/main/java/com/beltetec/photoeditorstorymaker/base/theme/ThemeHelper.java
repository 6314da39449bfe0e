package com.beltetec.photoeditorstorymaker.base.theme;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app has one light theme: each screen is kept out of night mode.
 */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static void apply(Activity activity) {
        applyTheme(activity);
    }
}
