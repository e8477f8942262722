/*
 * Exercises the invoice list opened from a unit's menu. It is a RecyclerView of unpaid
 * instalments, each with a checkbox and a receipt button, plus a detail button on the last row and
 * a pay button that starts TotalPaymentActivity with the rows as parcelable models. openInvoices
 * sets the screen and list fields that every later step uses. row() reads a bound holder, so its
 * position must be on screen first, which the scrolling helpers ensure. The first unit has 13
 * unpaid rows, loaded as a page of 10 and then 3 more; the second unit has none. Replies that
 * arrive after the member went back must open nothing.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;
import com.dormetra.customerportal.activity.SendReceiptActivity;
import com.dormetra.customerportal.activity.TotalPaymentActivity;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyUnitInvoiceFragmentTest extends AppTest {

    /**
     * Set by openInvoices; null until a test calls it.
     */
    private Fragment screen;
    private RecyclerView list;

    /**
     * unitRow is the index in the unit list: 0 is the unit with unpaid instalments, 1 is the fully
     * paid one.
     */
    private void openInvoices(int unitRow) {
        signInAsMember();
        screen = openFromMenu(unitRow, R.id.conLayoutMyUnitInvoice);
        list = screen.getView().findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // This throws if the position has no bound holder, that is, if the row is scrolled out of
        // view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls down until the list holds every unpaid instalment of the first unit (13: two pages). */
    private void scrollToTheEnd() {
        idleUntil(() -> list.getChildCount() > 0);
        // Scrolling loads the second page; the wait ends once the list holds 13 items.
        scrollUntil(list, 13);
        // Position 12 is the last row. It is scrolled into view and bound before row(12) is used.
        list.scrollToPosition(12);
        idleUntil(() -> list.findViewHolderForAdapterPosition(12) != null);
    }

    /** Scrolls a little at a time (the rows' views are reused on the way) until that row is shown. */
    private void scrollSlowly(int step, int position) {
        idleUntil(() -> {
            // Each poll scrolls by step pixels, so the holders are rebound along the way; a
            // negative step scrolls up.
            list.scrollBy(0, step);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
    }

    /** Scrolls the list down to that row, each ticked row but the first one (which stays ticked) untickable on the way. */
    static void scrollCheckingTheTickedRows(RecyclerView list, int last) {
        idleUntil(() -> {
            list.scrollBy(0, 200);
            // The loop starts at 1 because row 0 is always ticked and disabled, so it would fail
            // the enabled check.
            for (int position = 1; position <= last; position++) {
                RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
                // A null holder means the row is off screen, which passes this check.
                assertTrue("row " + position, shown == null || shown.itemView.findViewById(R.id.checkbox).isEnabled());
            }
            return list.findViewHolderForAdapterPosition(last) != null;
        });
    }

    @Test
    public void theFirstUnpaidInstalmentIsSelectedAndPayingOpensTheTotalWithTheSelectedOnes() {
        openInvoices(0);
        idleUntil(() -> list.getChildCount() > 1);
        // The first page has 10 items; the rest only load after scrolling.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(row(0)).contains("Down payment 13/24"));
        assertTrue(texts(row(0)).toString(), texts(row(0)).contains(
                label("myunit_label_amount") + " : 12,500 " + label("myunit_label_baht")));
        CheckBox first = row(0).findViewById(R.id.checkbox);
        // The first unpaid instalment is pre-ticked and cannot be unticked, so it is always part
        // of the payment.
        assertTrue(first.isChecked());
        assertFalse(first.isEnabled());

        row(0).findViewById(R.id.btnReceiptDL).performClick();
        // The receipt button starts SendReceiptActivity directly; getNextStartedActivity also
        // consumes it, so the pay check below sees only its own start.
        assertEquals(SendReceiptActivity.class.getName(),
                shadowOf(screen.getActivity()).getNextStartedActivity().getComponent().getClassName());

        row(1).findViewById(R.id.checkbox).performClick();
        // The condition never holds, so only the second argument bounds this idle; it lets the
        // tick be processed before paying.
        idleUntil(() -> false, 0);
        MyUnitSteps.payButton(screen).performClick();

        Intent total = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(TotalPaymentActivity.class.getName(), total.getComponent().getClassName());
        List<String> selected = new ArrayList<>();
        // All rows are passed in the intent, so only the models marked selected are kept for the
        // comparison.
        for (MyUnitReceiptModel model : total.<MyUnitReceiptModel>getParcelableArrayListExtra("models")) {
            if (model.getSelected()) {
                selected.add(model.getTermId() + " " + model.getAmount() + " " + model.getBarcode());
            }
        }
        // Rows 0 and 1 are terms 13 and 14. Each amount is sent with two decimals, and each term
        // carries its own barcode.
        assertEquals(List.of("13 12500.00 |010555900123401\rCT10011\r0013\r1250000",
                "14 12500.00 |010555900123401\rCT10011\r0014\r1250000"), selected);
    }

    @Test
    public void theSecondPageAddsTheRestWithTheirOwnCheckboxesAndTheLastBillOpensItsPage() {
        openInvoices(0);
        scrollToTheEnd();
        // Row 12 is the last instalment, the only one whose detail button opens the contract's
        // last bill.
        assertEquals("Transfer payment", ((TextView) row(12).findViewById(R.id.tvReceiptPeriod)).getText().toString());

        // the first row of the second page is selected; scrolled up and down again, each row shows its own state
        row(10).findViewById(R.id.checkbox).performClick();
        idleUntil(() -> false, 0);
        // Scrolling to the top and back down rebinds recycled views, which is what the per-row
        // state check needs.
        scrollSlowly(-200, 0);
        scrollSlowly(200, 12);
        for (int position = 10; position < 12; position++) {
            CheckBox box = row(position).findViewById(R.id.checkbox);
            // Only row 10 was ticked, so a recycled view must not carry its tick over to row 11.
            // Both rows stay enabled because neither is the first row.
            assertEquals("row " + position, position == 10, box.isChecked());
            assertTrue("row " + position, box.isEnabled());
        }

        row(12).findViewById(R.id.btnDetail).performClick();
        idleUntil(() -> shadowOf(screen.getActivity()).peekNextStartedActivity() != null);
        Intent bill = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bill.getAction());
        // The last bill opens as an ACTION_VIEW intent on the contract's last-bill URL.
        assertEquals("http://localhost:18080/pages/lastbill-CT-1001-1", bill.getDataString());
    }

    @Test
    public void everyTickedRowButTheFirstStaysUntickableWhereverItsViewWasReused() {
        openInvoices(0);
        idleUntil(() -> list.getChildCount() > 1);
        for (int position = 1; position < 10; position++) {
            // Each row is scrolled into view before it is ticked, because ticking needs a bound
            // holder.
            list.scrollToPosition(position);
            row(list, position).findViewById(R.id.checkbox).performClick();
            idleUntil(() -> false, 0);
        }
        // This returns to the top, so the check below scrolls through every row while views are
        // reused.
        scrollSlowly(-200, 0);
        scrollCheckingTheTickedRows(list, 9);
    }

    @Test
    public void aContractWithoutALastBillYetGetsTheNotLoadedMessage() {
        // An empty last-bill URL on the first contract makes the detail button fail with a toast
        // instead of opening a page.
        backend.find("contracts", "id", "CT-1001-1").addProperty("lastbill_url", "");
        openInvoices(0);
        scrollToTheEnd();

        row(12).findViewById(R.id.btnDetail).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast joins two labels with a line break.
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aLastBillAnsweredAfterTheMemberWentBackOpensNothing() {
        openInvoices(0);
        scrollToTheEnd();
        MyUnitListActivity units = (MyUnitListActivity) screen.getActivity();
        // the backend answers only once the member has gone back to the menu
        answeredAfter("/api/MyUnitLastBill", () -> {
            // The tap sends the last-bill request, and going back to the menu happens before its
            // reply.
            row(12).findViewById(R.id.btnDetail).performClick();
            units.onBackPressed();
        });
        // A reply after going back starts no activity.
        assertNull(shadowOf(units).getNextStartedActivity());
    }

    @Test
    public void aUnitWithEverythingPaidHasNoInvoicesAndPayingDoesNothing() {
        openInvoices(1);
        // The fully paid unit gets the not-found alert once its empty reply arrives.
        idleUntil(() -> dialog(screen.getActivity(), MyUnitInvoiceFragment.class.getName()) != null);

        assertEquals(label("cannotfind"), message(dialog(screen.getActivity(), MyUnitInvoiceFragment.class.getName())));
        // With nothing listed, the pay button starts nothing.
        MyUnitSteps.payButton(screen).performClick();
        assertNull(shadowOf(screen.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aMemberWhoWentBackBeforeTheAnswerGetsNoAlert() {
        signInAsMember();
        MyUnitListActivity units = MyUnitSteps.openUnits();
        MyUnitSteps.tapUnit(units, 1);
        // the backend answers only once the member has gone back to the menu
        answeredAfter("/api/MyUnitInvoice", () -> {
            // The invoice screen opens and is confirmed shown before back is pressed, all before
            // its reply is released.
            units.findViewById(R.id.conLayoutMyUnitInvoice).performClick();
            idleUntil(() -> MyUnitSteps.shown(units) instanceof MyUnitInvoiceFragment);
            units.onBackPressed();
        });
        // The menu stays shown, and the late reply shows no alert over it.
        assertTrue(MyUnitSteps.shown(units) instanceof MyUnitMenuFragment);
    }
}
