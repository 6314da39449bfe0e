/*
 * Checks that AppPreferences instances share one store. A value written through put or putString
 * on one instance is read back through each getter alias on a new instance. Absent keys read as ""
 * or as the caller's default, and remove clears keys. The static keyboard and notch heights are
 * stored apart from what an instance reads.
 */
package com.beltetec.photoeditorstorymaker.store.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueWrittenByOneScreenIsReadByAnotherUnderEveryName() {
        // Writing and reading through separate instances shows that the values go to shared
        // storage, not to instance fields.
        new AppPreferences(context).putString("SUBSCRIBED", "FALSE");
        new AppPreferences(context).put("ADMIN_INTERSTITIAL_TYPE", "ADMOB");

        AppPreferences reader = new AppPreferences(context);
        assertEquals("FALSE", reader.getString("SUBSCRIBED"));
        assertEquals("FALSE", reader.get("SUBSCRIBED"));
        assertEquals("FALSE", reader.getValue("SUBSCRIBED"));
        assertEquals("ADMOB", reader.getOrDefault("ADMIN_INTERSTITIAL_TYPE", "FACEBOOK"));
        assertEquals("ADMOB", reader.getConfig("ADMIN_INTERSTITIAL_TYPE", "FACEBOOK"));
    }

    @Test
    public void absentKeysReadAsEmptyOrTheCallersDefault() {
        AppPreferences prefs = new AppPreferences(context);
        // An absent key reads as the empty string, not null, through the one-argument getString.
        assertEquals("", prefs.getString("SUBSCRIBED"));
        assertEquals("none", prefs.getStringOrDefault("REDEEM_CODE_VALUE", "none"));
        assertEquals("0", prefs.getValueOrDefault("REDEEM_CODE_EXPIRE_VALUE", "0"));
        // When the explicit default is "", the result matches the one-argument form.
        assertEquals("", prefs.getString("SHOW_ADMOB_INTER_GLOBAL_COUNTER", ""));
    }

    @Test
    public void logoutRemovesTheUserKeys() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.putString("LOGGED", "TRUE");
        prefs.remove("LOGGED");
        // Removing NAME_USER, which was never set, must not throw.
        prefs.remove("NAME_USER");
        assertEquals("", new AppPreferences(context).getString("LOGGED"));
    }

    @Test
    public void notchAndKeyboardHeightsAreKeptApartFromTheInstanceFile() {
        // -1 is what getKeyboardHeight returns when no keyboard height has been stored.
        assertEquals(-1, AppPreferences.getKeyboardHeight(context));
        AppPreferences.setKeyboardHeight(context, 640);
        AppPreferences.setNotchHeight(context, 48);
        assertEquals(640, AppPreferences.getKeyboardHeight(context));
        assertEquals(48, AppPreferences.getNotchHeight(context));
        // Reading the same key through an instance's getInt2 still gives -1. The static setters
        // therefore store their values outside what an instance reads.
        assertEquals(-1, new AppPreferences(context).getInt2("height_of_keyboard", -1));
    }
}
