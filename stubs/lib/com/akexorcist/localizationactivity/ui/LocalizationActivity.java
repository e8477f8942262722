/*
 * Stand-in for the LocalizationActivity library (com.akexorcist.localizationactivity), which no
 * registry serves. Here it is an AppCompatActivity that keeps the chosen language in its own
 * SharedPreferences, applies it as the Locale of the resources' configuration when the activity is
 * created (falling back to the language given to setDefaultLanguage), and on setLanguage applies
 * the new Locale and then calls onAfterLocaleChanged().
 */
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    /** Same file and key as LocalizationApplicationDelegate reads in attachBaseContext. */
    private static final String PREFERENCES_NAME = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    private String defaultLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = currentLanguage();
        if (language != null) {
            applyLocale(language);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The language used while none has been set with setLanguage. Callers set it before
     * super.onCreate, which applies it.
     */
    public void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    /**
     * Remembers the language, applies its Locale to the resources and calls onAfterLocaleChanged.
     * Setting the language already in use changes nothing.
     */
    public void setLanguage(String language) {
        if (language.equals(currentLanguage())) {
            return;
        }
        preferences().edit().putString(KEY_LANGUAGE, language).apply();
        applyLocale(language);
        onAfterLocaleChanged();
    }

    /** Called after setLanguage has applied a new language; subclasses override it. */
    public void onAfterLocaleChanged() {
    }

    private String currentLanguage() {
        return preferences().getString(KEY_LANGUAGE, defaultLanguage);
    }

    private SharedPreferences preferences() {
        return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(String language) {
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
