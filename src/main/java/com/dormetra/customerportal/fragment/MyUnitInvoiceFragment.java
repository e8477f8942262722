/*
 * Shows a paged grid of unpaid invoices for the contract id held in shared preferences, and lets
 * the user pick rows to pay or open a bill file. onCreate builds helper objects, then onCreateView
 * wires the views, requests page 0 and adds a scroll listener that requests later pages. Each page
 * is a JSON POST through the app's Volley queue; setupData checks the header and setupResponseData
 * appends parsed rows to the models list that the adapter shows. The pay button hands the list to
 * TotalPaymentActivity, a detail click posts a contract id to get a file URL to open, and failures
 * show a OneButtonDialogFragment.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.SendReceiptActivity;
import com.dormetra.customerportal.activity.TotalPaymentActivity;
import com.dormetra.customerportal.adapter.InvoiceListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.EndlessRecyclerOnScrollListener;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitInvoiceFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * One list shared by the adapter, the click handlers and the pay button; rows from every
     * loaded page are appended to it, so a row's index matches its adapter position.
     */
    private ArrayList<MyUnitReceiptModel> models;
    private RecyclerView recyclerView;
    private Context mContext;
    /**
     * The full class name, used both as the log tag and as the tag of the alert dialog's
     * transaction.
     */
    private String TAG = getClass().getName();
    private InvoiceListAdapter adapter;
    AllSharedPreferences mAllSharedPreferences;
    private ApplicationKey mApplicationKey;
    private ApiKey mApiKey;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private TextView tvToolbar;
    Api mApi;
    /**
     * Set when a request is sent and read when a response arrives, so it holds the page of the
     * latest fetchApi call at the moment setupResponseData runs.
     */
    private int initCurrentPage = 0;
    /**
     * Holds a GridLayoutManager, which is a LinearLayoutManager subclass, so the same object
     * serves both the RecyclerView and the endless scroll listener.
     */
    private LinearLayoutManager layoutManager = null;
    private AnalyticKey analyticKey;

    public MyUnitInvoiceFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are an empty Bundle; the fragment reads all its inputs from shared preferences
     * instead.
     */
    public static MyUnitInvoiceFragment newInstance() {
        MyUnitInvoiceFragment fragment = new MyUnitInvoiceFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before any view exists and takes its Context from the Contextor singleton
        // rather than from the host activity.
        init(savedInstanceState);

        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_myunit_invoice, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    // Init
    private void init(Bundle savedInstanceState) {

        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();

        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();

        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    // Init Layout
    private void initInstances(View rootView, Bundle savedInstanceState) {

        // The title view is looked up in the host activity's layout, so the fragment needs an
        // activity containing tvRegisterToolbarTitle or the setText below fails.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        // The list is recreated on every view creation, so pages loaded before are dropped and
        // reloading starts again from page 0.
        models = new ArrayList<>();
        adapter = new InvoiceListAdapter(mContext, models);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_unpaidbill()));

        // The column count comes from Utils, so the grid width is decided outside this fragment.
        layoutManager = new GridLayoutManager(mContext, mUtils.getModelGridColumn());

        //SpacesItemDecoration adds margin between recycler view cells
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The first request is always page 0, which is the page whose first row gets preselected.
        fetchApi(0);

        //send analytics
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractInvoice() + mAllSharedPreferences.getContractId(),
                analyticKey.getKeyContractInvoice() + mAllSharedPreferences.getContractId(),
                analyticKey.propContract());

        adapter.setOnItemClickListener(new InvoiceListAdapter.MyReceiptClick() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onChangeDetail(int position, Boolean isCheck) {
            }

            @Override
            public void onClickTvInvoice(int position) {
            }

            @Override
            public void onClickTvUpload(int position) {
                Intent intent = new Intent(mContext, SendReceiptActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickCheck(int position) {
                // Flips the row's selection flag; notifyDataSetChanged then redraws every row so
                // the check state shows.
                if (models.get(position).getSelected()) {
                    models.get(position).setSelected(false);
                } else {
                    models.get(position).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickDetail(int position) {

                // download last bill
                mUtils.printLog(TAG, "adapter onClickDetail", models.get(position).getContractId());
                // The contract id comes from the tapped row, not from shared preferences, so each
                // row can open its own bill.
                downloadInvoiceLastBill(models.get(position).getContractId());

            }
        });

        // onLoadMore supplies the next page number, and fetchApi appends that page's rows to the
        // same list.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                //Load data next page
                fetchApi(current_page);

            }
        });

        //btnPay Click
        Button btnPay = rootView.findViewById(R.id.btnInvoiceDL);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts the checked rows only to decide whether to open the payment screen; the
                // activity receives the whole list, unchecked rows included, with each model
                // carrying its own selected flag.
                int selectedCount = 0;
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getSelected()) {
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    Intent intent = new Intent(mContext, TotalPaymentActivity.class);
                    // The extra key "models" is the name TotalPaymentActivity must read the
                    // parcelable list under.
                    intent.putParcelableArrayListExtra("models", models);

                    startActivity(intent);
                }
            }
        });

    }

    private void downloadInvoiceLastBill(final String contract_id) {


        // The request body is passed as null and supplied by the getBody override instead, so the
        // JSON text below is what is actually sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                mApi.getMyUnitLastBill(), null,

                response -> {
                    responseTransferFileUrl(response);
                }, error -> {
            mUtils.alertMessageNotLoadData();
        }) {

            @Override
            public byte[] getBody() {

                // The body is built by string concatenation; getBytes uses the platform default
                // charset, which on Android is UTF-8 and matches the declared content type.
                String params = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                        "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                        "\"contract_id\": \"" + contract_id + "\"" +
                        "}";

                // log without the api credentials
                mUtils.printLog(TAG, "post body", "{\"contract_id\": \"" + contract_id + "\"}");

                return params.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void responseTransferFileUrl(JSONObject response) {
        // The response can arrive after the fragment has been detached, and startActivity then
        // throws, so the result is dropped.
        if (!isAdded()) return;
        mUtils.printLog(TAG, "responseTransferFileUrl", response.toString());

        try {
            // Success needs status 1 and a message matching "success" once dots are removed; for
            // example "Success." becomes "Success" and passes, while status 0 with the same
            // message goes to the alert.
            if (response.getInt("status") == 1
                    && response.getString("message")
                    .replace(".", "")
                    .equalsIgnoreCase("success")) {
                // The "data" string is parsed as a URI and handed to whichever app handles
                // ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("data"))));

            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchApi(int currentPage) {
        // Recorded before the request goes out so setupResponseData can tell whether the first
        // page is loading.
        this.initCurrentPage = currentPage;

        //fetch data
        Thread thread = new Thread(() -> {
            JsonObjectRequest post = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitInvoice(), null,
                    response -> setupData(response),
                    error -> callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())
                            + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()))) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {

                    // Every value is sent as a JSON string, page number included; requesting page
                    // 2 sends "currentpage": "2" together with the record count from Api.
                    String postBody = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"," +
                            "\"currentpage\": \"" + currentPage + "\"," +
                            "\"recordperpage\": \"" + mApi.getRecordPerpage() + "\"}";

                    return postBody.getBytes();
                }
            };
            MainApplication.getInstance().addToRequestQueue(post);
        });

        thread.start();

    }

    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            // Key names for the header and body come from ApiKey; a missing header object throws
            // and falls into the catch's alert.
            JSONObject header = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(header)) {
                setupResponseData(response.getJSONArray(mApiKey.body()));
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())
                        + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())
                    + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void setupResponseData(JSONArray jsonBodyArray) {

        try {
            // An empty body array adds nothing; the empty check below then decides whether an
            // alert is shown.
            if (jsonBodyArray.length() > 0) {
                for (int i = 0; i < jsonBodyArray.length(); i++) {
                    MyUnitReceiptModel model = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);
                    JSONObject object = jsonBodyArray.getJSONObject(i);

                    model.setTermId(object.getString(mApiKey.term_id()));
                    model.setContractId(object.getString(mApiKey.contract_id()));
                    model.setPeroid(object.getString(mApiKey.period()));
                    model.setDuedate(object.getString(mApiKey.duedate()));
                    model.setAmount(object.getString(mApiKey.amount()));
                    model.setBarcode(object.getString(mApiKey.barcode()));
                    model.setCompanyid(object.getString(mApiKey.companyid()));
                    model.setP_key(object.getString(mApiKey.p_key()));
                    model.setS_key(object.getString(mApiKey.s_key()));
                    model.setProjectid(object.getString(mApiKey.projectid()));
                    // The position is the index within the whole list, across pages.
                    model.setPosition(models.size());

                    // only the first item of the first page starts selected
                    if (i == 0) {
                        // On page 0, row 0 starts selected; on page 1 or later, row 0 starts
                        // unselected, so at most one row is preselected per load from page 0.
                        if (initCurrentPage == 0) {

                            model.setSelected(true);
                        } else {

                            model.setSelected(false);
                        }


                    } else {
                        model.setSelected(false);
                    }

                    models.add(model);
                    // The adapter is notified once per appended row, inside the loop.
                    adapter.notifyDataSetChanged();


                }


            }

            // The "cannot find" alert appears only when no rows exist at all; an empty later page
            // after earlier rows shows nothing.
            if (models.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }


        } catch (JSONException e) {
            // If parsing fails partway, the rows added before the failing element stay in the list
            // and the error alert is shown.
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())
                    + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void callAlertDialog(String message) {
        // Showing a dialog after the state is saved would make the fragment transaction throw, and
        // without an attachment there is no fragment manager, so both cases skip the alert.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment fragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Registers this fragment, which implements OnInputSelected, as the dialog's target with
        // request code 1.
        fragment.setTargetFragment(this, 1);
        fragment.show(getFragmentManager(), TAG);
    }

    @Override
    public void buttonOkClick() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
