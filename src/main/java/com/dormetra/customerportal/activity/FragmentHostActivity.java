package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;

/**
 * A screen showing one fragment below its own toolbar, as NewsDetailActivity does: by default the
 * layout activity_login (registerToolbar, registerContentContainer). Up acts as Back, which first
 * pops what the fragment put on the back stack.
 */
public abstract class FragmentHostActivity extends AppCompatActivity {

    private final int layoutId;
    private final int toolbarId;
    private final int containerId;

    protected FragmentHostActivity() {
        this(R.layout.activity_login, R.id.registerToolbar, R.id.registerContentContainer);
    }

    protected FragmentHostActivity(int layoutId, int toolbarId, int containerId) {
        this.layoutId = layoutId;
        this.toolbarId = toolbarId;
        this.containerId = containerId;
    }

    /** The fragment shown when the screen is first created. */
    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, createFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
