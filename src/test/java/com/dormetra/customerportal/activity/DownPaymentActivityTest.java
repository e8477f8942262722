/*
 * Tests of the down payment list for a stored contract, plus helpers that other tests reuse to
 * reach it and the payment method screen. openFromHome stores the contract id, opens the list with
 * the room's texts as extras and waits until the count label is filled; card and openPaymentMethod
 * then act on its rows. The tests check the listed instalments, the intents each card and button
 * sends, a paid-up contract, an unknown one, and an amount with satang.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownPaymentActivityTest extends AppTest {

    /**
     * What the Home tab's payment card does for the member's first room (unit 1203, floor 12 of
     * Dormetra Riverside, contract CT-1001-1): stores the contract and opens the down payments with
     * the room's texts. Returns the screen once the backend's instalments are listed.
     */
    public static DownPaymentActivity openFromHome(String contractId) {
        // The id is removed and then put, each with its own apply, so the stored id ends up as the
        // contractId passed in.
        prefs().edit().removeContractId().apply();
        prefs().edit().putContractId(contractId).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownPaymentActivity.class);
        intent.putExtra("project", "Dormetra Riverside");
        intent.putExtra("project_name", "Floor 12 Room  1203");
        intent.putExtra("project_room", "1 Bedroom A");
        DownPaymentActivity activity = Robolectric.buildActivity(DownPaymentActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.text_view_count);
        // The count label starts empty and fills once the backend's answer is shown, so a
        // non-empty label marks the list as loaded. For an unknown contract it stays empty, which
        // is why that test builds its screen itself instead of calling this.
        idleUntil(() -> count.length() > 0);
        return activity;
    }

    public static View card(DownPaymentActivity activity, int position) {
        return row(activity.findViewById(R.id.recyclerView), position);
    }

    /** The payment method that the pay button of the first unpaid instalment of contract CT-1001-1 opens. */
    public static MyUnitPaymentMethodActivity openPaymentMethod() {
        // CT-1001-1 still has unpaid instalments, so row 0 exists and has a pay button.
        DownPaymentActivity downPayment = openFromHome("CT-1001-1");
        card(downPayment, 0).findViewById(R.id.image_view_pay).performClick();
        return follow(downPayment);
    }

    private static String text(DownPaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUnpaidInstalmentsOfTheStoredContractUnderTheRoomsTexts() {
        signInAsMember();
        DownPaymentActivity screen = openFromHome("CT-1001-1");

        assertEquals("Dormetra Riverside", text(screen, R.id.text_view_project));
        // as the Home tab shows them: the floor and room, then the model
        assertEquals("Floor 12 Room  1203", text(screen, R.id.text_view_project_name));
        assertEquals("1 Bedroom A", text(screen, R.id.text_view_project_room));
        // terms 1-12 have receipts: 13-24 and the transfer bill remain
        assertEquals("Total 13 instalments", text(screen, R.id.text_view_count));
        // Row 0 holds the first unpaid term, 13 of 24, then the contract, the due date, the amount
        // with a thousands separator, and the two actions.
        assertEquals(List.of("Down payment 13/24", "CT-1001-1", "05/03/2026", "12,500 Baht", "Upload", "Pay"),
                texts(card(screen, 0)));
    }

    @Test
    public void theCardsAndRowsOpenPaymentUploadSeveralAndReceipts() {
        signInAsMember();
        DownPaymentActivity screen = openFromHome("CT-1001-1");

        card(screen, 0).findViewById(R.id.image_view_pay).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyUnitPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // the bill's barcode without its amount, which the payment screens add again
        assertEquals("|010555900123401\rCT10011\r0013\r", pay.getStringExtra("barcode"));
        // The extra carries the plain 12500.00, while the card shows 12,500 Baht.
        assertEquals("12500.00", pay.getStringExtra("amount"));
        assertEquals("13", pay.getStringExtra("term_id"));
        assertEquals("CT-1001-1", pay.getStringExtra("contract_id"));
        assertEquals("pkey_test_dormetra", pay.getStringExtra("p_key"));
        assertEquals("normal", pay.getStringExtra("type"));

        card(screen, 0).findViewById(R.id.image_view_upload).performClick();
        assertEquals(SendReceiptActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.linear_multi).performClick();
        Intent several = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiplePaymentActivity.class.getName(), several.getComponent().getClassName());
        assertEquals("CT-1001-1", several.getStringExtra("code"));
        // The several-payments screen gets every listed instalment: 13 models, the same number as
        // the Total label.
        assertEquals(13, several.<MyUnitReceiptModel>getParcelableArrayListExtra("models").size());

        screen.findViewById(R.id.linear_receipt).performClick();
        assertEquals(ReceiptActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidUpContractListsNoneAndAnUnknownOneShowsNothing() {
        signInAsMember();
        DownPaymentActivity paid = openFromHome("CT-1001-2");
        assertEquals("Total 0 instalments", text(paid, R.id.text_view_count));
        assertEquals(0, ((RecyclerView) paid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        prefs().edit().putContractId("CT-9999").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownPaymentActivity.class);
        DownPaymentActivity unknown = Robolectric.buildActivity(DownPaymentActivity.class, intent).setup().get();
        // The second call is the one for the unknown contract; the first came from the paid-up
        // contract above. The wait after it has a condition that is never true, so it only lets
        // pending work run for the given 300 before the screen is checked.
        idleUntil(() -> calls("/api/MyUnitInvoice") == 2);
        idleUntil(() -> false, 300);
        assertEquals("", text(unknown, R.id.text_view_count));
        // An empty count and no adapter at all: the unknown contract's answer never reaches the
        // list.
        assertTrue(((RecyclerView) unknown.findViewById(R.id.recyclerView)).getAdapter() == null);
    }

    @Test
    public void anInstalmentWithSatangShowsThem() {
        signInAsMember();
        // Term 13 is changed in the backend before the screen opens; 12500.50 then shows as
        // 12,500.5 with the trailing zero dropped.
        backend.term("invoices", "CT-1001-1", "13").addProperty("amount", "12500.50");
        DownPaymentActivity screen = openFromHome("CT-1001-1");
        assertEquals("12,500.5 Baht", texts(card(screen, 0)).get(3));
    }
}
