package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.SettingFragment;

/**
 * Hosts the settings menu. The fragment sets the title in settingToolbarTitle and opens the
 * reset-password page in settingContentContainer on the back stack.
 */
public class SettingActivity extends FragmentHostActivity {

    public SettingActivity() {
        super(R.layout.activity_setting, R.id.settingToolbar, R.id.settingContentContainer);
    }

    @Override
    protected Fragment createFragment() {
        return SettingFragment.newInstance();
    }
}
