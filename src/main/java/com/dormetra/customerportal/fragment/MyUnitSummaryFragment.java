/*
 * Shows a contract's price summary as five rows, each made of a localized label, a formatted
 * amount and a currency suffix. onCreate builds the helpers and key providers, then onCreateView
 * inflates the layout, looks up the views, sets the toolbar title, queues a POST request for the
 * summary and sends an analytics event built from the stored contract id. When the request
 * succeeds, setupData checks the response header and then fills the labels and amounts from the
 * response body. A network error, a failing header or JSON with the wrong shape each show the
 * shared could-not-load alert. The language and contract id are read from shared preferences, not
 * from fragment arguments.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitSummaryFragment extends Fragment {


    /**
     * Holds the runtime class name and is used as the log tag in printLog.
     */
    String TAG = this.getClass().getName();

    //****Views***********
    private TextView tvToolbar;

    /**
     * Each row has three views: a label, an amount and a currency suffix. The labels and suffixes
     * stay empty until a successful response reaches bindingLabel.
     */
    private TextView tvPriceTotalPriceLabel, tvPriceTotalPrice, tvTotalPriceBaht;
    private TextView tvPaidAmountLabel, tvPaidAmount, tvPaidAmountBaht;
    private TextView tvRemainDownLabel, tvRemainDown, tvRemainDownBaht;
    private TextView tvRemainTransferLabel, tvRemainTransfer, tvRemainTransferBaht;
    private TextView tvRemainInterestLabel, tvRemainInterest, tvRemainInterestBaht;



    //****Services***********
    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    Utils mUtils;

    //****Key****
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private AnalyticKey analyticKey;

    //**********
    private Context mContext;





    /**
     * The arguments bundle is left empty, because the request takes its inputs from shared
     * preferences when it is sent.
     */
    public static MyUnitSummaryFragment newInstance() {
        MyUnitSummaryFragment fragment = new MyUnitSummaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run here, before onCreateView, because initInstances uses mUtils,
        // mLanguageKey, analyticKey and mAllSharedPreferences.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myunit_summary, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    // Init all
    private void init(Bundle savedInstanceState) {

        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        // The context comes from the Contextor singleton rather than from the host activity, and
        // the preferences helper on the next line is built from it.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    // Init all views
    private void initInstances(View rootView, Bundle savedInstanceState) {

        // Get toolbar title view
        //*****get toolbar id****
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        // The later rows reuse layout ids named house price, furniture price, different price and
        // booking amount. The field names show which value setupResponseData writes into each one.
        tvPriceTotalPriceLabel = rootView.findViewById(R.id.tvPriceTotalPriceLabel);
        tvPriceTotalPrice = rootView.findViewById(R.id.tvPriceTotalPrice);
        tvTotalPriceBaht = rootView.findViewById(R.id.tvTotalPriceBaht);

        tvPaidAmountLabel = rootView.findViewById(R.id.tvPriceHousePriceLabel);
        tvPaidAmount = rootView.findViewById(R.id.tvHousePrice);
        tvPaidAmountBaht = rootView.findViewById(R.id.tvHousePriceBaht);

        tvRemainDownLabel = rootView.findViewById(R.id.tvPriceFurniturePriceLabel);
        tvRemainDown = rootView.findViewById(R.id.tvFurniturePrice);
        tvRemainDownBaht = rootView.findViewById(R.id.tvFurniturePriceBaht);

        tvRemainTransferLabel = rootView.findViewById(R.id.tvPriceDifferentPriceLabel);
        tvRemainTransfer = rootView.findViewById(R.id.tvPriceDifferentPrice);
        tvRemainTransferBaht = rootView.findViewById(R.id.tvDifferentPriceBaht);

        tvRemainInterestLabel = rootView.findViewById(R.id.tvPriceBookingAmountLabel);
        tvRemainInterest = rootView.findViewById(R.id.tvPriceBookingAmount);
        tvRemainInterestBaht = rootView.findViewById(R.id.tvBookingAmountBaht);

        // tvToolbar is looked up in the host activity's layout, not in rootView, so the activity
        // must contain tvRegisterToolbarTitle for this call to succeed.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_summarydetail()));

        // The request is only queued here; the amounts appear later, when the response callback
        // reaches setupResponseData.
        fetchApi();

        //Send analytics
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractTotal() + mAllSharedPreferences.getContractId(),
                analyticKey.getKeyContractTotal() + mAllSharedPreferences.getContractId(), analyticKey.propContract());


    }

    /**
     * Builds a POST request whose JSON body is assembled by hand in getBody, then adds it to the
     * application's request queue from a new thread. A success goes to setupData, and any network
     * error shows the could-not-load alert.
     */
    private void fetchApi() {
        new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    mApi.getMyUnitSummary(), null,
                    this::setupData,
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {
                    // The getters run when the body is requested, so the current language and
                    // contract id at send time are used. For example, language "en" and contract
                    // id "C1" end the body with "language": "en","contract_id": "C1"}.
                    String httpPostBody = "{\"api_username\": \"" + mApi.getApiUser()
                            + "\",\"api_password\": \"" + mApi.getApiPass()
                            + "\",\"language\": \"" + mAllSharedPreferences.getCurrentLang()
                            + "\",\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"}";
                    // Log the body without the password
                    mUtils.printLog(TAG, "post body", "{\"api_username\": \"" + mApi.getApiUser()
                            + "\",\"language\": \"" + mAllSharedPreferences.getCurrentLang()
                            + "\",\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"}");
                    return httpPostBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();
    }

    /**
     * A response without a header object throws a JSONException and reaches the catch, so
     * malformed JSON produces the same alert as a rejected request.
     */
    private void setupData(JSONObject response) {
        try {

            mUtils.printLog(TAG, "response", response.toString());

            JSONObject responseHeader = response.getJSONObject(mApiKey.header());

            // The body is read only after the header reports success. A success header without a
            // body object still ends in the catch and shows the alert.
            if (mUtils.isResponseSuccess(responseHeader)){ //api return success
                JSONObject dataResponse = response.getJSONObject(mApiKey.body());
                //setup pass data
                setupResponseData(dataResponse);
            }else{
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }


    /**
     * Binds the labels first, then reads each amount as a string and passes it through
     * checkIsNullOrEmpty and formatCurrency. getString throws on the first missing key, which
     * leaves that amount and every later one unchanged, and no alert is shown.
     */
    private void setupResponseData(JSONObject data) {
        try {
            bindingLabel();

            tvPriceTotalPrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(data.getString(mApiKey.totalsellingprice()))));
            tvPaidAmount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(data.getString(mApiKey.paidamount()))));
            tvRemainDown.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(data.getString(mApiKey.remaindown()))));
            tvRemainTransfer.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(data.getString(mApiKey.remaintransfer()))));
            tvRemainInterest.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(data.getString(mApiKey.remaininterest()))));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills every label from the current language. All five suffix views receive the same
     * myunit_label_baht text.
     */
    private void bindingLabel() {
        tvPriceTotalPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_totalsellingprice()));
        tvPaidAmountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_totalpay()));
        tvRemainDownLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_remaindown()));
        tvRemainTransferLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_remaintransfer()));
        tvRemainInterestLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_remaininterest()));

        tvTotalPriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPaidAmountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvRemainDownBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvRemainTransferBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvRemainInterestBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
    }

    /**
     * Nothing extra is saved, so a recreated fragment fetches the summary again from onCreateView.
     */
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
