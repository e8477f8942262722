/*
 * Shows the contract's paid receipts as a grid that loads further pages as the user scrolls.
 * initInstances sets up the grid, requests page 0 through fetchApi and attaches an endless-scroll
 * listener that requests later pages. fetchApi posts a JSON body with the contract id and page
 * number to the paid-history endpoint. setupData then checks the response header, and
 * setupResponseData appends each receipt to models and refreshes the adapter. Request errors, bad
 * JSON and an empty list are reported through a one-button dialog, and a receipt's download button
 * opens its URL in another app.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.ReceiptListAdapter;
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

public class MyUnitPaidHistoryFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {
    private String TAG = getClass().getName();
    private Context mContext;
    private LanguageKey mLanguageKey;
    private TextView tvToolbar;
    private RecyclerView recyclerView;
    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    private ApiKey mApiKey;
    private ApplicationKey mApplicationKey;
    /**
     * Page index of the first request; later page numbers come from
     * EndlessRecyclerOnScrollListener.
     */
    private int initCurrentPage = 0;

    /** setup Adapter **/
    private ArrayList<MyUnitReceiptModel> models;
    private ReceiptListAdapter adapter;
    private Utils mUtils;
    /**
     * Kept in a field so the same manager is set on the RecyclerView and passed to the scroll
     * listener.
     */
    private LinearLayoutManager layoutManager = null;
    private AnalyticKey analyticKey;
    public static MyUnitPaidHistoryFragment newInstance() {
        MyUnitPaidHistoryFragment fragment = new MyUnitPaidHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        /** Inflate the layout for this fragment **/
        View view = inflater.inflate(R.layout.fragment_myunit_invoice, container, false);
        // The invoice layout is reused here and supplies the recyclerView id.
        initInstances(view, savedInstanceState);

        return view;
    }


    /***
     * Initialize the keys and helpers
     */
    private void init(Bundle savedInstanceState) {
        /** Initialize the Applications Key **/
        mApplicationKey = new ApplicationKey();
        /** Initialize the Languages Key **/
        mLanguageKey = new LanguageKey();
        /** Initialize the API Key **/
        mApiKey = new ApiKey();
        /** Initialize the Utils **/
        mUtils = new Utils();
        /** Initialize the Api **/
        mApi = new Api();
        analyticKey = new AnalyticKey();
        /** Initialize the Contextor and get Context */
        mContext = Contextor.getInstance().getContext();
        /** Initialize the SharedPreferences and get SharedPreferences */
        mAllSharedPreferences  = new AllSharedPreferences(mContext);
    }


    /***
     * Instaniate the UI Visual Components
     */
    private void initInstances(View view, Bundle savedInstanceState) {
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        recyclerView = view.findViewById(R.id.recyclerView);
        models = new ArrayList<>();
        adapter = new ReceiptListAdapter(mContext, models);

        // Writes the localized paid-history title into the toolbar owned by the host activity; the
        // menu screen restores its own title in its onResume.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paidhistory()));
        // GridLayoutManager extends LinearLayoutManager, so the same field can be passed to the
        // endless scroll listener. The column count comes from mUtils.getModelGridColumn().
        layoutManager = new GridLayoutManager(mContext, mUtils.getModelGridColumn());
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Only starts the request for page 0; the response fills models later, so the grid is
        // empty when the view is first returned.
        fetchApi(initCurrentPage);
        // The analytics key is the receipt key with the stored contract id appended.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractReceipt()+mAllSharedPreferences.getContractId(), analyticKey.getKeyContractReceipt()+mAllSharedPreferences.getContractId(), analyticKey.propContract());

        adapter.setOnItemClickListener( new ReceiptListAdapter.MyReceiptClick(){
            @Override
            public void onItemClick(int position) {

            }

            // position indexes models; the URL is opened with ACTION_VIEW so the system chooses an
            // app that can show it.
            @Override
            public void onClickBtnDownloadReceipt(int position) {
                mUtils.printLog(TAG, "adapter onClickBtnDownloadReceipt",models.get(position).getContractId());
                mUtils.printLog(TAG, "adapter onClickBtnDownloadReceipt",models.get(position).getReceipt_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(models.get(position).getReceipt_url()));
                startActivity(intent);
            }
        });

        /** Setup Event Listener **/
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                // current_page is supplied by EndlessRecyclerOnScrollListener each time the user
                // scrolls near the end of the loaded items.
                fetchApi(current_page);
            }
        });

    }


    private void fetchApi(int currentPage) {
        // This thread only builds and queues the request; the network call and the callbacks run
        // wherever MainApplication's request queue runs them.
        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitPaidHistory(),
                    null,
                    this::setupData,
                    error -> {
                        // Any network or server error shows the same load-failure dialog as a
                        // failed header check.
                        callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
                    }) {

                @Override
                public byte[] getBody() {
                    // The body is built by string concatenation, so every value is sent as a JSON
                    // string; for page 2 it carries "currentpage": "2" alongside the credentials,
                    // contract id and records-per-page from mApi.
                    String httpPostBody = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"," +
                            "\"currentpage\": \"" + currentPage + "\"," +
                            "\"recordperpage\": \"" + mApi.getRecordPerpage() + "\"}";
                    // getBytes() uses the platform default charset, which is UTF-8 on Android,
                    // matching the content type declared below.
                    return httpPostBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(jsonObjReq);
        });
        thread.start();
    }

    /**
     * Success is decided by isResponseSuccess on the header object, and only then is the body read
     * as an array.
     */
    private void setupData(JSONObject response){
        try {
            mUtils.printLog(TAG, "response", response.toString());
            JSONObject header = response.getJSONObject(mApiKey.header());
            if(mUtils.isResponseSuccess(header)){
                 final JSONArray data = response.getJSONArray(mApiKey.body());
                 setupResponseData(data);
            }else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }
        } catch (JSONException e) {
            // A missing header or body key, or a body that is not an array, ends here and shows
            // the load-failure dialog.
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void setupResponseData(JSONArray data){
        try{
            // Each element becomes one receipt model; getString throws if a key is missing, which
            // leaves the items added before it in models.
            if(data.length() > 0){
                for (int i = 0; i < data.length(); i++) {
                    MyUnitReceiptModel item = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);
                    JSONObject temp = data.getJSONObject(i);
                    item.setTermId(temp.getString(mApiKey.termid()));
                    item.setContractId(temp.getString(mApiKey.contractid()));
                    item.setPeroid(temp.getString(mApiKey.period()));
                    item.setDuedate(temp.getString(mApiKey.duedate()));
                    item.setRdate(temp.getString(mApiKey.rdate()));
                    item.setAmount(temp.getString(mApiKey.amount()));
                    item.setReceipt_url(temp.getString(mApiKey.receipt_url()));
                    models.add(item);
                    // Called after each appended item, so the grid refreshes receipt by receipt
                    // rather than once per page.
                    adapter.notifyDataSetChanged();
                }
            }
            // Checks the whole list, not just this page: an empty page 0 shows the not-found
            // dialog, but an empty later page after ten receipts were loaded shows nothing.
            if(models.isEmpty()) callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }


    private void callAlertDialog(String msg) {
        // A response can arrive after the fragment is detached or after its state is saved;
        // showing a dialog then would throw, so the message is dropped.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(msg)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Targets this fragment with request code 1 so the dialog can call back into
        // buttonOkClick.
        oneButtonDialogFragment.setTargetFragment(this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Pressing OK needs no follow-up on this screen.
     */
    @Override
    public void buttonOkClick() { }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();


    }

}
