package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.UnitDetailBookingFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

/**
 * Hosts a unit's detail and booking, at the hot-deal price when one is handed in.
 */
public class UnitDetailActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        ApplicationKey applicationKey = new ApplicationKey();
        String hotdealPrice = getIntent().getStringExtra(applicationKey.hotdealPrice());
        // Only a hot deal passes a price; the fragment expects "" otherwise.
        return UnitDetailBookingFragment.newInstance(getIntent().getStringExtra(applicationKey.unitId()),
                hotdealPrice == null ? "" : hotdealPrice);
    }
}
