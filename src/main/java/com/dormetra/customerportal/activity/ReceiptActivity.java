package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.MyUnitPaidHistoryFragment;

/**
 * Hosts the paid history (receipts) of the stored contract.
 */
public class ReceiptActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return MyUnitPaidHistoryFragment.newInstance();
    }
}
