package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.VerifyDataFragment;

/**
 * Hosts the verify form. The fragment sets the title in verifyToolbarTitle and, once the OTP is
 * verified, opens MainThreeActivity and finishes this activity.
 */
public class VerifyActivity extends FragmentHostActivity {

    public VerifyActivity() {
        super(R.layout.activity_verify, R.id.verifyToolbar, R.id.verifyContentContainer);
    }

    @Override
    protected Fragment createFragment() {
        return VerifyDataFragment.newInstance();
    }
}
