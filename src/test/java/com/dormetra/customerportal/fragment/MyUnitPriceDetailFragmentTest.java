/*
 * Signs in as a member, opens the first unit's price row from its menu through
 * MyUnitSteps.openFromMenu, waits for the screen to be filled and checks each price field. Prices
 * appear as whole numbers with thousands separators.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static com.dormetra.customerportal.fragment.ProjectDetailScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import org.junit.Test;

public class MyUnitPriceDetailFragmentTest extends AppTest {

    @Test
    public void showsThePricesOfTheContractWithTheFurnitureRowItsOwnPrice() {
        signInAsMember();
        View screen = openFromMenu(0, R.id.conLayoutMyUnitPrice).getView();
        // The prices arrive after the screen opens, so no assertion runs until the transfer
        // discount has text.
        idleUntil(() -> text(screen, R.id.tvPriceTransferDiscount).length() > 0);

        assertEquals("3,200,000", text(screen, R.id.tvPriceTotalPrice));
        // The four rows under the total add up to it: 2,900,000 + 150,000 + 100,000 + 50,000 =
        // 3,200,000.
        assertEquals("2,900,000", text(screen, R.id.tvHousePrice));
        assertEquals("150,000", text(screen, R.id.tvFurniturePrice));
        assertEquals("100,000", text(screen, R.id.tvIncAreaPrice));
        assertEquals("50,000", text(screen, R.id.tvPriceDifferentPrice));
        // Monthly down payment and period go together: 12,500 over 24 terms is 300,000.
        assertEquals("12,500", text(screen, R.id.tvPriceDownPerMonth));
        assertEquals("24", text(screen, R.id.tvPriceDownPeriod));
        assertEquals("2,800,000", text(screen, R.id.tvPriceTransferPayment));
        assertEquals("30,000", text(screen, R.id.tvPriceTransferDiscount));
    }
}
