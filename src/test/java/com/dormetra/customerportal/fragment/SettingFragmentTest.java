/*
 * Tests of the settings screen. A guest can open the language screen, while every other row shows
 * a login prompt whose OK opens login. A member opens the profile and verify screens, and the
 * password page, which Back leaves to return to the list and its title. Started screens are read
 * one at a time from Robolectric's queue of started intents.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ChooseLanguageActivity;
import com.dormetra.customerportal.activity.EditProfileActivity;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.SettingActivity;
import com.dormetra.customerportal.activity.VerifyActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingFragmentTest extends AppTest {

    /**
     * The guest's login prompt is tagged with the full class name.
     */
    private static final String TAG = SettingFragment.class.getName();

    /** The settings screen as the main menu and the account tab open it. */
    public static SettingActivity openSettings() {
        // The screen is built with an explicit intent that carries no extras.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static String started(SettingActivity settings) {
        // Takes the next started intent off the queue, so each call checks exactly one screen
        // start.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestGetsTheLanguagesAndForTheOtherRowsTheLoginPromptWhoseOkOpensLogin() {
        storeLanguageTable();
        SettingActivity settings = openSettings();

        assertEquals(label("setting_title"), ((TextView) settings.findViewById(R.id.settingToolbarTitle)).getText().toString());
        // The list shows these four rows in this order, with their text from the stored language
        // table.
        assertEquals(Arrays.asList(label("setting_title_language"), label("setting_title_information"),
                label("setting_title_repassword"), label("setting_title_verify")), texts(settings.findViewById(R.id.settingContentContainer)));
        settings.findViewById(R.id.tvSettingLanguage).performClick();
        assertEquals(ChooseLanguageActivity.class.getName(), started(settings));

        // Icon and text views are mixed here; each of these rows must show the login prompt for a
        // guest.
        for (int row : new int[]{R.id.ivSettingProfile, R.id.tvSettingPassword, R.id.ivSettingVerify}) {
            settings.findViewById(row).performClick();
            DialogFragment prompt = dialog(settings, TAG);
            assertEquals(label("home_alert_login"), message(prompt));
            // The prompt's OK opens login and closes the prompt.
            prompt.getView().findViewById(R.id.btnOk).performClick();
            assertEquals(LoginActivity.class.getName(), started(settings));
            assertNull(dialog(settings, TAG));
        }
    }

    @Test
    public void aMemberOpensProfileVerifyAndThePasswordPageThatBackLeaves() {
        signInAsMember();
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.tvSettingProfile).performClick();
        assertEquals(EditProfileActivity.class.getName(), started(settings));
        settings.findViewById(R.id.tvSettingVerify).performClick();
        assertEquals(VerifyActivity.class.getName(), started(settings));

        // The reset-password icon opens the same page as its text row.
        settings.findViewById(R.id.ivSettingResetPassword).performClick();
        idleUntil(() -> settings.findViewById(R.id.etOldPassword) != null);
        TextView title = settings.findViewById(R.id.settingToolbarTitle);
        assertEquals(label("setting_title_repassword"), title.getText().toString());
        // Back returns to the list and sets the settings title again, and the password page's
        // field is gone.
        settings.onBackPressed();
        idleUntil(() -> settings.findViewById(R.id.tvSettingPassword) != null);
        assertEquals(label("setting_title"), title.getText().toString());
        assertTrue(settings.findViewById(R.id.etOldPassword) == null);
    }
}
