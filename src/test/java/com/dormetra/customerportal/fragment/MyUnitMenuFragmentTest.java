/*
 * Opens the first unit's menu and checks it. The menu lists the price-detail and paid-history
 * labels, and each of its six rows opens its own fragment, with back returning to the menu between
 * rows. The two arrays are parallel: rows[i] must open screens[i].
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openUnits;
import static com.dormetra.customerportal.fragment.MyUnitSteps.shown;
import static com.dormetra.customerportal.fragment.MyUnitSteps.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;

import java.util.List;

import org.junit.Test;

public class MyUnitMenuFragmentTest extends AppTest {

    @Test
    public void eachRowOfTheUnitMenuOpensItsScreenAndBackReturnsToTheMenu() {
        signInAsMember();
        MyUnitListActivity activity = openUnits();
        tapUnit(activity, 0);
        // The labels come from the fragment's whole view, through the localized strings.
        List<String> labels = texts(shown(activity).getView());
        assertTrue(labels.toString(), labels.contains(label("myunit_label_pricedetail")));
        assertTrue(labels.toString(), labels.contains(label("myunit_label_paidhistory")));

        int[] rows = {R.id.conLayoutMyUnitContractDetail, R.id.conLayoutMyUnitPrice, R.id.conLayoutMyUnitSummary,
                R.id.conLayoutMyUnitInvoice, R.id.conLayoutMyUnitHistory, R.id.conLayoutMyUnitFix};
        Class<?>[] screens = {MyUnitContractDetailFragment.class, MyUnitPriceDetailFragment.class, MyUnitSummaryFragment.class,
                MyUnitInvoiceFragment.class, MyUnitPaidHistoryFragment.class, MyUnitRepaireMainFragment.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // The swap is asynchronous, so the test waits until the menu is no longer the shown
            // fragment.
            idleUntil(() -> !(shown(activity) instanceof MyUnitMenuFragment));
            assertEquals(screens[i], shown(activity).getClass());
            // The last row's screen is left open; every earlier one goes back and waits for the
            // menu before the next tap.
            if (i < rows.length - 1) {
                activity.onBackPressed();
                idleUntil(() -> shown(activity) instanceof MyUnitMenuFragment);
            }
        }
    }
}
