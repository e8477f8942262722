/*
 * Shows the payment total summary. It reads the list of receipt models passed in the "models"
 * extra, sets up a toolbar with back navigation and a fixed title, and hands the list to a
 * TotalPaymentFragment placed in the content container. The fragment displays the list; this
 * activity only hosts it and handles the up button.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.InvoiceDetailListAdapter;
import com.dormetra.customerportal.fragment.TotalPaymentFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;

import java.util.ArrayList;

public class TotalPaymentActivity extends AppCompatActivity{
    private String TAG = getClass().getName();
    private InvoiceDetailListAdapter adapter;

    private int money;
    private RecyclerView recyclerView;
    private ArrayList<MyUnitReceiptModel> model = new ArrayList<>();
    private ArrayList<MyUnitReceiptModel> models;
    private TextView fullScreenToolbarTitle;
    private Toolbar toolbar;
    private LinearLayoutManager layoutManager = null;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private EditText edtTextMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_payment);
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this line would then throw. The list itself is null if the "models" key is missing.
        models = getIntent().getExtras().getParcelableArrayList("models");
        initInstance();
        if (savedInstanceState == null) {
            // The fragment is added on first creation only. On recreation the fragment manager
            // restores it, and the list is not passed again here.
            getSupportFragmentManager().beginTransaction().replace(R.id.totalPaymentContentContainer, TotalPaymentFragment.newInstance( models)).commit();
        }
    }

    private void initInstance() {
        toolbar = findViewById(R.id.modelGalleryFullScreenToolbar);
        fullScreenToolbarTitle = findViewById(R.id.fullScreenToolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This is a fixed literal rather than a language-key lookup, so it does not change with
        // the current language.
        fullScreenToolbarTitle.setText("สรุปยอดชำระเงิน");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow behaves like the back button and ends this activity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
