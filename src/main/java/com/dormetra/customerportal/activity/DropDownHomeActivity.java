/*
 * Shows a list passed in the launching intent as a grid and hands the tapped item's position back
 * to the caller as an activity result. onCreate inflates the layout, then init reads the "list"
 * extra and builds the adapter over it. It also routes the adapter's item clicks to
 * returnActivityResult and attaches the adapter, a grid layout and spacing to the RecyclerView.
 * The caller must start this screen for a result and read the "position" extra on RESULT_OK.
 * Leaving by the back arrow sets no result, so the caller gets Android's default RESULT_CANCELED.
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
import com.dormetra.customerportal.adapter.DropDownHomeAdapter;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitListModel;

import java.util.ArrayList;

public class DropDownHomeActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView infoToolbarTitle;

    private String name;

    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private Utils mUtils;
    private Api mApi;

    private TextView tvName;

    private ArrayList<MyUnitListModel> mProjectsListModels;
    private DropDownHomeAdapter dropDownHomeAdapter;
    private RecyclerView rcyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_down_home);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // The "name" extra is stored here; it is null when the launcher did not put one.
        name = getIntent().getStringExtra("name");

        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();

        tvName = findViewById(R.id.text_view_name);
        rcyView = findViewById(R.id.recyclerView);
        ImageView ivBack = findViewById(R.id.image_view_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mProjectsListModels = new ArrayList<>();
        // The raw cast takes whatever ArrayList the launcher serialized under "list"; if the extra
        // is absent, the adapter receives null.
        ArrayList arrayList = (ArrayList)getIntent().getSerializableExtra("list");

        dropDownHomeAdapter = new DropDownHomeAdapter(DropDownHomeActivity.this,arrayList);
        // The column count comes from an integer resource, so different resource qualifiers can
        // give different grid widths.
        int mColumnNumber = getResources().getInteger(R.integer.grid_column_model);
        dropDownHomeAdapter.setOnItemClickListener(position -> {
            returnActivityResult(position);
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DropDownHomeActivity.this, mColumnNumber);
        rcyView.addItemDecoration(new SpacesItemDecoration(5));
        rcyView.setLayoutManager(gridLayoutManager);
        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
        // full relayout on item updates.
        rcyView.setHasFixedSize(true);
        rcyView.setAdapter(dropDownHomeAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The boxed Integer is stored as a Serializable extra; a caller reading it with getIntExtra
     * still gets the value because the stored object is an Integer. setResult must come before
     * finish for the result to be delivered.
     */
    void returnActivityResult(Integer position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
