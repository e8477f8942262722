package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.LoginMainFragment;

/**
 * Hosts the login and register tabs. A successful login closes it through onBackPressed.
 */
public class LoginActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return LoginMainFragment.newInstance();
    }
}
