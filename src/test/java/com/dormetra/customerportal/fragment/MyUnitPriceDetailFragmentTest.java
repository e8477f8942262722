package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import org.junit.Test;

public class MyUnitPriceDetailFragmentTest extends AppTest {

    @Test
    public void showsThePricesOfTheContractWithTheFurnitureRowItsOwnPrice() {
        signInAsMember();
        View screen = openFromMenu(0, R.id.conLayoutMyUnitPrice).getView();
        idleUntil(() -> value(screen, R.id.tvPriceTransferDiscount).length() > 0);

        assertEquals("3,200,000", value(screen, R.id.tvPriceTotalPrice));
        assertEquals("2,900,000", value(screen, R.id.tvHousePrice));
        assertEquals("150,000", value(screen, R.id.tvFurniturePrice));
        assertEquals("100,000", value(screen, R.id.tvIncAreaPrice));
        assertEquals("50,000", value(screen, R.id.tvPriceDifferentPrice));
        assertEquals("12,500", value(screen, R.id.tvPriceDownPerMonth));
        assertEquals("24", value(screen, R.id.tvPriceDownPeriod));
        assertEquals("2,800,000", value(screen, R.id.tvPriceTransferPayment));
        assertEquals("30,000", value(screen, R.id.tvPriceTransferDiscount));
    }

    static String value(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
