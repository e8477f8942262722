package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.fragment.MyUnitContractDetailFragment;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

public class MyUnitContractDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ApplicationKey mApplicationKey;
    private AllSharedPreferences allSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initInstance();
        // The fragment reads the contract id from the preferences, not from arguments.
        if (getIntent() != null) {
            allSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());
            allSharedPreferences.edit().putContractId(getIntent().getStringExtra(mApplicationKey.contractId())).apply();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, MyUnitContractDetailFragment.newInstance())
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
