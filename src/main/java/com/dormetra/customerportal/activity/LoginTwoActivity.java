/*
 * Hosts LoginMainTwoFragment and turns its callbacks into navigation: onBack closes the screen and
 * onSuccess finishes with RESULT_OK. onRegister opens LoginThreeActivity for a result under
 * request code 1. When that registration screen returns RESULT_OK, this activity also finishes
 * with RESULT_OK, so a completed registration reaches the caller as a successful login. Any other
 * result leaves this screen open.
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.LoginMainTwoFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class LoginTwoActivity extends AppCompatActivity implements LoginMainTwoFragment.LoginMainTwoListener {
    private Toolbar toolbar;
    private TextView tvToolbarTitle;

    private LanguageKey mLanguageKey;
    private Utils mUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two);

        initInstance();

        // Added only on a fresh start; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainContentContainer, LoginMainTwoFragment.newInstance())
                    .commit();
        }
    }

    private void initInstance() {
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSuccess() {
        returnActivityResult();
    }

    @Override
    public void onRegister() {
        startActivityForResult(new Intent(this, LoginThreeActivity.class), 1);
    }

    private void returnActivityResult() {
        // The empty intent carries no extras; callers learn of success only through RESULT_OK.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the request issued in onRegister.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            returnActivityResult();
        }
    }
}
