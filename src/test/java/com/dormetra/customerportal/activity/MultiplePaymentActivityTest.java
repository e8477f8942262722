/*
 * Tests the screen for paying several down-payment instalments at once, reached from the down
 * payments of contract CT-1001-1 through the linear_multi row. The first instalment is always
 * ticked and locked. Ticking another adds its amount to the total, and unticking takes it off
 * again. tvPayment then starts MyUnitPaymentMethodActivity with the amount, term id, barcode and
 * type of the chosen set. box scrolls before reaching a row's checkbox, and total reads the
 * formatted total text.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import org.junit.Test;

public class MultiplePaymentActivityTest extends AppTest {

    /**
     * Set by openFromDownPayment, which each test calls first.
     */
    private MultiplePaymentActivity screen;

    /** The down payments of the member's first room, then their "pay several" row. */
    private void openFromDownPayment() {
        signInAsMember();
        screen = openFrom(DownPaymentActivityTest.openFromHome("CT-1001-1"));
    }

    /** The "pay several" row of the down payments, as the app opens it. */
    public static MultiplePaymentActivity openFrom(DownPaymentActivity downPayment) {
        downPayment.findViewById(R.id.linear_multi).performClick();
        return follow(downPayment);
    }

    /** The checkbox of the instalment at that position. */
    public static CheckBox box(MultiplePaymentActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolls first so a row far down the list, such as position 12, has a view before
        // row(...) looks it up.
        list.scrollToPosition(position);
        return row(list, position).findViewById(R.id.checkbox);
    }

    private String total() {
        return ((TextView) screen.findViewById(R.id.text_view_total)).getText().toString();
    }

    @Test
    public void choosingASecondInstalmentPaysBothThroughThePaymentMethod() {
        openFromDownPayment();
        assertEquals("CT-1001-1", ((TextView) screen.findViewById(R.id.text_view_code)).getText().toString());
        // Only the locked first instalment is ticked at the start, so the total is one instalment:
        // 12,500.
        assertEquals("12,500 Baht", total());

        box(screen, 1).performClick();
        // Two ticked instalments give 12,500 + 12,500 = 25,000.
        assertEquals("25,000 Baht", total());
        screen.findViewById(R.id.tvPayment).performClick();

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyUnitPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The amount extra holds plain digits, with no grouping and no unit.
        assertEquals("25000", pay.getStringExtra("amount"));
        assertEquals("13", pay.getStringExtra("term_id"));
        // The barcode extra is compared exactly, including its separators.
        assertEquals("|010555900123401\rCT10011\r0013\r", pay.getStringExtra("barcode"));
        assertEquals("multi", pay.getStringExtra("type"));
    }

    @Test
    public void theFirstInstalmentStaysChosenAndUntickingAnotherTakesItOffTheTotal() {
        openFromDownPayment();
        CheckBox first = box(screen, 0);
        assertTrue(first.isChecked());
        assertFalse(first.isEnabled());

        box(screen, 2).performClick();
        box(screen, 12).performClick();
        // 12,500 + 12,500 + the instalment at position 12 = 2,825,000, so that instalment is
        // 2,800,000. Unticking position 2 then leaves 2,812,500.
        assertEquals("2,825,000 Baht", total());
        box(screen, 2).performClick();
        assertEquals("2,812,500 Baht", total());
        screen.findViewById(R.id.tvPayment).performClick();
        assertEquals("2812500", shadowOf(screen).getNextStartedActivity().getStringExtra("amount"));
    }

    @Test
    public void anInstalmentWithSatangAddsThemToTheTotal() {
        // Raises the amount of term 14 before the screen loads. Ticking position 1 then gives
        // 12,500 + 12,500.50, shown as "25,000.5", so the total keeps the fraction and drops its
        // trailing zero.
        backend.term("invoices", "CT-1001-1", "14").addProperty("amount", "12500.50");
        openFromDownPayment();
        box(screen, 1).performClick();
        assertEquals("25,000.5 Baht", total());
    }
}
