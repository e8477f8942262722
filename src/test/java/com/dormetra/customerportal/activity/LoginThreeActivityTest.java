/*
 * Tests of the registration screen: the whole path from the second login screen, each form check
 * with its alert, a refusal from the server, and a Facebook user whose form is empty. After each
 * click, alertThenOk reads the alert shown under the register tag and taps OK. The tests then
 * check the backend's members and consents tables and the login stored in prefs.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginThreeActivityTest extends AppTest {

    /**
     * Tag under which the screen's alerts are found.
     */
    private static final String TAG = "TabRegisterFragment";

    /**
     * Fills the fields that the cases vary and fixes the first and last names; gender and consent
     * are left to the caller.
     */
    private static void fill(Activity screen, String email, String password, String again, String mobile) {
        ((EditText) screen.findViewById(R.id.etRegisterEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etRegisterPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etRegisterRePassword)).setText(again);
        ((EditText) screen.findViewById(R.id.etRegisterName)).setText("Ann");
        ((EditText) screen.findViewById(R.id.etRegisterLastName)).setText("Lee");
        ((EditText) screen.findViewById(R.id.etRegisterPhoneNumber)).setText(mobile);
    }

    @Test
    public void registerFromTheLoginScreenSavesConsentAddsTheMemberAndReturnsOk() {
        storeLanguageTable();
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        login.findViewById(R.id.text_view_register).performClick();
        // The register link starts the registration for a result. Its intent builds the screen, so
        // the result can be handed back to the login screen later.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginThreeActivity register = Robolectric.buildActivity(LoginThreeActivity.class, started).setup().get();
        // The id the backend will give to the next member, read before registering.
        String newId = String.valueOf(backend.nextId("members", "id"));

        fill(register, "ann@example.com", "pass1234", "pass1234", "0811112222");
        // the choice changes from male to female: the last choice counts
        ((RadioButton) register.findViewById(R.id.rbMen)).setChecked(true);
        ((RadioButton) register.findViewById(R.id.rbWomen)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.tvRegister).performClick();
        idleUntil(() -> dialog(register, TAG) != null);

        assertEquals(label("register_alert_complete"), alertThenOk(register, TAG));
        assertTrue(register.isFinishing());
        JsonObject member = backend.find("members", "email", "ann@example.com");
        assertEquals(newId, member.get("id").getAsString());
        // The member gets an empty ref_id. The consent's RefID is the first and last name run
        // together, with privacy 1 from the checked box and news 0.
        assertEquals("", member.get("ref_id").getAsString());
        assertEquals("female", member.get("gender").getAsString());
        assertEquals("pass1234", member.get("password").getAsString());
        JsonObject consent = backend.find("consents", "RefID", "AnnLee");
        assertEquals("1", consent.get("IsConsentPrivacy").getAsString());
        assertEquals("0", consent.get("IsConsentNews").getAsString());
        // Registering also logs in: prefs hold the new id, the first and last names joined by a
        // space, and the login flag.
        assertEquals(newId, prefs().getCustomerId());
        assertEquals("Ann Lee", prefs().getCustomerFullname());
        assertTrue(prefs().getLogin());

        // the login screen hands the success on to the guest home
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), new Intent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void eachCheckShowsItsAlertAndATakenEmailShowsTheServersMessage() {
        storeLanguageTable();
        LoginThreeActivity register = Robolectric.buildActivity(LoginThreeActivity.class).setup().get();
        // Member count taken first, to show at the end that no case added a member.
        int members = backend.table("members").size();

        fill(register, "ann@example.com", "pass1234", "pass1234", "0811112222");
        register.findViewById(R.id.tvRegister).performClick();
        // Each case leaves one thing wrong: first no gender, then an email without an at sign, a
        // mobile that is not digits, then passwords that differ.
        assertEquals("no gender", label("register_alert_data"), alertThenOk(register, TAG));
        ((RadioButton) register.findViewById(R.id.rbMen)).setChecked(true);

        fill(register, "ann.example.com", "pass1234", "pass1234", "0811112222");
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals(label("register_alert_email"), alertThenOk(register, TAG));

        fill(register, "ann@example.com", "pass1234", "pass1234", "phone");
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals(label("register_alert_mobile"), alertThenOk(register, TAG));

        fill(register, "ann@example.com", "pass1234", "pass12345", "0811112222");
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals(label("register_alert_password"), alertThenOk(register, TAG));
        // A mismatch also empties the repeat field, and none of these cases sent a request to the
        // api.aspx path.
        assertEquals("", ((EditText) register.findViewById(R.id.etRegisterRePassword)).getText().toString());
        assertFalse(backend.requests.contains("/APPAPI/api.aspx"));

        fill(register, "malee@example.com", "pass1234", "pass1234", "0811112222");
        register.findViewById(R.id.tvRegister).performClick();
        idleUntil(() -> dialog(register, TAG) != null);
        // This email already exists in the backend, so the server's message follows the failure
        // label on a new line. No login is stored, the screen stays open and no member is added.
        assertEquals(label("register_alert_faile") + "\nThis email is already registered.", alertThenOk(register, TAG));
        assertFalse(prefs().getLogin());
        assertFalse(register.isFinishing());
        assertEquals(members, backend.table("members").size());
    }

    @Test
    public void aFacebookUserWhoseFormIsIncompleteIsNotLoggedIn() {
        storeLanguageTable();
        // what the Facebook sign-in stores (TabLoginFragment's Graph callback)
        prefs().edit().putCustomerEmail("ann@example.com").putCustomerFirstname("Ann").putCustomerLastname("Lee")
                .putCustomerFbId("10001").putCustomerFbEmail("ann@example.com").putFbLogin(true).apply();
        LoginThreeActivity register = Robolectric.buildActivity(LoginThreeActivity.class).setup().get();

        // Only prefs hold the Facebook profile, so the click still gets the data alert and no
        // login is stored.
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals(label("register_alert_data"), alertThenOk(register, TAG));
        assertFalse(prefs().getLogin());
    }
}
