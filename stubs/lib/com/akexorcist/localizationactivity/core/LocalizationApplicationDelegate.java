/*
 * Stand-in for the LocalizationActivity library's application delegate
 * (com.akexorcist.localizationactivity), which no registry serves. Here attachBaseContext returns
 * the base context with the language that LocalizationActivity.setLanguage stored applied as its
 * Locale, or the context unchanged while none is stored. The Application passed to the constructor
 * is not used, so null (getApplication() in a field initialiser) is accepted.
 */
package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationApplicationDelegate {

    /** Same file and key as LocalizationActivity writes in setLanguage. */
    private static final String PREFERENCES_NAME = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    public LocalizationApplicationDelegate(Application application) {
    }

    public Context attachBaseContext(Context context) {
        String language = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null);
        if (language == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
