/*
 * Tests the payment-method screen reached from down payment or multiple payment. Choosing credit
 * card starts the card form with a public key; a token handed back as the activity result is sent
 * to the backend, recorded as a pending payment, and followed by the payment web page. The tests
 * cover the sum of several terms sent in satang, a cancelled form, a failing call, a late reply
 * after the screen is destroyed, a reused token, and missing key or barcode data. Each test sets
 * the screen field before the helpers below use it.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.omise.android.models.Card;
import co.omise.android.models.Token;
import co.omise.android.ui.CreditCardActivity;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.DownPaymentActivityTest;
import com.dormetra.customerportal.activity.MultiplePaymentActivity;
import com.dormetra.customerportal.activity.MultiplePaymentActivityTest;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.PaymentWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyUnitPaymentMethodFragmentTest extends AppTest {

    /**
     * Dialogs on this screen are tagged with the fragment's class name.
     */
    private static final String TAG = MyUnitPaymentMethodFragment.class.getName();

    private MyUnitPaymentMethodActivity screen;

    /** The payment method of the first unpaid instalment (term 13, 12,500.00) of the member's first room. */
    private void openFromDownPayment() {
        signInAsMember();
        // This opens the payment method for term 13 (12,500.00) of the first contract.
        screen = DownPaymentActivityTest.openPaymentMethod();
    }

    /** Taps "credit card": the card form the app starts. */
    private Intent openCardForm() {
        screen.findViewById(R.id.tvPaymentCredit).performClick();
        // Checking the started component also consumes the start, so later null checks see only
        // new starts.
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditCardActivity.class.getName(), form.getComponent().getClassName());
        return form;
    }

    /** What only a test may do: the card form hands the app a token. */
    private void payWithToken(Intent form, String tokenId) {
        // The token is put under the extra key the app reads the card result from; the card's last
        // digits become the payment's cardid.
        Intent data = new Intent().putExtra("CreditCardActivity.tokenObject",
                new Token(tokenId, false, new Card("4242", "Test Bank", "Visa")));
        // The result is delivered as if the started form had returned OK.
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, data);
    }

    private String dialogText(String tag) {
        DialogFragment shown = dialog(screen, tag);
        return message(shown);
    }

    @Test
    public void aCardTokenIsRecordedAsAPendingPaymentAndItsPageOpens() {
        openFromDownPayment();
        Intent form = openCardForm();
        // The form is given the card public key stored with the invoice.
        assertEquals("pkey_test_dormetra", form.getStringExtra("CreditCardActivity.publicKey"));

        payWithToken(form, "tokn_test_1");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(1, backend.table("payments").size());
        JsonObject payment = backend.table("payments").get(0).getAsJsonObject();
        assertEquals("tokn_test_1", payment.get("tokenid").getAsString());
        assertEquals("4242", payment.get("cardid").getAsString());
        assertEquals("CT-1001-1", payment.get("contract_id").getAsString());
        assertEquals("13", payment.get("term_id").getAsString());
        // The amount is sent in satang: 12,500.00 × 100 = 1250000.
        assertEquals("1250000", payment.get("amount").getAsString());
        assertEquals("1", payment.get("projectid").getAsString());
        assertEquals("DMT01", payment.get("companyid").getAsString());
        assertEquals("pending", payment.get("status").getAsString());

        // follow opens the activity the screen started, here the payment web page.
        PaymentWebViewActivity page = follow(screen);
        assertEquals("http://localhost:18080/pages/payment-1",
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(label("myunit_label_paymentservice"),
                ((TextView) page.findViewById(R.id.fullScreenToolbarTitle)).getText().toString());
    }

    @Test
    public void severalInstalmentsPaidByCardAreRecordedAsTheirSumInSatang() {
        // Term 14 now costs 12500.50, so paying terms 13 and 14 adds up to 12500.00 + 12500.50 =
        // 25000.50, sent as 2500050.
        backend.term("invoices", "CT-1001-1", "14").addProperty("amount", "12500.50");
        signInAsMember();
        MultiplePaymentActivity several = MultiplePaymentActivityTest.openFrom(DownPaymentActivityTest.openFromHome("CT-1001-1"));
        // Box 1 is the second instalment; the first is already selected.
        MultiplePaymentActivityTest.box(several, 1).performClick();
        several.findViewById(R.id.tvPayment).performClick();
        screen = follow(several);

        payWithToken(openCardForm(), "tokn_test_2");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("2500050", backend.table("payments").get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void theCardFormAnswersUnpaidAndNothingIsCharged() {
        openFromDownPayment();
        Intent form = openCardForm();

        // Building the form with no input leaves its result at cancelled, and that real result is
        // handed back to the screen.
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class, form).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
        shadowOf(screen).receiveResult(form, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // This idles with a condition that never holds, bounded only by 500, so any wrongly sent
        // request would have time to arrive.
        idleUntil(() -> false, 500);

        // A cancelled form sends no payment request, and the method list stays visible.
        assertFalse(backend.requests.contains("/api/Payment"));
        assertEquals(0, backend.table("payments").size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPaymentContent).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPaymentCallTheServerFailsSaysSoAndBringsTheMethodsBack() {
        openFromDownPayment();
        // The payment handler throws, so the call fails.
        backend.json("Payment", request -> {
            throw new IllegalStateException("server down");
        });
        payWithToken(openCardForm(), "tokn_test_1");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPaymentContent).getVisibility());
        // After the failure, the methods come back and the progress bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aPaymentAnsweredAfterTheMemberLeftOpensNothing() {
        openFromDownPayment();
        // The screen is rebuilt through a controller so the test can destroy it.
        ActivityController<MyUnitPaymentMethodActivity> method =
                Robolectric.buildActivity(MyUnitPaymentMethodActivity.class, screen.getIntent()).setup();
        screen = method.get();
        Intent form = openCardForm();
        // the backend answers only once the member has left
        answeredAfter("/api/Payment", () -> {
            payWithToken(form, "tokn_test_1");
            idleUntil(() -> false, 0);
            // The token is sent and the screen is destroyed before the reply is released.
            method.pause().stop().destroy();
        });
        // The payment is still recorded on the backend, but no page opens for the destroyed
        // screen.
        assertEquals(1, backend.table("payments").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTokenUsedTwiceGetsTheBackendsMessageAndNoSecondPayment() {
        openFromDownPayment();
        payWithToken(openCardForm(), "tokn_test_1");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The first payment's page start is consumed, so the null check below only sees a second
        // start.
        shadowOf(screen).getNextStartedActivity();

        // The same token is sent again; the backend rejects it with its own message, shown in a
        // dialog.
        payWithToken(openCardForm(), "tokn_test_1");
        idleUntil(() -> dialog(screen, TAG) != null);

        assertEquals("card token already used", dialogText(TAG));
        assertEquals(1, backend.table("payments").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutAKeyOrABarcodeEachMethodSaysWhy() {
        // the first unpaid instalment has no card key, and a barcode that is only its amount
        JsonObject invoice = backend.where("invoices", "contract_id", "CT-1001-1").get(12).getAsJsonObject();
        assertEquals("13", invoice.get("term_id").getAsString());
        // An empty key stops the card method, and a barcode holding only the amount stops the bank
        // method.
        invoice.addProperty("p_key", "");
        invoice.addProperty("barcode", "1250000");
        openFromDownPayment();

        screen.findViewById(R.id.tvPaymentCredit).performClick();
        assertEquals(label("omise_keynotfound"), dialogText(TAG));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The first alert is dismissed and the test waits for it to close, so that the bank tap's
        // dialog is the one read next.
        dialog(screen, TAG).getView().findViewById(R.id.btnOk).performClick();
        idleUntil(() -> dialog(screen, TAG) == null);

        screen.findViewById(R.id.tvPaymentBank).performClick();
        // The bank method checks the barcode and shows its own alert instead of starting anything.
        assertEquals(label("myunit_alert_nobarcode"), dialogText(TAG));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
