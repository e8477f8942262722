/*
 * Hosts MyUnitFragment in the container of the shared login layout, under a toolbar whose home
 * button acts as back. Results for the card request code, MyUnitPaymentMethodFragment.REQUEST_CC,
 * land here. Unless cancelled, the token extra is read and logged, and a new result with code 200
 * and a "success" flag goes to the first fragment in the manager. Results for other request codes
 * go to the superclass, which routes them to fragments that started them.
 */
package com.dormetra.customerportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import co.omise.android.models.Token;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.MyUnitFragment;
import com.dormetra.customerportal.fragment.MyUnitPaymentMethodFragment;

public class MyUnitListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String TAG = this.getClass().getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initInstance();
        // Only on first creation; after a config change the fragment manager restores
        // MyUnitFragment, and replacing again would build a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, MyUnitFragment.newInstance())
                    .commit();
        }
    }


    private void initInstance() {
        toolbar = findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so getSupportActionBar returns the toolbar's action bar
        // and is not null here.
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
        // Home is handled above but still falls through, so the superclass result is what the
        // caller receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MyUnitPaymentMethodFragment.REQUEST_CC) {
            // Only RESULT_CANCELED takes this branch; any other code, including custom error
            // codes, goes to the token path.
            if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(this, "cancelled", Toast.LENGTH_SHORT).show();

            } else {
                Log.e("CheckoutActivity", "onActivityResult: " + data.toString());
                // This path reads data and the token without checks, so it needs a non-null intent
                // carrying the "CreditCardActivity.tokenObject" parcelable.
                final Token token = data.getParcelableExtra("CreditCardActivity.tokenObject");
                Log.e(TAG, "onActivityResult token.id : " + token.id);
                Log.e(TAG, "onActivityResult token.used : " + token.used);
                Toast.makeText(this, "token.id: " + token.id, Toast.LENGTH_SHORT).show();
                // hand the payment result on to the shown fragment
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                // The fragment gets a fresh intent with code 200 and success=true, not the
                // incoming data, so it never sees the token itself.
                Intent i = new Intent();
                i.putExtra("success", true);
                fragment.onActivityResult(requestCode, 200, i);
                Log.e(TAG, "onActivityResult: fragment: " + fragment.getTag());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
