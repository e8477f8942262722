package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.TabRegisterFragment;

/**
 * Hosts the register form; on success the fragment sets RESULT_OK and finishes this activity.
 */
public class LoginThreeActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return TabRegisterFragment.newInstance();
    }
}
