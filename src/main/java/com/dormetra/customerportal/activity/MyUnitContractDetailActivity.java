package com.dormetra.customerportal.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.fragment.MyUnitContractDetailFragment;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

/**
 * Hosts the detail of the contract named by the "contract_id" extra (from the inbox, the calendar
 * and pushes).
 */
public class MyUnitContractDetailActivity extends FragmentHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment reads the contract id from the preferences, not from arguments.
        new AllSharedPreferences(Contextor.getInstance().getContext()).edit()
                .putContractId(getIntent().getStringExtra(new ApplicationKey().contractId())).apply();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return MyUnitContractDetailFragment.newInstance();
    }
}
