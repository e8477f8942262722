/*
 * Tests the profile editor reached from the settings list. On open it loads the member's consent
 * over the app API and ticks the matching consent boxes. Confirm saves the consent and then sends
 * the profile to /api/SettingEditProfile, which updates the backend member row and the prefs and
 * shows a success or failure alert under the fragment's tag. An empty field fails before any
 * request goes out, and a failed consent save means the profile is never sent.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.EditProfileActivity;
import com.dormetra.customerportal.activity.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditProfileFragmentTest extends AppTest {

    /**
     * The fragment's class name is the tag its alerts are shown under.
     */
    private static final String TAG = EditProfileFragment.class.getName();

    /** The member's profile, opened from the settings list, with its consent boxes loaded. */
    private EditProfileActivity openProfile() {
        signInAsMember();
        return showProfile();
    }

    private EditProfileActivity showProfile() {
        // showProfile does not sign in, so a test can reopen the editor within the same session
        // after saving.
        SettingActivity settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.tvSettingProfile).performClick();
        EditProfileActivity profile = follow(settings);
        // The first box is ticked only once the consent has loaded, so waiting on both the call
        // and the tick marks the load as finished.
        idleUntil(() -> backend.requests.contains("/APPAPI/api.aspx") && ((CheckBox) profile.findViewById(R.id.check_box_one)).isChecked());
        return profile;
    }

    private static void set(EditProfileActivity profile, int field, String value) {
        ((EditText) profile.findViewById(field)).setText(value);
    }

    /** Picks the birthday in the date picker the field opens. */
    private static void pickBirthday(EditProfileActivity profile, int year, int month, int day) {
        profile.findViewById(R.id.etProfileDOB).performClick();
        // The picker uses zero-based months, so (1986, 0, 5) is 5 January, which is stored as
        // "5/1/1986", day first.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close makes sure the chosen date has reached the field before
        // the save.
        idleUntil(() -> !picker.isShowing());
    }

    private static String saveAndReadAlert(EditProfileActivity profile) {
        profile.findViewById(R.id.btnConfirm).performClick();
        idleUntil(() -> dialog(profile, TAG) != null);
        return message(dialog(profile, TAG));
    }

    @Test
    public void savingKeepsTheConsentAndTheChangedProfileInTheBackendAndTheApp() {
        EditProfileActivity profile = openProfile();
        assertEquals("Somchai", ((EditText) profile.findViewById(R.id.etProfileUsername)).getText().toString());
        assertEquals("somchai@example.com", ((EditText) profile.findViewById(R.id.etProfileEmail)).getText().toString());
        assertEquals("0812345678", ((EditText) profile.findViewById(R.id.etProfileMobile)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.rbMen)).isChecked());
        assertTrue(((CheckBox) profile.findViewById(R.id.check_box_two)).isChecked());

        set(profile, R.id.etProfileUsername, "Somsak");
        ((RadioButton) profile.findViewById(R.id.rbWomen)).setChecked(true);
        ((CheckBox) profile.findViewById(R.id.check_box_two)).setChecked(false);
        pickBirthday(profile, 1986, 0, 5);
        assertEquals(label("setting_alert_succresssave"), saveAndReadAlert(profile));

        // Unticking the second box is stored as IsConsentNews "0". The consent row's RefID is the
        // new first name joined to the last name: "SomsakJaidee".
        assertEquals("0", backend.find("consents", "RefID", "SomsakJaidee").get("IsConsentNews").getAsString());
        JsonObject member = backend.find("members", "id", "1001");
        assertEquals("Somsak", member.get("firstname").getAsString());
        assertEquals("female", member.get("gender").getAsString());
        assertEquals("5/1/1986", member.get("birthdate").getAsString());
        assertEquals("Somsak", prefs().getCustomerFirstname());
        assertEquals("Somsak Jaidee", prefs().getCustomerFullname());
        assertEquals("5/1/1986", prefs().getCutomerBirthday());
        assertEquals("female", prefs().getCustomerGender());

        // opened again under the new name, the profile shows the consent just saved
        EditProfileActivity again = showProfile();
        assertTrue(((CheckBox) again.findViewById(R.id.check_box_one)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_box_two)).isChecked());
    }

    @Test
    public void anEmptyFieldIsNotSentAndATakenEmailFailsWithoutChangingAnything() {
        EditProfileActivity profile = openProfile();
        set(profile, R.id.etProfileMobile, "");
        pickBirthday(profile, 1986, 0, 5);
        assertEquals(label("setting_alert_failsave"), saveAndReadAlert(profile));
        dialog(profile, TAG).getView().findViewById(R.id.btnOk).performClick();
        // The only app-API call is still the consent load, so the empty mobile stopped the save
        // before the consent request.
        assertEquals(1, backend.requests.stream().filter("/APPAPI/api.aspx"::equals).count());

        set(profile, R.id.etProfileMobile, "0812345678");
        set(profile, R.id.etProfileEmail, "malee@example.com");
        assertEquals(label("setting_alert_failsave"), saveAndReadAlert(profile));
        assertTrue(backend.requests.contains("/api/SettingEditProfile"));
        assertEquals("somchai@example.com", backend.find("members", "id", "1001").get("email").getAsString());
        assertEquals("somchai@example.com", prefs().getCustomerEmail());
    }

    @Test
    public void consentServerErrorsLeaveTheBoxesEmptyAndFailTheSaveWithoutSendingTheProfile() {
        backend.form("getConsent", form -> {
            throw new IllegalStateException("consent store down");
        });
        backend.form("saveConsent", form -> {
            throw new IllegalStateException("consent store down");
        });
        signInAsMember();
        SettingActivity settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.tvSettingProfile).performClick();
        EditProfileActivity profile = follow(settings);
        idleUntil(() -> calls("/APPAPI/api.aspx") == 1);
        // With the consent load failing, the test lets a second pass after the single call so any
        // late update would have landed, then checks the box is still empty.
        idleUntil(() -> false, 1000);
        assertFalse(((CheckBox) profile.findViewById(R.id.check_box_one)).isChecked());

        pickBirthday(profile, 1986, 0, 5);
        assertEquals(label("setting_alert_failsave"), saveAndReadAlert(profile));
        // The save tried the consent once more, making two API calls, and never reached the
        // profile endpoint.
        assertEquals(2, calls("/APPAPI/api.aspx"));
        assertEquals(0, calls("/api/SettingEditProfile"));
    }
}
