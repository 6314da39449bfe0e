/*
 * Wraps two SharedPreferences files. The instance API works on the "status_app" file, and its
 * writes commit synchronously through one shared editor. The static helpers store notch and
 * keyboard heights in a separate file and write with the asynchronous apply. The alias methods
 * forward to getString, getStringOrDefault and putString, so all string reads share one rule: a
 * missing key yields the empty string or the caller's default.
 */
package com.beltetec.photoeditorstorymaker.store.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    Context context;
    SharedPreferences prefs;
    /**
     * One editor, created in the constructor, is reused by every write of this instance.
     */
    SharedPreferences.Editor editor;
    int counter = 0;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("status_app", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Names a different file from the one the constructor opens, so the static height values
     * cannot be read through the instance getters.
     */
    private static String APPLICATION_PREFERENCES = "PHOTO_EDITOR_PRO_2019";
    private static String HEIGHT_OF_NOTCH = "height_of_notch";
    private static String HEIGHT_OF_KEYBOARD = "height_of_keyboard";

    public static void setNotchHeight(Context context, int value) {
        SharedPreferences getPrefs = context.getSharedPreferences(AppPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = getPrefs.edit();
        e.putInt(HEIGHT_OF_NOTCH, value);
        e.apply();
    }

    public static int getNotchHeight(Context context) {
        SharedPreferences getPrefs = context.getSharedPreferences(AppPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        // -1 means no notch height has been stored yet.
        return getPrefs.getInt(HEIGHT_OF_NOTCH, -1);
    }

    public static void setKeyboardHeight(Context context, int value) {
        SharedPreferences getPrefs = context.getSharedPreferences(AppPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = getPrefs.edit();
        e.putInt(HEIGHT_OF_KEYBOARD, value);
        e.apply();
    }

    public static int getKeyboardHeight(Context context) {
        SharedPreferences getPrefs = context.getSharedPreferences(AppPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        // -1 likewise means no keyboard height has been stored yet.
        return getPrefs.getInt(HEIGHT_OF_KEYBOARD, -1);
    }

    /**
     * Reads an int from the "status_app" file and returns default_value when the key is absent.
     */
    public int getInt2(String value, int default_value) {
        return prefs.getInt(value, default_value);
    }

    public String getString(String key) {
        if (prefs.contains(key)) {
            // The contains check runs first so that an absent key yields the empty string rather
            // than null.
            return prefs.getString(key, null);
        }
        return "";
    }

    public String getStringOrDefault(String key, String def) {
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return def;
    }

    /**
     * Skips the write entirely when the key is absent.
     */
    public void remove(String key) {
        if (prefs.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // commit blocks until the value is written to disk, unlike apply in the static setters.
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    // The names the callers use for the same three methods.
    public String get(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getString(String key, String def) {
        return getStringOrDefault(key, def);
    }

    public String getOrDefault(String key, String def) {
        return getStringOrDefault(key, def);
    }

    public String getValueOrDefault(String key, String def) {
        return getStringOrDefault(key, def);
    }

    public String getConfig(String key, String def) {
        return getStringOrDefault(key, def);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    // The names PremiumActivity calls for getString, getStringOrDefault and putString.
    public String d(String key) {
        return getString(key);
    }

    public String e(String key, String def) {
        return getStringOrDefault(key, def);
    }

    public void j(String key, String value) {
        putString(key, value);
    }
}
