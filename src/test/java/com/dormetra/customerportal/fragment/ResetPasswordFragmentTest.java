/*
 * Tests of the change-password page inside the settings screen, for member 1001. The right old
 * password writes the new one to the stub backend, shows the saved alert and returns to the
 * settings list. Empty or unequal new passwords and an empty old one fail without any request. A
 * wrong old password fails at the backend. When the member goes back before the answer, the
 * password still changes and no alert is shown.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;


import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.SettingActivity;

import org.junit.Test;

public class ResetPasswordFragmentTest extends AppTest {

    /**
     * The alerts here are tagged with the simple name "ResetPasswordFragment".
     */
    private static final String TAG = "ResetPasswordFragment";

    private String password() {
        // Reads member 1001's stored password straight from the backend table.
        return backend.find("members", "id", "1001").get("password").getAsString();
    }

    /** The member's settings with the change-password page open. */
    private static SettingActivity passwordPage() {
        SettingActivity settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.tvSettingPassword).performClick();
        // The page has opened once its old-password field exists.
        idleUntil(() -> settings.findViewById(R.id.etOldPassword) != null);
        return settings;
    }

    /**
     * Fills the old password, the new one and its repeat, then presses Confirm.
     */
    private static void confirm(SettingActivity settings, String old, String password, String repeat) {
        ((EditText) settings.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) settings.findViewById(R.id.etRePassword)).setText(password);
        ((EditText) settings.findViewById(R.id.etRePassword2)).setText(repeat);
        settings.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void theRightOldPasswordChangesTheMembersPasswordAndGoesBackToTheList() {
        signInAsMember();
        SettingActivity settings = passwordPage();

        // The new password contains a quote character, so it must reach the backend unchanged.
        confirm(settings, "secret123", "n3w-Pass\"word", "n3w-Pass\"word");
        // The alert appears only after the backend has answered.
        idleUntil(() -> dialog(settings, TAG) != null);
        assertEquals("n3w-Pass\"word", password());
        assertEquals(label("setting_alert_succresssave"), alertThenOk(settings, TAG));
        idleUntil(() -> settings.findViewById(R.id.tvSettingPassword) != null);
        assertNull(settings.findViewById(R.id.etOldPassword));
    }

    @Test
    public void emptyOrUnequalNewPasswordsAnEmptyOldOneAndAWrongOldOneFail() {
        signInAsMember();
        SettingActivity settings = passwordPage();

        // These three cases fail before any request is sent: empty new passwords, unequal ones and
        // an empty old one. The check after them confirms this.
        confirm(settings, "secret123", "", "");
        assertEquals(label("setting_alert_failsave"), alertThenOk(settings, TAG));
        confirm(settings, "secret123", "newpass1", "newpass2");
        assertEquals(label("setting_alert_failsave"), alertThenOk(settings, TAG));
        confirm(settings, "", "newpass1", "newpass1");
        assertEquals(label("setting_alert_failsave"), alertThenOk(settings, TAG));
        assertFalse(backend.requests.contains("/api/SettingResetPassword"));

        // A wrong old password does reach the backend, so the test waits for its alert, and the
        // stored password stays "secret123".
        confirm(settings, "wrong", "newpass1", "newpass1");
        idleUntil(() -> dialog(settings, TAG) != null);
        assertEquals(label("setting_alert_failsave"), alertThenOk(settings, TAG));
        assertEquals("secret123", password());
    }

    @Test
    public void anAnswerArrivingAfterTheUserWentBackChangesThePasswordWithoutAnAlert() {
        signInAsMember();
        SettingActivity settings = passwordPage();

        confirm(settings, "secret123", "newpass1", "newpass1");
        // Going back right after Confirm leaves the page before its answer arrives.
        settings.onBackPressed();
        idleUntil(() -> password().equals("newpass1"));
        // A further second gives a late alert time to appear before its absence is checked.
        idleUntil(() -> false, 1000);
        assertNull(dialog(settings, TAG));
        assertNotNull(settings.findViewById(R.id.tvSettingPassword));
    }
}
