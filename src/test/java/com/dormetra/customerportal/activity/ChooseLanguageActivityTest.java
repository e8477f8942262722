/*
 * Robolectric tests of the language chooser reached from the settings screen. Both tests store the
 * language table, open the chooser through the settings language row and tap a language, then
 * check the stored code, the restart intent and the texts that screens show next.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.SettingFragmentTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChooseLanguageActivityTest extends AppTest {

    /**
     * Goes the way a user does, first settings and then a click on its language row; follow gives
     * back the chooser that this click started.
     */
    private static ChooseLanguageActivity openFromSettings() {
        SettingActivity settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.ivSettingLanguage).performClick();
        return follow(settings);
    }

    @Test
    public void englishRestartsTheAppFromTheLauncherWhoseScreensThenSpeakEnglish() {
        storeLanguageTable();
        ChooseLanguageActivity choose = openFromSettings();
        // Before any choice the chooser's window shows Thai texts, in this order: the title, then
        // the Thai, English and Chinese names. The Thai tick is the one shown.
        assertEquals(Arrays.asList(label("setting_title_language", "th"), label("setting_label_thai", "th"),
                label("setting_label_eng", "th"), label("setting_label_zh", "th")), texts(choose.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.ivThaiCheck).getVisibility());

        // The English row stores en and restarts at the launcher's own component with CLEAR_TOP
        // set, so the screens above that component are cleared.
        choose.findViewById(R.id.tvUk).performClick();
        assertEquals("en", prefs().getCurrentLang());
        Intent restart = shadowOf(choose).getNextStartedActivity();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(launcher.getComponent(), restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The relaunch must land on MainTwoActivity, and settings opened afresh now show English
        // titles.
        Activity home = launch();
        assertTrue(home instanceof MainTwoActivity);
        SettingActivity settings = SettingFragmentTest.openSettings();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.settingToolbarTitle)).getText().toString());
        assertEquals("Language", ((TextView) settings.findViewById(R.id.tvSettingLanguage)).getText().toString());
    }

    @Test
    public void chineseIsStoredAsZhCnAndMarkedWithChineseLabelsWhenTheScreenOpensAgain() {
        storeLanguageTable();
        ChooseLanguageActivity choose = openFromSettings();
        choose.findViewById(R.id.ivCn).performClick();
        assertEquals("zh-cn", prefs().getCurrentLang());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // The stored code is zh-cn, while the configuration's locale carries only the language zh.
        assertEquals("zh", choose.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A chooser built with no intent reads the stored choice: the Chinese label in zh-cn
        // texts, the Chinese tick shown and the Thai tick gone.
        ChooseLanguageActivity again = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertEquals(label("setting_label_zh", "zh-cn"), ((TextView) again.findViewById(R.id.tvCn)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivCnCheck).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ivThaiCheck).getVisibility());
        assertEquals("zh", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
