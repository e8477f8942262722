/*
 * Tests of the login screen as a guest reaches it, through the settings login prompt: the login
 * tab, the register tab, the forgotten password dialog and the Facebook sign-in. The tests click,
 * wait for the backend's answer, then check prefs, the backend's tables and the dialog shown. The
 * login and register dialogs are found by the tags below.
 */
package com.dormetra.customerportal.activity;

import static com.dormetra.customerportal.fragment.MyUnitSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.SettingFragmentTest;
import com.dormetra.customerportal.fragment.TabLoginFragment;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class LoginActivityTest extends AppTest {

    /**
     * Dialog tags: the login tab uses its full class name, the register tab a plain string.
     */
    private static final String LOGIN = TabLoginFragment.class.getName();
    private static final String REGISTER = "TabRegisterFragment";

    /** Where the app opens it: the settings' login prompt, for a guest. */
    private LoginActivity openFromSettings() {
        storeLanguageTable();
        SettingActivity settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.tvSettingVerify).performClick();
        // The prompt is a dialog tagged with the settings fragment's class name, and its OK button
        // opens the login screen.
        DialogFragment prompt = dialog(settings, "com.dormetra.customerportal.fragment.SettingFragment");
        assertEquals(label("home_alert_login"), message(prompt));
        prompt.getView().findViewById(R.id.btnOk).performClick();
        return follow(settings);
    }

    @Test
    public void loginTabStoresTheMemberAndClosesTheScreen() {
        LoginActivity screen = openFromSettings();
        TabLayout tabLayout = screen.findViewById(R.id.registerTabMain);
        assertEquals(label("button_login"), ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());
        assertEquals(label("button_register"), ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());

        ((EditText) screen.findViewById(R.id.etLoginEmail)).setText("somchai@example.com");
        ((EditText) screen.findViewById(R.id.etLoginPassword)).setText("secret123");
        screen.findViewById(R.id.tvLogin).performClick();
        // Waits for the finish that follows the backend's login answer.
        idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(prefs().getLogin());
        assertEquals("1001", prefs().getCustomerId());
        assertEquals("C1001", prefs().getCustomerRefId());
        // The device record is waited for on its own, under the member id 1001 that login stored.
        idleUntil(() -> backend.find("devices", "userid", "1001") != null);
        assertEquals("1001", backend.find("devices", "userid", "1001").get("userid").getAsString());
    }

    @Test
    public void registerTabAddsTheMemberAndReturnsOk() {
        LoginActivity screen = openFromSettings();
        ((TabLayout) screen.findViewById(R.id.registerTabMain)).getTabAt(1).select();
        // The zero wait lets the tab selection reach the view pager before its current item is
        // read.
        idleUntil(() -> false, 0);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPagerRegistrationTab)).getCurrentItem());

        ((EditText) screen.findViewById(R.id.etRegisterEmail)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.etRegisterPassword)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.etRegisterRePassword)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.etRegisterName)).setText("Ann");
        ((EditText) screen.findViewById(R.id.etRegisterLastName)).setText("Lee");
        ((EditText) screen.findViewById(R.id.etRegisterPhoneNumber)).setText("0811112222");
        ((RadioButton) screen.findViewById(R.id.rbMen)).setChecked(true);
        screen.findViewById(R.id.tvRegister).performClick();
        idleUntil(() -> dialog(shown(screen), REGISTER) != null);

        DialogFragment success = dialog(shown(screen), REGISTER);
        assertEquals(label("register_alert_complete"), message(success));
        success.getView().findViewById(R.id.btnOk).performClick();
        // Confirming the alert finishes the screen with RESULT_OK. The backend holds gender male
        // from the men radio button and a privacy consent of 0.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("male", backend.find("members", "email", "ann@example.com").get("gender").getAsString());
        assertEquals("0", backend.find("consents", "RefID", "AnnLee").get("IsConsentPrivacy").getAsString());
    }

    @Test
    public void forgotPasswordOnTheLoginTabSendsTheResetMail() {
        LoginActivity screen = openFromSettings();
        screen.findViewById(R.id.tvForgotPassword).performClick();
        DialogFragment forgot = dialog(shown(screen), LOGIN);
        ((EditText) forgot.getView().findViewById(R.id.etForgotEmail)).setText("somchai@example.com");
        forgot.getView().findViewById(R.id.btnSend).performClick();
        idleUntil(() -> dialog(shown(screen), LOGIN) != null);

        DialogFragment done = dialog(shown(screen), LOGIN);
        assertEquals(label("forgot_note_complete"), message(done));
        // The reset is stored under member 1001, the member this email belongs to.
        assertEquals("somchai@example.com", backend.find("password_resets", "member_id", "1001").get("email").getAsString());
    }

    @Test
    public void facebookSignInAsksForProfileEmailAndBirthdayAndACancelReachesTheCallback() {
        LoginActivity screen = openFromSettings();
        // Earlier starts are cleared so that the next activity started for a result is the
        // Facebook one.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.tvFbLogin).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The login request travels in a bundle extra under the Facebook SDK's key, and its
        // permissions must include profile, email and birthday.
        LoginClient.Request request = signIn.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        assertTrue(request.getPermissions().containsAll(Arrays.asList("public_profile", "email", "user_birthday")));

        // there is no Facebook server here: the person leaves its sign-in page
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // The cancel reaches the callback, which logs onCancel under the login tab's class name.
        // No Facebook login is stored and the pager stays on the login tab.
        assertTrue(ShadowLog.getLogsForTag(LOGIN).stream().anyMatch(log -> log.msg.equals("onCancel")));
        assertFalse(prefs().getFbLogin());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPagerRegistrationTab)).getCurrentItem());
    }
}
