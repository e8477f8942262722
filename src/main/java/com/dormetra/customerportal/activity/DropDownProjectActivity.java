/*
 * Lets the user pick one entry from a list supplied by the launching intent, shown as a grid, and
 * returns the chosen index to the launching activity. init pulls the "list" extra, wraps it in
 * DropDownProjectAdapter and routes item taps to returnActivityResult. It then sets up the
 * RecyclerView with a resource-driven column count and item spacing. Unlike the home picker, this
 * screen reads no "name" extra. Callers start it for a result; the back arrow ends it without
 * setResult, which reaches the caller as RESULT_CANCELED.
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.DropDownProjectAdapter;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitListModel;

import java.util.ArrayList;

public class DropDownProjectActivity  extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView infoToolbarTitle;

    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private Utils mUtils;
    private Api mApi;

    private TextView tvName;

    private ArrayList<MyUnitListModel> mProjectsListModels;
    private DropDownProjectAdapter dropDownProjectAdapter;
    private RecyclerView rcyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_down_project);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();

        tvName = findViewById(R.id.text_view_name);
        mProjectsListModels = new ArrayList<>();

        rcyView = findViewById(R.id.recyclerView);
        ImageView ivBack = findViewById(R.id.image_view_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Unchecked cast of the serialized "list" extra; a missing extra yields null, which is
        // passed straight to the adapter.
        ArrayList arrayList = (ArrayList)getIntent().getSerializableExtra("list");

        dropDownProjectAdapter = new DropDownProjectAdapter(DropDownProjectActivity.this,arrayList);
        // Read from resources per configuration, so for example a value of 2 gives two items per
        // row.
        int mColumnNumber = getResources().getInteger(R.integer.grid_column_model);
        dropDownProjectAdapter.setOnItemClickListener(position -> {
            returnActivityResult(position);
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DropDownProjectActivity.this, mColumnNumber);
        // Adds a spacing decoration of 5 around items; init runs once per activity instance, so
        // the decoration is not stacked on the same RecyclerView.
        rcyView.addItemDecoration(new SpacesItemDecoration(5));
        rcyView.setLayoutManager(gridLayoutManager);
        rcyView.setHasFixedSize(true);
        rcyView.setAdapter(dropDownProjectAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * setResult must precede finish; the index sent under "position" is whatever the adapter's
     * click listener reports.
     */
    void returnActivityResult(Integer position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
