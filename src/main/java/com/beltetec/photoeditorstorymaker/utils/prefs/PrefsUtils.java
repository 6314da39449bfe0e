package com.beltetec.photoeditorstorymaker.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string settings of the app ("app_settings" file); the language is kept here under
 * "edfadn".
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
