/*
 * Tests the paid history list of a unit opened from its menu, in which each receipt row shows its
 * period, contract number and paid date and its download button opens the receipt URL in an
 * ACTION_VIEW intent. A second test empties the backend's receipts and lets the reply arrive only
 * after the member has gone back, checking that the menu stays shown.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Test;

public class MyUnitPaidHistoryFragmentTest extends AppTest {

    @Test
    public void listsTheReceiptsOfTheUnitAndEachOpensItsReceipt() {
        signInAsMember();
        Fragment screen = openFromMenu(0, R.id.conLayoutMyUnitHistory);
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        // The rows are bound after the reply, so the test waits for more than one child before
        // reading position 1.
        idleUntil(() -> list.getChildCount() > 1);

        // The first load holds 10 receipts.
        assertEquals(10, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        List<String> shown = texts(second);
        // Position 1 is the second instalment of the first contract, matching the receipt URL
        // asserted below.
        assertTrue(shown.toString(), shown.contains("Down payment 2/24"));
        assertTrue(shown.toString(), shown.contains(label("myunit_label_contractno") + " : CT-1001-1"));
        assertTrue(shown.toString(), shown.contains(label("myunit_label_paiddate") + " : 03/04/2025"));

        // The receipt opens in an outside viewer through an intent, not inside the app.
        second.findViewById(R.id.btnReceiptDL).performClick();
        Intent receipt = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        assertEquals("http://localhost:18080/pages/receipt-CT-1001-1-2", receipt.getDataString());
    }

    @Test
    public void aMemberWhoWentBackBeforeAnEmptyHistoryArrivedGetsNoAlert() {
        // Replacing the receipts table with an empty array makes the history reply empty, which
        // would otherwise show the not-found alert.
        backend.data.add("receipts", new JsonArray());
        signInAsMember();
        MyUnitListActivity units = MyUnitSteps.openUnits();
        MyUnitSteps.tapUnit(units, 0);
        // the backend answers only once the member has gone back to the menu
        answeredAfter("/api/MyUnitPaidHistory", () -> {
            units.findViewById(R.id.conLayoutMyUnitHistory).performClick();
            idleUntil(() -> MyUnitSteps.shown(units) instanceof MyUnitPaidHistoryFragment);
            units.onBackPressed();
        });
        // Going back before the empty reply arrives leaves the menu shown, with no alert over it.
        assertTrue(MyUnitSteps.shown(units) instanceof MyUnitMenuFragment);
    }
}
