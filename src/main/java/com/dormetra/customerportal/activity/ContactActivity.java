/*
 * Inflates activity_contact and does no other setup; back navigation keeps the default behaviour.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class ContactActivity extends AppCompatActivity {

    private LanguageKey mLanguageKey;
    private Utils mUtils;
    private Toolbar toolbar;

    private TextView infoToolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back simply finishes this screen as usual.
        super.onBackPressed();
    }
}
