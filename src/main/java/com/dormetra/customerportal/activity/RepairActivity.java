/*
 * Lists the repair cases for the customer and unit stored in AllSharedPreferences. onCreate
 * creates the helpers, wires the back button, and makes tvRepair open CreateRepairActivity with
 * request code 2. It then attaches a grid RecyclerView over models and calls fetchRepairList. That
 * method queues a Volley POST whose JSON body carries the API credentials, customer id and unit
 * id. Its response goes to responseList, which checks the header and appends one
 * MyUnitRepairListModel per body entry to models, the list the adapter holds.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.MyUnitRepairListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitRepairListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView infoToolbarTitle;

    private RecyclerView rvRepair;
    private MyUnitRepairListAdapter adapter;
    /**
     * Shared with the adapter; in this class entries are only appended, never removed, so each
     * fetch adds to what is already shown.
     */
    private ArrayList<MyUnitRepairListModel> models;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which extends it.
     */
    private LinearLayoutManager layoutManager = null;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private LanguageKey mLanguageKey;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);

        mLanguageKey = new LanguageKey();
        // These helpers, with the preferences below, must exist before fetchRepairList runs,
        // because its request and callbacks use all of them.
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        models = new ArrayList<>();
        // The adapter gets the Contextor application context, not this activity.
        adapter = new MyUnitRepairListAdapter(mContext, models);
        rvRepair = findViewById(R.id.recyclerView);
        TextView tvRepair = findViewById(R.id.tvRepair);
        ImageView imgBack = findViewById(R.id.image_view_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateRepairActivity.class);
                // Request code 2 tags results coming back from the new-repair form.
                startActivityForResult(intent,2);
            }
        });

        // Column count is read from resources, so the grid can differ by screen configuration.
        int columnCount = mContext.getResources().getInteger(R.integer.grid_column_repair);
        layoutManager = new GridLayoutManager(mContext, columnCount);
        rvRepair.addItemDecoration(new SpacesItemDecoration(5));
        rvRepair.setLayoutManager(layoutManager);
        rvRepair.setHasFixedSize(true);
        rvRepair.setAdapter(adapter);

        // Runs last, once the adapter is attached, so the parsed response updates the visible
        // list.
        fetchRepairList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //    Session
    AllSharedPreferences mAllSharedPreferences;
    //    Utils & String
    Api mApi;
    private ApiKey mApiKey;
    private Utils mUtils;

    private void fetchRepairList() {
        // The thread only builds and queues the request; Volley does the network work on its own
        // threads and by default delivers both callbacks on the main thread, so they may touch the
        // adapter.
        new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitRepairList(), null,
                    response -> responseList(response), error -> {
                // On any network or server error only a generic alert is shown; the list keeps its
                // current contents.
                mUtils.alertMessageNotLoadData();
            }) {
                @Override
                public byte[] getBody() {

                    // Every value is sent as a JSON string; a null preference value turns into the
                    // text "null" inside quotes by Java string concatenation.
                    final String httpPostBody = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"customer_id\": \"" + mAllSharedPreferences.getCustomerRefId() + "\"," +
                            "\"unit_id\": \"" + mAllSharedPreferences.getMyUnitId() + "\"" +
                            "}";
                    Log.d("!!!", "GGGG : customer_id: " + mAllSharedPreferences.getCustomerRefId()
                            + ", unit_id: " + mAllSharedPreferences.getMyUnitId());
                    // getBytes() uses the platform default charset, which on Android is UTF-8,
                    // matching the declared content type.
                    return httpPostBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Needed because the body comes from getBody and the JSONObject argument above
                    // is null.
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();

    }

    private void responseList(JSONObject response) {
        try {
            // A missing header throws JSONException, caught below, leaving models unchanged.
            JSONObject header = response.getJSONObject(mApiKey.header());
            // The body array is only read when Utils judges the header successful; otherwise
            // nothing is added and no message is shown.
            if (mUtils.isResponseSuccess(header)) {
                JSONArray body = response.getJSONArray(mApiKey.body());
                // An empty array adds nothing and the list is not refreshed.
                if (body.length() > 0) {
                    for (int i = 0; i < body.length(); i++) {
                        MyUnitRepairListModel model = new MyUnitRepairListModel(ViewType.TYPE_REPAIR_LIST);
                        JSONObject object = body.getJSONObject(i);

                        // Each getString throws if its key is missing, ending the loop; entries
                        // already appended stay in models and are already shown.
                        model.setCaseId(object.getString(mApiKey.case_id()));
                        model.setCaseNo(object.getString(mApiKey.case_no()));
                        model.setTopic(object.getString(mApiKey.topic()));
                        model.setDetail(object.getString(mApiKey.detail()));
                        model.setIssueStatus(object.getString(mApiKey.getKeystatus()));
                        model.setUpdateDate(object.getString(mApiKey.update_date()));

                        models.add(model);
                        Log.d("!!!!", "models refresh : " + new Gson().toJson(models));
                        // Called once per entry, so a body of n entries triggers n full refreshes.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (JSONException e) {
            // Parse failures are only printed; the user sees no message.
            e.printStackTrace();
        }
    }
}
