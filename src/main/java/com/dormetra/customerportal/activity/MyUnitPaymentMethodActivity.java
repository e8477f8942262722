/*
 * Reads one payment's details from the launching intent and shows MyUnitPaymentMethodFragment
 * built from them. The details are barcode, contract, term, amount, company, p_key, project and
 * type, looked up with key names from ApplicationKey. The contract id is also written to
 * AllSharedPreferences before the fragment is made. Back and the toolbar home button both finish
 * the activity.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.fragment.MyUnitPaymentMethodFragment;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

public class MyUnitPaymentMethodActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String TAG = this.getClass().getName();
    private String mBarcode;
    private String mContractId;
    private String mTermId;
    private String mAmount;
    private String mCompanyId;
    private String mPKey;
    private String mProjectId;
    private String mType;

    private AllSharedPreferences allSharedPreferences;

    /**
     * Static and shared by all instances; it is only used here to supply extra key names.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // If no intent were present, all fields would stay null, the fragment would get nulls, and
        // allSharedPreferences would never be created.
        if (getIntent() != null) {
            mBarcode = getIntent().getStringExtra(mApplicationKey.barcode());
            mContractId = getIntent().getStringExtra(mApplicationKey.contractId());
            mTermId = getIntent().getStringExtra(mApplicationKey.termId());
            mAmount = getIntent().getStringExtra(mApplicationKey.amount());
            mCompanyId = getIntent().getStringExtra(mApplicationKey.companyId());
            mPKey = getIntent().getStringExtra(mApplicationKey.p_key());
            mProjectId = getIntent().getStringExtra(mApplicationKey.projectId());
            // Unlike the others, this key is the literal "type" rather than one from
            // ApplicationKey.
            mType = getIntent().getStringExtra("type");

            Log.e(TAG, "mBarcode: " + mBarcode);
            Log.e(TAG, "mContractId: " + mContractId);
            Log.e(TAG, "mTermId: " + mTermId);
            Log.e(TAG, "mAmount: " + mAmount);
            Log.e(TAG, "mCompanyId: " + mCompanyId);
            Log.e(TAG, "mPKey: " + mPKey);
            Log.e(TAG, "mProjectId: " + mProjectId);

            // Built on the application context from Contextor rather than this activity.
            allSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());
            // Only the contract id is saved; the other values reach the fragment only through its
            // factory arguments.
            allSharedPreferences.edit().putContractId(mContractId).apply();
        }

        initInstance();
        // On recreation the restored fragment keeps its original arguments, so the values read
        // again above are not passed on.
        if (savedInstanceState == null) {
            Log.d("!!!","mPKey : "+mPKey);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, MyUnitPaymentMethodFragment.newInstance(mBarcode, mContractId, mTermId, mAmount, mCompanyId, mPKey, mProjectId,mType))
                    .commit();
        }
    }


    private void initInstance() {
        toolbar = findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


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
        // If super popped a fragment back-stack entry instead of finishing, this call still ends
        // the activity, so back always leaves the screen.
        this.finish();

    }

}
