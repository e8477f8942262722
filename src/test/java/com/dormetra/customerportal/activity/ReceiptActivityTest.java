/*
 * Checks that the receipts screen, opened for the contract stored in prefs, shows a first page of
 * ten down-payment receipts and adds later ones as the list is scrolled.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReceiptActivityTest extends AppTest {

    @Test
    public void theDownPaymentReceiptsOfTheStoredContractLoadPageByPage() {
        signInAsMember();
        // what the home screen's payment card stores before the down-payment screen opens this one
        prefs().edit().putContractId("CT-1001-1").apply();
        ReceiptActivity activity = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        // The first load holds exactly ten receipts.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolls until at least 12 items are held, which takes a second load. Position 11 is then
        // the twelfth receipt, with period "12/24".
        scrollUntil(list, 12);
        list.scrollToPosition(11);
        idleUntil(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Down payment 12/24", ((TextView) list.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.tvReceiptPeriod)).getText().toString());
    }
}
