/*
 * Shows an invoice screen by passing a barcode, an amount and a type from the launching intent to
 * InvoiceMainFragment inside a reused layout's container. initInstance must run first: besides the
 * toolbar and localized title, it creates the ApplicationKey whose key names are used to read the
 * barcode and amount extras. The fragment is added only on first creation, since on recreation the
 * fragment manager brings back the existing one.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.InvoiceMainFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class InvoiceBarcodeActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvToolbarTitle;

    private String barcode;
    private String amount;
    private String type;

    private ApplicationKey mApplicationKey;

    private Utils mUtils;
    private LanguageKey mLanguageKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initInstance();

        if (getIntent() != null) {
            barcode = getIntent().getStringExtra(mApplicationKey.barcode());
        }
        // Amount is read with a key from ApplicationKey, while type uses the literal "type"; any
        // absent extra passes null to the fragment.
        amount = getIntent().getStringExtra(mApplicationKey.amount());
        type = getIntent().getStringExtra("type");

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, InvoiceMainFragment.newInstance(barcode, amount, type))
                    .commit();
        }
    }

    private void initInstance() {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        toolbar = findViewById(R.id.registerToolbar);
        tvToolbarTitle = findViewById(R.id.tvRegisterToolbarTitle);
        // The title text comes from the current-language lookup of the invoice button label.
        tvToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_invoice()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created here rather than in onCreate; onCreate reads extras through it right after
        // initInstance returns, so this line must stay ahead of those reads.
        mApplicationKey = new ApplicationKey();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
