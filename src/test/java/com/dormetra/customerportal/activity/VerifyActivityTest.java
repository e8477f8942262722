/*
 * Tests the verification screen that a signed-in member without a customer reference opens.
 * Confirming the customer and citizen ids checks them against the stub backend. On a match, the
 * backend stores the reference id and texts an OTP. The OTP dialog then either marks the member
 * verified and opens MainThreeActivity, or shows an error alert. Each test starts from open(), and
 * every dialog is looked up under the one TAG, so shown() waits for a particular dialog class
 * rather than any dialog.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonErrorDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.VerifyOtpDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VerifyActivityTest extends AppTest {

    /**
     * The success alert, the error alert and the OTP dialog are all looked up under this single
     * tag, so a lookup returns whichever of them is showing at that moment.
     */
    private static final String TAG = "com.dormetra.customerportal.fragment.VerifyDataFragment";

    /** Where the app opens it: the guest home after member 1002 (no ref id yet) logged in. */
    private VerifyActivity open() {
        // The sign-in comes before setup() so the activity's creation already finds the logged-in
        // profile it prefills, such as the first name "Malee".
        signIn("malee@example.com");
        return Robolectric.buildActivity(VerifyActivity.class).setup().get();
    }

    private static void confirm(VerifyActivity screen, String customerId, String citizenId) {
        ((EditText) screen.findViewById(R.id.etVerifyCustomerId)).setText(customerId);
        ((EditText) screen.findViewById(R.id.etVerifyCitizenId)).setText(citizenId);
        screen.findViewById(R.id.btnConfirm).performClick();
    }

    private static DialogFragment shown(VerifyActivity screen, Class<? extends DialogFragment> type) {
        // Checking the class matters because an earlier dialog under the same tag can still be
        // present, for example the error alert before the OTP dialog replaces it.
        idleUntil(() -> type.isInstance(dialog(screen, TAG)));
        return dialog(screen, TAG);
    }

    private static void sendOtp(VerifyActivity screen, String otp) {
        // Waiting for the OTP dialog here means callers can call sendOtp straight after confirm
        // without waiting themselves.
        DialogFragment otpDialog = shown(screen, VerifyOtpDialogFragment.class);
        ((EditText) otpDialog.getView().findViewById(R.id.etForgotOtp)).setText(otp);
        otpDialog.getView().findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void verifyBindsTheCustomerAndTheTextedOtpOpensTheMemberHome() {
        VerifyActivity screen = open();
        assertEquals(label("setting_title_verify"), ((TextView) screen.findViewById(R.id.verifyToolbarTitle)).getText().toString());
        assertEquals("Malee", ((EditText) screen.findViewById(R.id.etVerifyFirstname)).getText().toString());

        confirm(screen, "C1002", "3100500654321");
        // Confirming sends exactly one SMS, to the member's mobile. It also binds the reference id
        // in both prefs and the members table, but the verify flag stays false until the code is
        // accepted.
        idleUntil(() -> backend.outbox.size() == 1);
        JsonObject sms = backend.outbox.get(0);
        assertEquals("0898765432", sms.get("mobile").getAsString());
        assertEquals("C1002", prefs().getCustomerRefId());
        assertEquals("C1002", backend.find("members", "id", "1002").get("ref_id").getAsString());
        assertFalse(prefs().getVerify());
        // the rebuilt login data keeps what the login stored
        JsonObject loginData = JsonParser.parseString(prefs().getCustomerLoginData()).getAsJsonObject();
        assertEquals("malee@example.com", loginData.get("email").getAsString());
        assertEquals("0898765432", loginData.get("mobile").getAsString());
        assertEquals("1990-09-30", loginData.get("birthdate").getAsString());

        // The outbox holds the code that was actually texted, so typing it back is the success
        // path.
        sendOtp(screen, sms.get("otp").getAsString());
        DialogFragment thanks = shown(screen, OneButtonDialogFragment.class);
        assertEquals("Thank you", message(thanks));
        assertTrue(prefs().getVerify());
        thanks.getView().findViewById(R.id.btnOk).performClick();
        // OK on the thank-you alert starts the member home and finishes this screen.
        assertEquals(MainThreeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCitizenIdFailsTheCheckAndAWrongOtpShowsTheGatewaysMessage() {
        VerifyActivity screen = open();

        // A citizen id that does not match fails before anything is sent: no reference id is
        // stored and the outbox stays empty.
        confirm(screen, "C1002", "3100500000000");
        assertEquals(label("setting_alert_failverify"), message(shown(screen, OneButtonErrorDialogFragment.class)));
        shown(screen, OneButtonErrorDialogFragment.class).getView().findViewById(R.id.btnOk).performClick();
        assertEquals("", prefs().getCustomerRefId());
        assertTrue(backend.outbox.isEmpty());

        confirm(screen, "C1002", "3100500654321");
        shown(screen, VerifyOtpDialogFragment.class);
        // Picks a code that always differs from the texted one: if the OTP is 000000 it sends
        // 111111, otherwise 000000.
        sendOtp(screen, backend.outbox.get(0).get("otp").getAsString().equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", message(shown(screen, OneButtonErrorDialogFragment.class)));
        assertFalse(screen.isFinishing());
        // After the wrong code the stub's OTP session S1 is still not marked used, and the screen
        // stays open.
        assertFalse(backend.find("otp_sessions", "ses_id", "S1").get("used").getAsBoolean());
    }

    @Test
    public void anUntouchedCustomerIdFailsTheCheck() {
        // Only the citizen id is typed; the customer id field keeps whatever the screen put there,
        // and confirming still fails the check.
        VerifyActivity screen = open();
        ((EditText) screen.findViewById(R.id.etVerifyCitizenId)).setText("3100500654321");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertEquals(label("setting_alert_failverify"), message(shown(screen, OneButtonErrorDialogFragment.class)));
    }

    @Test
    public void anOtpGatewayErrorOnSendingShowsNoCodeDialog() {
        VerifyActivity screen = open();
        // The send endpoint throws instead of texting a code.
        backend.otp("send.aspx", form -> {
            throw new IllegalStateException("gateway down");
        });
        confirm(screen, "C1002", "3100500654321");
        idleUntil(() -> calls("/otp/send.aspx") == 1);
        // A never-true condition with a 500 ms limit lets the app run for that long, so a dialog
        // posted late would still show up before the assertions.
        idleUntil(() -> false, 500);
        assertNull(dialog(screen, TAG));
        assertTrue(backend.outbox.isEmpty());
    }

    @Test
    public void anOtpGatewayErrorOnTheCodeShowsTheFailureAlert() {
        VerifyActivity screen = open();
        backend.otp("verify.aspx", form -> {
            throw new IllegalStateException("gateway down");
        });
        confirm(screen, "C1002", "3100500654321");
        idleUntil(() -> backend.outbox.size() == 1);
        sendOtp(screen, backend.outbox.get(0).get("otp").getAsString());
        shown(screen, OneButtonErrorDialogFragment.class);
        // The failed verify call ends in a generic alert, and the member stays unverified.
        assertEquals("Something wrong please try again.", alertThenOk(screen, TAG));
        assertFalse(prefs().getVerify());
    }
}
