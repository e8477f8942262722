/*
 * Shows a payment-method screen for one invoice term, offering card payment or a bank barcode.
 * newInstance packs the invoice values into the arguments Bundle, and onCreateView reads them back
 * before wiring the two click handlers. The card path opens CreditCardActivity with the stored
 * public key. When a token comes back, onActivityResult hides the options, shows the progress bar
 * and calls callApiOmise, which queues a JSON POST on the application's request queue.
 * responseOmise then opens PaymentWebViewActivity with the returned URL, or shows the header
 * message in a dialog, and brings the options back 3000 ms later.
 */
package com.dormetra.customerportal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.omise.android.models.Token;
import co.omise.android.ui.CreditCardActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.InvoiceBarcodeActivity;
import com.dormetra.customerportal.activity.PaymentWebViewActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonFailDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Implements both dialog callback interfaces so it can be the target fragment of the OK dialog and
 * the fail dialog it shows. Both callbacks are empty, so closing either dialog leaves the screen
 * as it was.
 */
public class MyUnitPaymentMethodFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected,OneButtonFailDialogFragment.OnInputSelected {

    /**
     * Static so that the static newInstance can name the argument keys before any instance exists.
     * init replaces it with a fresh ApplicationKey on every onCreate.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    private String TAG = getClass().getName();
    private Context mContext;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    private TextView tvToolbar;
    private TextView tvPaymentCredit;
    private TextView tvPaymentBank;
    private LinearLayout llPaymentContent;

    /**
     * Request code passed to startActivityForResult when the card entry screen is opened.
     */
    public static final int REQUEST_CC = 100;
    private ProgressBar progressBar;

    String mCompanyId;

    Api mApi;
    String mProjectId;

    private String barcode;
    private String contractId;
    String amount;
    private String termId;
    private String mUnitName;

    private String mPKey;                   // Key for Credit card

    private ApiKey mApiKey;

    private AllSharedPreferences mAllSharedPreferences;

    /**
     * Extra names under which PaymentWebViewActivity receives the payment URL and the toolbar
     * title.
     */
    private String KEY_PAYMENT_URL ="UrlPrivacy";
    private String KEY_TAB_NAME ="TextToolbar";
    private String mType;

    /**
     * Stores every value as a String under ApplicationKey names, with the type under the literal
     * "type". Arguments survive fragment re-creation, so initInstances reads them back from
     * getArguments instead of relying on fields set here.
     */
    public static MyUnitPaymentMethodFragment newInstance(String mtxt_barcode,String mtxt_contractid, String mtxt_termid, String mamount,String mcompanyid, String pKey, String mtxt_projectid, String type) {

        Bundle args = new Bundle();

        args.putString(mApplicationKey.barcode(), mtxt_barcode);
        args.putString(mApplicationKey.contractId(), mtxt_contractid);
        args.putString(mApplicationKey.termId(), mtxt_termid);
        args.putString(mApplicationKey.amount(), mamount);
        args.putString(mApplicationKey.companyId(), mcompanyid);
        args.putString(mApplicationKey.p_key(), pKey);
        args.putString(mApplicationKey.projectId(), mtxt_projectid);
        args.putString("type", type);


        MyUnitPaymentMethodFragment fragment = new MyUnitPaymentMethodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, because initInstances and the click handlers use mUtils,
        // mLanguageKey, mApi and mApplicationKey.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_myunit_paymentmethod, container, false);
        initInstances(v ,savedInstanceState);
        return v;
    }

    private void init(Bundle savedInstanceState) {
        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();

        //util
        mUtils = new Utils();
        mApi = new Api();

        //get Contextor
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // When no arguments were set, as when the fragment is built without newInstance, these
        // fields keep their null defaults.
        if(getArguments() != null){
            barcode = getArguments().getString(mApplicationKey.barcode());
            contractId = getArguments().getString(mApplicationKey.contractId());
            termId = getArguments().getString(mApplicationKey.termId());
            amount = getArguments().getString(mApplicationKey.amount());
            mCompanyId = getArguments().getString(mApplicationKey.companyId());
            mPKey = getArguments().getString(mApplicationKey.p_key());
            mProjectId = getArguments().getString(mApplicationKey.projectId());
            mType = getArguments().getString("type");


            Log.e("!!!!!", "initInstances: input termId: "+termId);
            Log.e("!!!!!", "initInstances: input contractId: "+contractId);
            Log.e("!!!!!", "initInstances: input amount: "+amount);
            Log.e("!!!!!", "getApiUser : "+mApi.getApiUser());
            Log.e("!!!!!", "mProjectId : "+mProjectId);
            Log.e("!!!!!", "mCompanyId : "+mCompanyId);

        }
        // Initialize components of the app
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvPaymentCredit = rootView.findViewById(R.id.tvPaymentCredit);
        tvPaymentBank = rootView.findViewById(R.id.tvPaymentBank);
        llPaymentContent = rootView.findViewById(R.id.llPaymentContent);
        progressBar = rootView.findViewById(R.id.progressBar);


        // Settext in components from translate
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paymentservice()));
        tvPaymentCredit.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_creditcard()));
        tvPaymentBank.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_bank()));

        // An empty public key shows an alert instead of opening the card form. Otherwise the key
        // goes into the extra CreditCardActivity reads, and the result returns to
        // onActivityResult.
        tvPaymentCredit.setOnClickListener(view -> {

            if (mPKey.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.omise_keynotfound()));
            } else {
                Intent i = new Intent(mContext, CreditCardActivity.class);
                i.putExtra("CreditCardActivity.publicKey", mPKey);
                startActivityForResult(i, REQUEST_CC);
            }

        });

        // An empty barcode shows the fail dialog. Otherwise the barcode, amount and type are
        // forwarded to InvoiceBarcodeActivity, which is started without waiting for a result.
        tvPaymentBank.setOnClickListener(view -> {

            if (barcode.isEmpty()){
                callDismissDialog(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_alert_nobarcode()));
            } else {
                Intent i = new Intent(mContext, InvoiceBarcodeActivity.class);
                i.putExtra(mApplicationKey.barcode(), barcode);
                i.putExtra(mApplicationKey.amount(), amount);
                i.putExtra("type", mType);
                startActivity(i);
            }

        });

    }

    /**
     * Starts the given activity with the unit name as its only extra.
     */
    private void gotoActivity(Class className,String unitname) {

        Intent intent = new Intent(mContext, className);

        intent.putExtra(mApplicationKey.unit_name(),unitname);

        startActivity(intent);


    }

    /**
     * Adds the replacement to the back stack under TAG, so pressing Back returns to this screen.
     */
    private void replaceSectionPage(Fragment fragment) {

        // Replace the current content with the given fragment
        FragmentManager fm = getActivity().getSupportFragmentManager();

        fm.beginTransaction()
                .replace(R.id.registerContentContainer, fragment)
                .addToBackStack(TAG)
                .commit();

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called from onCreate only when saved state exists. Nothing is restored because every value
     * is re-read from the arguments in initInstances.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Get the card token from the Omise library
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When data is null, nothing happens and the payment options stay visible.
        if (data != null) {

            Handler handler = new Handler();
            // Posts to the Handler of the current thread, the main thread here, so the view
            // changes run after this callback returns.
            handler.post(() -> {

                // Swaps the options for the progress bar while the payment request is pending.
                // responseOmise or the request's error listener switches them back.
                llPaymentContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                Token token = data.getParcelableExtra("CreditCardActivity.tokenObject");

                Log.d("!!!","ggg easy : "+token);
                Log.d("!!!","resultCode : "+resultCode);
                Log.d("!!!","Activity : "+Activity.RESULT_OK);
                // Only an OK result sends the token on to the payment API.
                if (resultCode == Activity.RESULT_OK) {

                    callApiOmise( token.id, token.card.lastDigits, token.card.bank,
                                  token.card.brand,contractId, termId, amount);
                }

            });

        }


    }

    private void callApiOmise(String id, String lastDigits, String bank, String brand, String contractId , String termid , String amount) {

        // The new thread only builds and queues the request. Volley delivers both listeners on the
        // main thread, so the view changes inside them are made there.
        Thread thread = new Thread(() -> {

            // The JSON argument is null because getBody below supplies the whole body.
            JsonObjectRequest dataResultListRequest = new JsonObjectRequest(Request.Method.POST, mApi.getPayment(),
                    null,
                    object -> {
                        responseOmise(object);
                    }, error -> {
                        // On a network or server error, the progress bar is hidden, the options
                        // reappear and a generic load-failure alert is shown.
                        progressBar.setVisibility(View.GONE);
                        llPaymentContent.setVisibility(View.VISIBLE);
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {

                    // Values are quoted and escaped so they cannot break the JSON structure
                    String str1 = "{\"api_username\": " +JSONObject.quote(String.valueOf(mApi.getApiUser())) +",";
                    String str2 = "\"api_password\": " +JSONObject.quote(String.valueOf(mApi.getApiPass())) +",";
                    String str3 = "\"tokenid\": " +JSONObject.quote(String.valueOf(id))+",";
                    String str4 = "\"cardid\": " +JSONObject.quote(String.valueOf(lastDigits))+",";
                    // cardbank is always the fixed value omise, not the bank parameter.
                    String str5 = "\"cardbank\": " +"\"omise\""+",";
                    String str6 = "\"contract_id\": " +JSONObject.quote(String.valueOf(contractId))+",";
                    String str7 = "\"term_id\": " +JSONObject.quote(String.valueOf(termid))+",";
                    // Uses the fragment's amount field rather than the parameter, in satang as the QR
                    // and barcode tabs send it: every dot is stripped, so "1500.00" is sent as
                    // "150000", and a "multi" sum in baht is turned into satang, so "1500" is "150000"
                    // and "1500.5" is "150050".
                    String str8 = "\"amount\": " +JSONObject.quote(mType.equals("multi") ? Utils.bahtToSatang(MyUnitPaymentMethodFragment.this.amount) : MyUnitPaymentMethodFragment.this.amount.replace(".",""))+",";
                    String str9 = "\"projectid\": " +JSONObject.quote(String.valueOf(mProjectId))+",";
                    String str10 = "\"companyid\": " +JSONObject.quote(String.valueOf(mCompanyId))+"}";

                    // The pieces are joined in order, with the first opening the object and the
                    // last closing it, e.g. {"api_username": "u","api_password": "p", …
                    // ,"companyid": "c"}.
                    String body = str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8 + str9 + str10;

                    // getBytes uses the platform default charset, which on Android is UTF-8,
                    // matching the declared content type.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };

            // Volley sends the request once it is in the application's shared queue.
            MainApplication.getInstance().addToRequestQueue(dataResultListRequest);
        });
        thread.start();
    }

    private void callAlertDialog(String stringResponse) {
            // Returns silently when the fragment is detached or its state is already saved, since
            // showing a DialogFragment after state is saved throws IllegalStateException.
            if (!isAdded() || isStateSaved()) return;

            String stringButton = mUtils.getTextCurrentLanguage(mLanguageKey.button_ok());

            OneButtonDialogFragment oneButtonDialog = new OneButtonDialogFragment.Builder()
                    .setAlertMessage(stringResponse)
                    .setButtonText(stringButton)
                    .build();
            // Sets this fragment as the dialog's target with request code 1, the same code the
            // fail dialog uses.
            oneButtonDialog.setTargetFragment(this, 1);

            oneButtonDialog.show(getFragmentManager(), TAG);

    }

    @Override
    public void buttonOkClick() {

    }

    /**
     * Works like callAlertDialog but uses the fail-style dialog. The only caller is the bank
     * option when no barcode exists.
     */
    private void callDismissDialog(String stringResponse) {

        String stringButton = mUtils.getTextCurrentLanguage(mLanguageKey.button_ok());

        OneButtonFailDialogFragment oneButtonFailDialog = new OneButtonFailDialogFragment.Builder()
                .setAlertMessage(stringResponse)
                .setButtonText(stringButton)
                .build();
        oneButtonFailDialog.setTargetFragment(this, 1);

        oneButtonFailDialog.show(getFragmentManager(), TAG);

    }

    @Override
    public void oneButtonFailOkClick() {

    }

    private void responseOmise(JSONObject object) {
        // The response can arrive after the fragment is detached, and startActivity or a dialog
        // would then fail, so such responses are dropped.
        if (!isAdded()) return;

        Log.d("!!!","response to string : "+object.toString());

        try {

            // The progress bar is hidden before branching, so both the success and the failure
            // path clear it.
            progressBar.setVisibility(View.GONE);

            // Success is judged from the header object alone. On success, the body field is read
            // as a plain string and used as the payment page URL.
            if(mUtils.isResponseSuccess(object.getJSONObject(mApiKey.header()))){

                String urlBody = object.getString(mApiKey.body());

                final Intent intent = new Intent(mContext, PaymentWebViewActivity.class);
                intent.putExtra(KEY_PAYMENT_URL,urlBody);
                intent.putExtra(KEY_TAB_NAME, mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paymentservice()));
                startActivity(intent);

            } else {

                // On failure, the message inside the header object is shown as it is.
                String stringResponse = object.getJSONObject(mApiKey.header()).getString(mApiKey.message());
                callAlertDialog(stringResponse);

            }

            // Runs after either branch and brings the payment options back 3000 ms later.
            new Handler().postDelayed(() -> llPaymentContent.setVisibility(View.VISIBLE), 3000);

        } catch (JSONException e) {

            // A malformed response is only logged, and no dialog is shown.
            e.printStackTrace();
        }

    }

}
