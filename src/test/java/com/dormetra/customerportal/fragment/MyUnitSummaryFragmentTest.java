/*
 * Adds a paid receipt to the backend, opens the first unit's summary row and checks the paid and
 * remaining amounts. These amounts are derived from the contract prices and the receipts table.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static com.dormetra.customerportal.fragment.ProjectDetailScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonParser;

import org.junit.Test;

public class MyUnitSummaryFragmentTest extends AppTest {

    @Test
    public void sumsUpWhatIsPaidAndWhatRemainsFromTheReceipts() {
        signInAsMember();
        // term 13 has been paid since the seed
        backend.table("receipts").add(JsonParser.parseString("{\"contract_id\": \"CT-1001-1\", \"term_id\": \"13\","
                + " \"period\": \"Down payment 13/24\", \"duedate\": \"05/03/2026\", \"rdate\": \"01/03/2026\","
                + " \"amount\": \"12500.00\", \"receipt_url\": \"http://localhost:18080/pages/receipt-13\"}"));

        View screen = openFromMenu(0, R.id.conLayoutMyUnitSummary).getView();
        // The booking amount is the field waited on; it reads 0, so the wait ends as soon as any
        // text is set.
        idleUntil(() -> text(screen, R.id.tvPriceBookingAmount).length() > 0);

        assertEquals("3,200,000", text(screen, R.id.tvPriceTotalPrice));
        // booking 20,000 + contract 80,000 + 13 instalments of 12,500
        assertEquals("262,500", text(screen, R.id.tvHousePrice));
        // Remaining down payment: 24 terms less the 13 paid leaves 11, and 11 × 12,500 = 137,500.
        assertEquals("137,500", text(screen, R.id.tvFurniturePrice));
        assertEquals("2,800,000", text(screen, R.id.tvPriceDifferentPrice));
        assertEquals("0", text(screen, R.id.tvPriceBookingAmount));
    }
}
