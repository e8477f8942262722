/*
 * Shows the contacts passed in the intent as a serializable list in a grid, titled with the
 * project name. A search box filters by mobile number, and tapping an item places a call.
 * mListPhone holds the full list. mListPhoneResult is the shown list: it is the same instance the
 * adapter holds, so filtering clears and refills it in place. Item positions from the adapter
 * index that filtered list.
 */
package com.dormetra.customerportal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.PhoneAdapter;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.model.GroupcontractResponse;

import java.util.ArrayList;
import java.util.List;

public class PhoneActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private PhoneAdapter phoneAdapter;

    private List<GroupcontractResponse> mListPhone;
    /**
     * Handed to PhoneAdapter as is, so it must only be cleared and refilled, never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<GroupcontractResponse> mListPhoneResult = new ArrayList<>();

    private EditText edtSearch;

    private TextView tvTitle;
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        name = getIntent().getStringExtra("project_name");
        // Unchecked cast of the "list" extra; a missing extra gives null and the addAll below
        // would throw.
        mListPhone = (List<GroupcontractResponse>) getIntent().getSerializableExtra("list");

        tvTitle = findViewById(R.id.text_view_title);
        recyclerView = findViewById(R.id.rcy);
        edtSearch = findViewById(R.id.edit_text_search);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action filters; other actions return false so the
                // default editor handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mListPhoneResult.clear();
                    // keep only contacts whose mobile number contains the search text
                    for (int i = 0; i < mListPhone.size(); i++) {
                        // A case-sensitive substring test, e.g. "555" keeps "0815550000" but drops
                        // "0812345678"; empty text matches every contact and restores the full
                        // list.
                        if (mListPhone.get(i).getContact_mobile().contains(edtSearch.getText().toString())) {
                            mListPhoneResult.add(mListPhone.get(i));
                        }
                    }
                    // The whole grid is refreshed, since any number of items may have been removed
                    // or returned.
                    phoneAdapter.notifyDataSetChanged();
                    handled = true;
                }
                return handled;
            }
        });

        ImageView imageViewBack = findViewById(R.id.image_view_back);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The grid starts with every contact shown, before any search.
        mListPhoneResult.addAll(mListPhone);
        phoneAdapter = new PhoneAdapter(this, mListPhoneResult);
        // The column count comes from resources, so it can differ by screen configuration.
        int column = getResources().getInteger(R.integer.grid_column_model);

        phoneAdapter.setOnItemClickListener(position -> {
            requestPhoneCall(position);
        });

        GridLayoutManager layoutManager = new GridLayoutManager(PhoneActivity.this, column);
        // 5 is the spacing passed to SpacesItemDecoration between grid items.
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(phoneAdapter);
        setView();
    }

    public void setView() {
        tvTitle.setText(name);
    }

    void requestPhoneCall(Integer position) {

        // runtime permission is only needed from API 23 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 CALL_PHONE is granted at install time, so the call is placed directly.
            phoneCall(position);

        }
        else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall(position);
            } else {
                // This path only asks for the permission, with request code 1; it does not place
                // the call itself.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},1);
            }
        }
    }

    public void phoneCall(Integer position) {
        // position indexes the filtered list, matching what the adapter shows; ACTION_CALL dials
        // straight away rather than opening the dialer.
        Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mListPhoneResult.get(position).getContact_mobile()));
        startActivity(callintent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
