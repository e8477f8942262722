/*
 * Follows the pay flow from a unit's unpaid invoices into the total payment screen.
 * openFromInvoices signs in, ticks invoices and presses pay, and box and submit then act on the
 * screen it stores. The tests check the summed amount, the smallest accepted amount, and ticks
 * surviving view reuse and redraws. They also check the barcode the bank method produces from the
 * amount. Every test calls openFromInvoices first, since it is what sets screen.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.InvoiceBarcodeActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.TotalPaymentActivity;

import org.junit.Test;

public class TotalPaymentFragmentTest extends AppTest {

    private static final String TAG = TotalPaymentFragment.class.getName();
    /**
     * This is the refusal text the dialog must show for an unacceptable amount.
     */
    private static final String WRONG_AMOUNT = "กรุณาใส่จำนวนให้ถูกต้อง";

    private TotalPaymentActivity screen;

    /** The unpaid invoices of the member's first unit, that many of the first ones ticked, then "pay". */
    private void openFromInvoices(int ticked) {
        signInAsMember();
        Fragment invoices = openFromMenu(0, R.id.conLayoutMyUnitInvoice);
        RecyclerView list = invoices.getView().findViewById(R.id.recyclerView);
        // More than one child means row 1 exists to be ticked.
        idleUntil(() -> list.getChildCount() > 1);
        // The loop starts at 1 because the first invoice arrives ticked. ticked 2 clicks only row
        // 1, and ticked 10 clicks rows 1 to 9.
        for (int position = 1; position < ticked; position++) {
            // Scrolling first gives the row a view to click.
            list.scrollToPosition(position);
            row(list, position).findViewById(R.id.checkbox).performClick();
            // Lets the tick's rebinding run before the next row is touched.
            idleUntil(() -> false, 0);
        }
        MyUnitSteps.payButton(invoices).performClick();
        // follow returns the activity that the invoices screen started.
        screen = follow(invoices.getActivity());
    }

    private CheckBox box(int position) {
        return row(screen.findViewById(R.id.recyclerView), position).findViewById(R.id.checkbox);
    }

    private void submit(String amount) {
        ((EditText) screen.findViewById(R.id.edit_text_money)).setText(amount);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theChosenInstalmentsAreSummedAndTheAmountGoesOnToTheBankBill() {
        openFromInvoices(2);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The two ticked instalments of 12500 each are summed to 25000.
        assertEquals("25000", ((EditText) screen.findViewById(R.id.edit_text_money)).getText().toString());
        assertTrue(box(0).isChecked());
        // The first instalment is ticked and cannot be unticked.
        assertFalse(box(0).isEnabled());
        assertTrue(box(1).isChecked());

        submit("25000");
        MyUnitPaymentMethodActivity method = follow(screen);
        // The typed amount and the term are passed on as string extras.
        assertEquals("25000", method.getIntent().getStringExtra("amount"));
        assertEquals("13", method.getIntent().getStringExtra("term_id"));

        method.findViewById(R.id.tvPaymentBank).performClick();
        InvoiceBarcodeActivity bill = follow(method);
        idleUntil(() -> bill.findViewById(R.id.tvBarcode) != null);
        // the bill's barcode with the typed amount in satang
        assertEquals("|010555900123401 CT10011 0013 2500000",
                ((TextView) bill.findViewById(R.id.tvBarcode)).getText().toString());
    }

    @Test
    public void anAmountThatIsNotANumberOrBelowTheFirstInstalmentIsRefused() {
        openFromInvoices(2);

        submit("");
        // An empty amount is refused in the same way as one that is not a number.
        assertEquals(WRONG_AMOUNT, message(dialog(screen, TAG)));
        dialog(screen, TAG).getView().findViewById(R.id.btnOk).performClick();
        // Waiting until the dialog is gone keeps the next lookup from finding the old one.
        idleUntil(() -> dialog(screen, TAG) == null);

        // 12499 is one below the first instalment's 12500, so it is refused.
        submit("12499");
        assertEquals(WRONG_AMOUNT, message(dialog(screen, TAG)));
        // A refused amount starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog(screen, TAG).getView().findViewById(R.id.btnOk).performClick();
        idleUntil(() -> dialog(screen, TAG) == null);

        // the first instalment's amount is enough, less than the total
        submit("12500");
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("12500", pay.getStringExtra("amount"));
    }

    @Test
    public void everyTickedInstalmentButTheFirstStaysUntickableWhereverItsViewWasReused() {
        // Ten ticked instalments give a list long enough for its rows to reuse views.
        openFromInvoices(10);
        MyUnitInvoiceFragmentTest.scrollCheckingTheTickedRows(screen.findViewById(R.id.recyclerView), 9);
    }

    @Test
    public void anInstalmentWithSatangIsSummedToTheSatang() {
        // Raises term 14 to 12500.50 so the sum has to carry satang.
        backend.term("invoices", "CT-1001-1", "14").addProperty("amount", "12500.50");
        openFromInvoices(2);
        // 12500 + 12500.50 = 25000.50, which is shown without the trailing zero.
        assertEquals("25000.5", ((EditText) screen.findViewById(R.id.edit_text_money)).getText().toString());

        // The prefilled total is submitted unchanged.
        screen.findViewById(R.id.btnSubmit).performClick();
        MyUnitPaymentMethodActivity method = follow(screen);
        method.findViewById(R.id.tvPaymentBank).performClick();
        InvoiceBarcodeActivity bill = follow(method);
        idleUntil(() -> bill.findViewById(R.id.tvBarcode) != null);
        // 25000.50 baht is 2500050 satang, the last field of the barcode.
        assertEquals("|010555900123401 CT10011 0013 2500050",
                ((TextView) bill.findViewById(R.id.tvBarcode)).getText().toString());
    }

    @Test
    public void untickingAnInstalmentKeepsItUntickedWhenTheListIsRedrawn() {
        openFromInvoices(2);
        box(1).performClick();
        assertFalse(box(1).isChecked());

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Forcing every row to rebind checks that the untick survives redrawing, and the first
        // row's tick does too.
        list.getAdapter().notifyDataSetChanged();
        idleUntil(() -> false, 0);
        assertFalse(box(1).isChecked());
        assertTrue(box(0).isChecked());
    }
}
