package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.HotdealDetailFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

public class HotdealDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ApplicationKey mApplicationKey;
    private String projectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initInstance();
        // The hot-deal id travels under the "project_id" extra.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra(mApplicationKey.projectId());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, HotdealDetailFragment.newInstance(projectId))
                    .commit();
        }
    }

    private void initInstance() {
        toolbar = (Toolbar) findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mApplicationKey = new ApplicationKey();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
