/*
 * Tests that LocaleHelper stores the chosen language where PrefsUtils reads it under "edfadn",
 * returns the caller's default only while nothing is stored, and applies the choice to the
 * application's resource configuration.
 */
package com.beltetec.photoeditorstorymaker.utils.locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beltetec.photoeditorstorymaker.utils.prefs.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void beforeAnyChoiceTheCallersDefaultIsReturned() {
        assertEquals("en", LocaleHelper.getLanguage(context, "en"));
        assertEquals("", PrefsUtils.getString(context, "edfadn"));
    }

    @Test
    public void theLanguageChosenInTheDialogIsSeenByEveryReader() {
        LocaleHelper.setLocale(context, "ar");
        assertEquals("ar", LocaleHelper.getLanguage(context, "en"));
        // Once a language is stored, the default argument is ignored, whatever it holds.
        assertEquals("ar", LocaleHelper.getLanguage(context, "kjdls"));
        // PermissionActivity and FagActivity read it through PrefsUtils
        assertEquals("ar", PrefsUtils.getString(context, "edfadn"));
        // setLocale changes the app's Resources configuration too, so its first locale becomes ar.
        assertEquals(new Locale("ar"), context.getResources().getConfiguration().getLocales().get(0));
    }
}
