package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.UnitDetailBookingFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

public class UnitDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ApplicationKey mApplicationKey;
    private String unitId;
    private String hotdealPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initInstance();
        if (getIntent() != null) {
            unitId = getIntent().getStringExtra(mApplicationKey.unitId());
            hotdealPrice = getIntent().getStringExtra(mApplicationKey.hotdealPrice());
        }
        // Only a hot deal passes a price; the fragment expects "" otherwise.
        if (hotdealPrice == null) {
            hotdealPrice = "";
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, UnitDetailBookingFragment.newInstance(unitId, hotdealPrice))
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
