/*
 * Tests the login screen under Robolectric against the backend object inherited from AppTest. Each
 * test builds the screen and fills both fields through logIn. It then idles until the asynchronous
 * answer shows up as a finished screen, a dialog, a stored preference or a backend row. Two tests
 * start from the guest home and hand the login's result back to it, to check where the home goes
 * next. stored takes a comparable snapshot of the preference file, so a real login can be checked
 * against AppTest's signIn shortcut.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginTwoActivityTest extends AppTest {

    /**
     * Every dialog this screen shows is looked up under this tag: the validation alerts, the
     * server alerts and the forgot-password dialog.
     */
    private static final String TAG = "LoginMainTwoFragment";

    /**
     * Copies every preference entry into a new map and replaces the "cutomer_login_data" string
     * with its parsed JSON tree. Two snapshots then compare equal when the stored JSON has the
     * same content, even if its key order or spacing differs. It is only called after a login has
     * written that entry.
     */
    private static Map<String, Object> stored() {
        // The map returned by getAll must not be modified, so it is copied before the put below.
        Map<String, Object> all = new HashMap<>(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.asw.customerportal.preference", Context.MODE_PRIVATE).getAll());
        all.put("cutomer_login_data", JsonParser.parseString((String) all.get("cutomer_login_data")));
        return all;
    }

    /**
     * Sets both fields before clicking, so the screen's checks read exactly these values. An empty
     * string leaves a field blank, which triggers the empty-field alerts.
     */
    private static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void loginFromTheGuestHomeStoresTheMemberRegistersTheDeviceAndOpensVerify() {
        storeLanguageTable();
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        home.findViewById(R.id.tvLogin).performClick();
        // The home starts the login for a result. This same Intent is passed back through
        // receiveResult later, so the home matches the answer to its request.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class, started).setup().get();

        logIn(login, "malee@example.com", "malee2026");
        // Login answers asynchronously. The screen finishes only after a successful answer, so
        // this also waits for the stored login.
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Device registration is a separate request that can land after the screen has finished,
        // so the test waits for the row instead of checking at once.
        idleUntil(() -> backend.find("devices", "userid", "1002") != null);
        assertEquals("2", backend.find("devices", "userid", "1002").get("devicetyp").getAsString());

        // what the login stored is what AppTest.signIn stores
        Map<String, Object> afterLogin = stored();
        // The preferences are cleared and then rebuilt by AppTest's shortcut. Both snapshots must
        // match, so tests that use signIn start from the same state as a real login.
        prefs().edit().clear().apply();
        signIn("malee@example.com");
        assertEquals(stored(), afterLogin);

        // member 1002 has no ref id yet: the home sends it to verify
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, new Intent());
        // The home also finishes itself, so back cannot return to the guest home.
        assertEquals(VerifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirAlertsWhoseOkClosesThem() {
        storeLanguageTable();
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();

        // The checks run in this order so each alert is seen: both fields empty gives the general
        // failure text, a missing email gives the email text, and a missing password gives the
        // password text.
        logIn(login, "", "");
        assertEquals(label("login_alert_faile"), alertThenOk(login, TAG));
        logIn(login, "", "secret123");
        assertEquals(label("register_alert_email"), alertThenOk(login, TAG));
        logIn(login, "somchai@example.com", "");
        assertEquals(label("register_alert_password"), alertThenOk(login, TAG));
        // backend.requests holds the paths called. HomeLogin is absent, which shows these checks
        // run before any network call.
        assertFalse(backend.requests.contains("/api/HomeLogin"));

        logIn(login, "somchai@example.com", "wrong");
        // The wrong-password alert appears only once the server answers, so the test waits for a
        // dialog first.
        idleUntil(() -> dialog(login, TAG) != null);
        assertEquals(label("login_alert_faile"), alertThenOk(login, TAG));
        // A refused login stores nothing and keeps the user on the screen.
        assertFalse(prefs().getLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aVerifiedMemberGoesToTheMemberHome() {
        storeLanguageTable();
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        home.findViewById(R.id.tvLogin).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class, started).setup().get();

        // The email is typed with capitals in its local part and still signs in.
        logIn(login, "SOMCHAI@example.com", "secret123");
        idleUntil(login::isFinishing);
        // This member already has a ref id, which is what sends the home to MainThreeActivity
        // instead of to verify.
        assertEquals("C1001", prefs().getCustomerRefId());
        // The login's actual result code is passed back, not a fixed RESULT_OK.
        shadowOf(home).receiveResult(started, shadowOf(login).getResultCode(), new Intent());
        assertEquals(MainThreeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheServersMessageForAnUnknownEmailAndTheCompletionTextForAKnownOne() {
        storeLanguageTable();
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();

        // The same forgot-password dialog is opened twice. An unknown email shows the server's own
        // message, and a known one shows the completion label.
        login.findViewById(R.id.tvForgotPassword).performClick();
        DialogFragment forgot = dialog(login, TAG);
        ((EditText) forgot.getView().findViewById(R.id.etForgotEmail)).setText("nobody@example.com");
        forgot.getView().findViewById(R.id.btnSend).performClick();
        // The answer arrives asynchronously, so the test waits until a dialog is found before
        // reading the alert.
        idleUntil(() -> dialog(login, TAG) != null);
        assertEquals("This email is not registered.", alertThenOk(login, TAG));

        login.findViewById(R.id.tvForgotPassword).performClick();
        forgot = dialog(login, TAG);
        ((EditText) forgot.getView().findViewById(R.id.etForgotEmail)).setText("malee@example.com");
        // This second send goes through btnAgain rather than btnSend.
        forgot.getView().findViewById(R.id.btnAgain).performClick();
        idleUntil(() -> dialog(login, TAG) != null);
        assertEquals(label("forgot_note_complete"), alertThenOk(login, TAG));
        JsonObject reset = backend.find("password_resets", "member_id", "1002");
        assertEquals("malee@example.com", reset.get("email").getAsString());
        // Only the known email created a reset row; the unknown email wrote nothing.
        assertEquals(1, backend.table("password_resets").size());
    }

    @Test
    public void answersArrivingAfterTheUserLeftOpenNothingAndTheLoginIsKept() {
        storeLanguageTable();
        ActivityController<LoginTwoActivity> failed = Robolectric.buildActivity(LoginTwoActivity.class).setup();
        // Each screen is backed out of and destroyed before its login answer arrives.
        logIn(failed.get(), "somchai@example.com", "wrong");
        failed.get().onBackPressed();
        failed.pause().stop().destroy();
        // The test waits until the refused login was requested exactly once. It then keeps idling
        // under a condition that never holds, up to the given bound, so the late failure answer
        // gets its chance to try an alert.
        idleUntil(() -> calls("/api/HomeLogin") == 1);
        idleUntil(() -> false, 1000);

        ActivityController<LoginTwoActivity> passed = Robolectric.buildActivity(LoginTwoActivity.class).setup();
        logIn(passed.get(), "malee@example.com", "malee2026");
        passed.get().onBackPressed();
        passed.pause().stop().destroy();
        // The successful answer still stores the login after its screen is gone.
        idleUntil(() -> prefs().getLogin());
        assertEquals("1002", prefs().getCustomerId());
        // Neither destroyed screen received a dialog from its late answer.
        assertNull(dialog(failed.get(), TAG));
        assertNull(dialog(passed.get(), TAG));
    }
}
