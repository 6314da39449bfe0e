package com.beltetec.photoeditorstorymaker.utils.locale;

import android.content.Context;
import android.content.res.Configuration;

import com.beltetec.photoeditorstorymaker.utils.prefs.PrefsUtils;

import java.util.Locale;

/**
 * The language the user chose ("en", "bn", "ar" ...), kept through PrefsUtils under "edfadn".
 */
public class LocaleHelper {

    private static final String LANGUAGE_KEY = "edfadn";

    /**
     * Returns the stored language, or defaultLanguage when none has been chosen yet.
     */
    public static String getLanguage(Context context, String defaultLanguage) {
        String language = PrefsUtils.getString(context, LANGUAGE_KEY);
        return language.isEmpty() ? defaultLanguage : language;
    }

    /**
     * Stores the language and applies it to the resources of the given context.
     */
    public static void setLocale(Context context, String language) {
        PrefsUtils.putString(context, LANGUAGE_KEY, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
