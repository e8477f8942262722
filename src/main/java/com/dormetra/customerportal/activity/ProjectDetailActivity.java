package com.dormetra.customerportal.activity;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.fragment.ProjectDetailFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

/**
 * Hosts a project's detail menu; its sub-screens replace it in the same container on the back
 * stack, so Back returns to the menu.
 */
public class ProjectDetailActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return ProjectDetailFragment.newInstance(getIntent().getStringExtra(new ApplicationKey().projectId()));
    }
}
