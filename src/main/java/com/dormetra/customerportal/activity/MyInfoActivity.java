package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.MyInfoFragment;

/**
 * Hosts the about menu. The fragment sets the title in infoToolbarTitle and opens its detail
 * pages in infoContentContainer on the back stack.
 */
public class MyInfoActivity extends FragmentHostActivity {

    public MyInfoActivity() {
        super(R.layout.activity_my_info, R.id.infoToolbar, R.id.infoContentContainer);
    }

    @Override
    protected Fragment createFragment() {
        return MyInfoFragment.newInstance();
    }
}
