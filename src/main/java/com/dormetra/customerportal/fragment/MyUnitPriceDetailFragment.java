/*
 * Fetches the price breakdown for the contract id stored in shared preferences and shows it as
 * thirteen rows. Each row is a label, a formatted amount and a unit text. onCreate runs init to
 * build the helper objects, and onCreateView inflates the layout. initInstances then finds every
 * view, sets the toolbar title, starts the request and sends an analytics event. The response goes
 * to setupData, which checks the header, and then to setupResponseData, which binds the labels
 * through bindingLabel before filling the amounts. A failed request, an unsuccessful header or a
 * malformed header or body shows the shared could-not-load alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MyUnitPriceDetailFragment extends Fragment {
    private Context mContext;
    private TextView tvToolbar;

    /**
     * Supplies the contract id and the current language, both for the request body and for the
     * analytics key.
     */
    AllSharedPreferences mAllSharedPreferences;
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    Utils mUtils;
    Api mApi;
    private AnalyticKey analyticKey;

    /**
     * The full class name, used as the log tag for the post body and the response.
     */
    String TAG = getClass().getName();

    /**
     * Each line holds one price row as three views: its label, its formatted amount and its unit
     * text.
     */
    private TextView tvTotalPriceLabel, tvTotalPrice, tvTotalPriceBaht;
    private TextView tvHousePriceLabel, tvHousePrice, tvHousePriceBaht;
    private TextView tvPriceFurniturePriceLabel, tvFurniturePrice, tvFurniturePriceBaht;
    private TextView tvPriceIncAreaPriceLabel, tvIncAreaPrice, tvIncAreaPriceBaht;
    private TextView tvPriceDifferentPriceLabel, tvPriceDifferentPrice, tvDifferentPriceBaht;
    private TextView tvPriceBookingAmountLabel, tvPriceBookingAmount, tvBookingAmountBaht;
    private TextView tvPriceContractAmountLabel, tvPriceContractAmount, tvContractAmountBaht;
    private TextView tvPriceDownAmountLabel, tvPriceDownAmount, tvDownAmountBaht;
    private TextView tvPriceDownPerMonthLabel, tvPriceDownPerMonth, tvDownPerMonthBaht;
    /**
     * In this row the third view shows a period unit text instead of the baht text used by the
     * other rows.
     */
    private TextView tvPriceDownPeriodLabel, tvPriceDownPeriod, tvDownPeriodTime;
    private TextView tvPriceTransferPaymentLabel, tvPriceTransferPayment, tvTransferPaymentBaht;
    private TextView tvPricePromotionDiscountLabel, tvPricePromotionDiscount, tvPromotionDiscountBaht;
    private TextView tvPriceTransferDiscountLabel, tvPriceTransferDiscount, tvTransferDiscountBaht;


    /**
     * The arguments bundle is empty and nothing in this class reads it, so every instance shows
     * the contract currently stored in preferences.
     */
    public static MyUnitPriceDetailFragment newInstance() {
        MyUnitPriceDetailFragment fragment = new MyUnitPriceDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate always runs before onCreateView, so the helpers built here exist by the time
        // initInstances uses mUtils, mLanguageKey and mAllSharedPreferences.
        init(savedInstanceState);

        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myunit_price, container, false);
        initInstances(view, savedInstanceState);

        return view;
    }

    private void init(Bundle savedInstanceState) {
        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();

        // The context comes from the Contextor singleton, not from the fragment, and the
        // preferences wrapper is built on it.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    /**
     * The toolbar title view is looked up in the host activity, not in this layout. The activity
     * must contain tvRegisterToolbarTitle, or setting the title throws a NullPointerException.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        tvTotalPriceLabel = rootView.findViewById(R.id.tvPriceTotalPriceLabel);
        tvTotalPrice = rootView.findViewById(R.id.tvPriceTotalPrice);
        tvTotalPriceBaht = rootView.findViewById(R.id.tvTotalPriceBaht);

        tvHousePriceLabel = rootView.findViewById(R.id.tvPriceHousePriceLabel);
        tvHousePrice = rootView.findViewById(R.id.tvHousePrice);
        tvHousePriceBaht = rootView.findViewById(R.id.tvHousePriceBaht);

        tvPriceFurniturePriceLabel = rootView.findViewById(R.id.tvPriceFurniturePriceLabel);
        tvFurniturePrice = rootView.findViewById(R.id.tvFurniturePrice);
        tvFurniturePriceBaht = rootView.findViewById(R.id.tvFurniturePriceBaht);

        tvPriceIncAreaPriceLabel = rootView.findViewById(R.id.tvPriceIncAreaPriceLabel);
        tvIncAreaPrice = rootView.findViewById(R.id.tvIncAreaPrice);
        tvIncAreaPriceBaht = rootView.findViewById(R.id.tvIncAreaPriceBaht);

        tvPriceDifferentPriceLabel = rootView.findViewById(R.id.tvPriceDifferentPriceLabel);
        tvPriceDifferentPrice = rootView.findViewById(R.id.tvPriceDifferentPrice);
        tvDifferentPriceBaht = rootView.findViewById(R.id.tvDifferentPriceBaht);

        tvPriceBookingAmountLabel = rootView.findViewById(R.id.tvPriceBookingAmountLabel);
        tvPriceBookingAmount = rootView.findViewById(R.id.tvPriceBookingAmount);
        tvBookingAmountBaht = rootView.findViewById(R.id.tvBookingAmountBaht);

        tvPriceContractAmountLabel = rootView.findViewById(R.id.tvPriceContractAmountLabel);
        tvPriceContractAmount = rootView.findViewById(R.id.tvPriceContractAmount);
        tvContractAmountBaht = rootView.findViewById(R.id.tvContractAmountBaht);

        tvPriceDownAmountLabel = rootView.findViewById(R.id.tvPriceDownAmountLabel);
        tvPriceDownAmount = rootView.findViewById(R.id.tvPriceDownAmount);
        tvDownAmountBaht = rootView.findViewById(R.id.tvDownAmountBaht);

        tvPriceDownPerMonthLabel = rootView.findViewById(R.id.tvPriceDownPerMonthLabel);
        tvPriceDownPerMonth = rootView.findViewById(R.id.tvPriceDownPerMonth);
        tvDownPerMonthBaht = rootView.findViewById(R.id.tvDownPerMonthBaht);

        tvPriceDownPeriodLabel = rootView.findViewById(R.id.tvPriceDownPeriodLabel);
        tvPriceDownPeriod = rootView.findViewById(R.id.tvPriceDownPeriod);
        tvDownPeriodTime = rootView.findViewById(R.id.tvDownPeriodTime);

        tvPriceTransferPaymentLabel = rootView.findViewById(R.id.tvPriceTransferPaymentLabel);
        tvPriceTransferPayment = rootView.findViewById(R.id.tvPriceTransferPayment);
        tvTransferPaymentBaht = rootView.findViewById(R.id.tvTransferPaymentBaht);

        tvPricePromotionDiscountLabel = rootView.findViewById(R.id.tvPricePromotionDiscountLabel);
        tvPricePromotionDiscount = rootView.findViewById(R.id.tvPricePromotionDiscount);
        tvPromotionDiscountBaht = rootView.findViewById(R.id.tvPromotionDiscountBaht);

        tvPriceTransferDiscountLabel = rootView.findViewById(R.id.tvPriceTransferDiscountLabel);
        tvPriceTransferDiscount = rootView.findViewById(R.id.tvPriceTransferDiscount);
        tvTransferDiscountBaht = rootView.findViewById(R.id.tvTransferDiscountBaht);

        // The title text is resolved for the current language each time the view is created.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_title_pricedetail()));

        // The request starts from view creation, so each time the view is rebuilt a new request is
        // sent and the rows are filled again.
        fetchApi();

        // The analytics name is the contract-price key with the contract id appended, for example
        // key K and contract 123 give K123. The same string is passed as both of the first two
        // arguments.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractPrice() + mAllSharedPreferences.getContractId(), analyticKey.getKeyContractPrice() + mAllSharedPreferences.getContractId(), analyticKey.propContract());
    }

    //region http request
    private void fetchApi() {
        // The background thread only builds the request and adds it to the application's request
        // queue. The network call and the callbacks are handled by that queue.
        Thread thread = new Thread(() -> {
            // The body argument is null because getBody is overridden below. A success goes to
            // setupData, and an error shows the same alert used for a bad header.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitPriceDetail(), null, object -> setupData(object), error -> {
                mUtils.alertMessageNotLoadData();
            }) {
                @Override
                public byte[] getBody() {
                    // The body is built when the queue asks for it, so it carries the language and
                    // contract id stored at send time. It holds four string fields: api_username,
                    // api_password, language and contract_id.
                    String password = mApi.getApiPass();
                    String body = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + password + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"}";

                    // The password is masked before the body is logged
                    mUtils.printLog(TAG, "post body", body.replace("\"api_password\": \"" + password + "\"", "\"api_password\": \"***\""));
                    // getBytes with no charset uses the platform default, which is UTF-8 on
                    // Android and matches the charset declared in getBodyContentType.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // The Content-Type header sent with the POST, telling the server the body is
                    // UTF-8 JSON.
                    return "application/json; charset=utf-8";
                }
            };
            // Adding JsonObject request to request queue
            MainApplication.getInstance().addToRequestQueue(jsonRequest);
        });
        thread.start();
    }

    /**
     * Logs the raw response, then reads its header and body objects. getJSONObject throws when
     * either key is missing or is not an object, and the catch then shows the alert.
     */
    private void setupData(JSONObject object) {
        try {
            mUtils.printLog(TAG, "response", object.toString());
            JSONObject header = object.getJSONObject(mApiKey.header());
            // The body is read only when the header reports success. Otherwise the alert is shown
            // and every row keeps the text it was inflated with.
            if (mUtils.isResponseSuccess(header)) {
                JSONObject body = object.getJSONObject(mApiKey.body());
                setupResponseData(body);

            } else mUtils.alertMessageNotLoadData();
        } catch (JSONException e) {
            // A JSON error at this level is treated like a failed request, so the user still gets
            // the alert.
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    /**
     * Each amount is read with getString, passed through checkIsNullOrEmpty and then through
     * formatCurrency. getString throws when a key is missing, which stops filling at that row.
     * Earlier rows keep their values, later rows keep their inflated text, and only a stack trace
     * is printed, with no alert.
     */
    private void setupResponseData(JSONObject object) {
        try {

            // Labels are bound first, so they appear even when an amount is missing from the body.
            bindingLabel();
            tvTotalPrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.totalsellingprice()))));
            tvHousePrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.houseprice()))));
            tvFurniturePrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.furnitureprice()))));
            tvIncAreaPrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.incareaprice()))));
            tvPriceDifferentPrice.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.differentprice()))));
            tvPriceBookingAmount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.bookingamount()))));
            tvPriceContractAmount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.contractamount()))));
            tvPriceDownAmount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.downamount()))));
            tvPriceDownPerMonth.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.downpermonth()))));
            tvPriceDownPeriod.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.downperiod()))));
            tvPriceTransferPayment.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.transferpayment()))));
            tvPricePromotionDiscount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.promotiondiscount()))));
            tvPriceTransferDiscount.setText(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(object.getString(mApiKey.transferdiscount()))));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every label and unit text from language keys in the current language. Each amount row
     * gets the shared baht text, and the down-period row gets the period text.
     */
    private void bindingLabel() {

        tvTotalPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_totalsellingprice()));
        tvTotalPriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvHousePriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_houseprice()));
        tvHousePriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceFurniturePriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_furnitureprice()));
        tvFurniturePriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceIncAreaPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_incprice()));
        tvIncAreaPriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        // The different-price row takes its label from the land price text key.
        tvPriceDifferentPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_landprice()));
        tvDifferentPriceBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceBookingAmountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_bookingprice()));
        tvBookingAmountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceContractAmountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractprice()));
        tvContractAmountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceDownAmountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_downprice()));
        tvDownAmountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceDownPerMonthLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_downpermonth()));
        tvDownPerMonthBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceDownPeriodLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_downtime()));
        tvDownPeriodTime.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_period()));
        tvPriceTransferPaymentLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_transferprice()));
        tvTransferPaymentBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPricePromotionDiscountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_discountpromotion()));
        tvPromotionDiscountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
        tvPriceTransferDiscountLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_discounttransferdate()));
        tvTransferDiscountBaht.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht()));
    }

    /**
     * Empty hook: no state is restored, so after recreation all values come from a new request.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore Instance State here
    }

    /**
     * Nothing is added to outState beyond what the superclass saves.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save Instance State here
        super.onSaveInstanceState(outState);
    }

    /**
     * Resuming does not refresh the data. Only creating the view triggers a request.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
