package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.HotdealDetailFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

/**
 * Hosts a hot deal's detail. The hot-deal id travels under the "project_id" extra.
 */
public class HotdealDetailActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return HotdealDetailFragment.newInstance(getIntent().getStringExtra(new ApplicationKey().projectId()));
    }
}
