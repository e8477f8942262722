/*
 * Fetches the invoices of the stored contract from the my-unit invoice API, turns each one into a
 * MyUnitReceiptModel and shows them in a grid with a count line. onCreate fills the project
 * headings from intent extras and calls fetchApi, which queues a Volley POST. Its response goes to
 * setupData, which checks the header, and then to setupResponseData, which builds the list, the
 * adapter and the click handlers. The models list is the shared state: grid positions index into
 * it for a single payment, and the whole list is handed to MultiplePaymentActivity.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.DownPaymentAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownPaymentActivity extends AppCompatActivity {
    private TextView infoToolbarTitle,tvProjectName,tvProjectRoom,tvProject,tvCount;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    /**
     * Static, so one instance is shared by every DownPaymentActivity; it only supplies the key
     * names for intent extras.
     */
    private static ApplicationKey mApplicationKey=new ApplicationKey();
    Api mApi;
    AllSharedPreferences mAllSharedPreferences;
    /**
     * Filled in response order by setupResponseData, so a list index equals the position stored
     * with setPosition and the position the adapter passes back.
     */
    private ArrayList<MyUnitReceiptModel> models;
    private RecyclerView rcyView;
    private DownPaymentAdapter downPaymentAdapter;
    private LinearLayout lnMulti,lnReceipt;
    private Context mContext;
    private Utils mUtils;
    private ImageView imgBack;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment);
        Intent intent = getIntent();
        // The headings come from extras set by the caller and are shown exactly as given.
        String project=intent.getStringExtra("project");
        String project_name=intent.getStringExtra("project_name");
        String project_room=intent.getStringExtra("project_room");
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils=new Utils();
        mApi=new Api();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        models=new ArrayList<>();
        tvCount=findViewById(R.id.text_view_count);
        tvProject=findViewById(R.id.text_view_project);
        tvProjectRoom=findViewById(R.id.text_view_project_room);
        tvProjectName=findViewById(R.id.text_view_project_name);
        lnMulti=findViewById(R.id.linear_multi);
        lnReceipt=findViewById(R.id.linear_receipt);
        imgBack=findViewById(R.id.image_view_back);
        tvProject.setText(project);
        tvProjectRoom.setText(project_room);
        tvProjectName.setText(project_name);
        rcyView = findViewById(R.id.recyclerView);
        // The request starts before the RecyclerView has an adapter; the adapter is attached only
        // once a response arrives.
        fetchApi();
        imgBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }
    private void fetchApi() {
        // The thread calls the Runnable's run directly, so its only work is to build the request
        // and add it to the app's Volley queue; the network call itself is made by that queue.
        Thread thread = new Thread() {
            @Override
            public void run() {
                new Runnable() {
                    @Override
                    public void run() {
                        // The JSON body argument is null because getBody below supplies the real
                        // body.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitInvoice(), null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        setupData(response);
                                    }
                                }, new Response.ErrorListener() {
                            // Errors are ignored, so the grid stays empty and the count text stays
                            // unset.
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }
                        }) {
                            @Override
                            public byte[] getBody() {
                                // Sends the API credentials from Api and the contract id from
                                // preferences, asking for page 0 with 100 records per page; no
                                // later page is requested here. For a contract id of C1 the body
                                // contains "contract_id": "C1".
                                String httpPostBody="{" +
                                        "\"api_username\": \""+mApi.getApiUser()+"\"," +
                                        "\"api_password\": \""+mApi.getApiPass()+"\"," +
                                        "\"contract_id\": \""+mAllSharedPreferences.getContractId()+"\"," +
                                        "\"currentpage\": \"0\"," +
                                        "\"recordperpage\": \"100\"" +
                                        "}";
                                return httpPostBody.getBytes();
                            }
                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }
                        };
                        // Goes through the queue held by the MainApplication singleton.
                        MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                    }
                }.run();
            }
        };
        thread.start();
    }
    private void setupData(JSONObject response) {
        try {
            // If the header object is missing, getJSONObject throws, the exception is only
            // printed, and nothing is shown.
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());

            if(mUtils.isResponseSuccess(jsonHeader)) {

                // The body must be a JSON array; any other type throws and is handled like a
                // missing header.
                setupResponseData(response.getJSONArray(mApiKey.body()));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setupResponseData(JSONArray invoices) {

        try {
            // An empty array skips the loop, but the count line and the empty grid are still set
            // up below.
            if (invoices.length() > 0) {
                for (int i = 0; i < invoices.length(); i++) {
                    MyUnitReceiptModel model = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);
                    JSONObject invoice = invoices.getJSONObject(i);
                    Log.d("!!! ","data gson : "+invoice.getString(mApiKey.barcode()));
                    model.setTermId(invoice.getString(mApiKey.term_id()));
                    model.setContractId(invoice.getString(mApiKey.contract_id()));
                    model.setPeroid(invoice.getString(mApiKey.period()));
                    model.setDuedate(invoice.getString(mApiKey.duedate()));
                    model.setAmount(invoice.getString(mApiKey.amount()));
                    model.setBarcode(invoice.getString(mApiKey.barcode()));
                    model.setCompanyid(invoice.getString(mApiKey.companyid()));
                    model.setP_key(invoice.getString(mApiKey.p_key()));
                    model.setS_key(invoice.getString(mApiKey.s_key()));
                    model.setProjectid(invoice.getString(mApiKey.projectid()));
                    model.setPosition(i);
                    // Only the first invoice starts selected; with three invoices, position 0 is
                    // selected and positions 1 and 2 are not.
                    if(i==0)
                    {
                        model.setSelected(true);
                    }
                    else
                        model.setSelected(false);
                    models.add(model);
                }
            }
            // With three invoices the text is the count string, a space, 3, a space and the down
            // string.
            tvCount.setText(getResources().getString(R.string.count)+" "+models.size()+" "+getResources().getString(R.string.down));
            downPaymentAdapter = new DownPaymentAdapter(DownPaymentActivity.this,models);
            // Read from resources, so the column count can differ by device configuration.
            int numberOfColumns = getResources().getInteger(R.integer.grid_column_model);
            downPaymentAdapter.setOnItemClickListener(new DownPaymentAdapter.ItemListClick() {
                @Override
                public void openPay(int position) {
                    Intent intent = new Intent(mContext, MyUnitPaymentMethodActivity.class);
                    // Removes as many trailing characters from the barcode as the amount has once
                    // its dot is dropped: barcode ABC12345 with amount 123.45 gives 12345, five
                    // characters, so ABC is sent. The barcode must be at least that long, or
                    // substring throws.
                    intent.putExtra(mApplicationKey.barcode(), models.get(position).getBarcode().substring(0, models.get(position).getBarcode().length() - models.get(position).getAmount().replace(".","").length()));
                    intent.putExtra(mApplicationKey.contractId(), models.get(position).getContractId());
                    intent.putExtra(mApplicationKey.termId(), models.get(position).getTermId());
                    intent.putExtra(mApplicationKey.amount(), models.get(position).getAmount());
                    intent.putExtra(mApplicationKey.p_key(), models.get(position).getP_key());
                    intent.putExtra(mApplicationKey.projectId(), models.get(position).getProjectid());
                    intent.putExtra(mApplicationKey.companyId(), models.get(position).getCompanyid());
                    intent.putExtra("type","normal");
                    startActivity(intent);

                }

                @Override
                public void openUpload(int position) {
                    // Opens the receipt upload screen without passing any data about the tapped
                    // invoice.
                    Intent intent = new Intent(mContext, SendReceiptActivity.class);
                    startActivity(intent);
                }
            });
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(DownPaymentActivity.this, numberOfColumns);
            rcyView.addItemDecoration(new SpacesItemDecoration(5));
            rcyView.setLayoutManager(mGridLayoutManager);
            rcyView.setHasFixedSize(true);
            rcyView.setAdapter(downPaymentAdapter);

            lnMulti.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, MultiplePaymentActivity.class);
                // Passes the contract id as code together with the whole models list, which
                // therefore has to be Parcelable; the result returns under request code 1.
                intent.putExtra("code", mAllSharedPreferences.getContractId());
                intent.putParcelableArrayListExtra("models",models);
                startActivityForResult(intent,1);
            });

            lnReceipt.setOnClickListener(view -> {
                // Opens the receipt list with no extras.
                Intent i = new Intent(mContext, ReceiptActivity.class);
                startActivity(i);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
