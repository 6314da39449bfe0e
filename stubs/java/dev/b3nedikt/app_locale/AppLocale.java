// Stand-in for the AppLocale library (dev.b3nedikt.app_locale), which Maven Central does not serve:
// keeps the supported and the desired locale and wraps a context in the desired one.
package dev.b3nedikt.app_locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppLocale {

    private static List<Locale> supportedLocales = new ArrayList<>();
    private static Locale desiredLocale;

    private AppLocale() {
    }

    public static void setSupportedLocales(List<Locale> locales) {
        supportedLocales = new ArrayList<>(locales);
    }

    public static List<Locale> getSupportedLocales() {
        return supportedLocales;
    }

    public static void setDesiredLocale(Locale locale) {
        desiredLocale = locale;
    }

    public static Locale getDesiredLocale() {
        return desiredLocale;
    }

    /**
     * The context unchanged while no locale was chosen, else one whose resources use that locale.
     */
    public static Context wrap(Context base) {
        if (desiredLocale == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(desiredLocale);
        return base.createConfigurationContext(configuration);
    }
}
