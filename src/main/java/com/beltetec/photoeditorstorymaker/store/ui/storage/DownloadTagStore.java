/*
 * Keeps boolean flags and string values in one private SharedPreferences file named
 * "download_tags". Every category Tag method and every string alias ends in one of four base
 * methods, so a flag set through setStickerTag reads back true through isFrameTag or isDownloaded
 * for the same key. Writes use apply(), which updates the in-memory map at once and saves to disk
 * later, so a read right after a write in the same process already sees the new value.
 */
package com.beltetec.photoeditorstorymaker.store.ui.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of what has been downloaded ("<id>_<type>", font names, the asset-pack tags) and the
 * interstitial tap counter, kept in the "download_tags" file.
 */
public class DownloadTagStore {

    /**
     * One SharedPreferences instance per store object; the Context is used only in the constructor
     * and is not kept.
     */
    private final SharedPreferences prefs;

    public DownloadTagStore(Context context) {
        prefs = context.getSharedPreferences("download_tags", Context.MODE_PRIVATE);
    }

    public boolean isDownloaded(String key) {
        // An absent key reads as false, so anything never flagged counts as not downloaded.
        return prefs.getBoolean(key, false);
    }

    public void setDownloaded(String key, boolean value) {
        // Writing false stores an explicit false rather than removing the key; isDownloaded reads
        // both the same way.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The only string kept here is a counter, so an absent key reads as "0".
     */
    public String get(String key) {
        // SharedPreferences throws ClassCastException here if the key was written as a boolean
        // through setDownloaded, so each key must be used with one kind of value only.
        return prefs.getString(key, "0");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // The names the callers use for the same methods.
    public String getString(String key) {
        return get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    /**
     * The category Tag methods share one key space: the category is not part of the stored key, so
     * callers must keep keys distinct themselves.
     */
    public boolean isLightTag(String key) {
        return isDownloaded(key);
    }

    public void setLightTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    public boolean isFrameTag(String key) {
        return isDownloaded(key);
    }

    public void setFrameTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    public boolean isFitTag(String key) {
        return isDownloaded(key);
    }

    public void setFitTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    public boolean isNatureTag(String key) {
        return isDownloaded(key);
    }

    public void setNatureTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    public boolean isOverlayTag(String key) {
        return isDownloaded(key);
    }

    public void setOverlayTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    public boolean isStickerTag(String key) {
        return isDownloaded(key);
    }

    public void setStickerTag(String key, boolean value) {
        setDownloaded(key, value);
    }

    /**
     * Only a setter exists for effects; the flag is read back through isDownloaded.
     */
    public void setEffectTag(String key, boolean value) {
        setDownloaded(key, value);
    }
}
