/*
 * Runs the customer identity check in three network steps. The verify button posts the entered
 * names, citizen id and member id to the verify endpoint through the Volley queue. On a success
 * header, setupData rewrites the stored login data and profile fields from the response and sends
 * an OTP request to the mobile number in the response. A matching reply opens the OTP dialog,
 * which reports back through sendOtp. The verify-OTP reply then either marks the customer verified
 * and shows a success dialog, whose OK button opens MainThreeActivity and finishes this activity,
 * or shows an error dialog.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceOtpDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonErrorDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.VerifyOtpDialogFragment;
import com.dormetra.model.MessageResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VerifyDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VerifyDataFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected, VerifyOtpDialogFragment.OnInputSelected{

    /**
     * Taken from the Contextor singleton rather than from the host activity, so it stays usable
     * for preferences and intents even when getActivity() cannot be used.
     */
    private Context mContext;
    /**
     * Holds the stored login JSON, profile fields and verified flag that this fragment reads at
     * startup and rewrites after a successful verify.
     */
    private AllSharedPreferences mAllSharedPreferences;
    private Api mApi;
    private ApiKey mApiKey;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * The runtime class name, used both as the log tag and as the tag under which every dialog is
     * shown.
     */
    private String TAG = this.getClass().getName();

    /**
     * Customer data
     */
    private String mCustomerId;
    /**
     * Set from the citizen id field on each edit and again on click, then sent as citizen_id, and
     * later as id_card in both OTP requests.
     */
    private String mCustomerCitizenId;
    /**
     * Names typed by the user; setupData writes these into the rebuilt login JSON and the display
     * name, not the names returned by the server.
     */
    private String mCustomerFname;
    private String mCustomerLname;
    /**
     * Mirrors the text of the field bound to etVerifyCustomerId and is sent as member_id and as
     * the OTP customer_id. The "" default lets trim() run even if the user never edits that field.
     */
    private String mCustomerREMId = "";

    /**
     * Copied from the stored login JSON in initInstances and written back unchanged by setupData;
     * only custRefId, custEmail, custMobile, custGender and custBirthDate are assigned here.
     */
    private String custUsername,custPass,custRefId,custEmail,custMobile,custGender,custBirthDate;

    /**
     * Keys of the stored login JSON; the same constants are used to read it in initInstances and
     * to rebuild it in setupData, so the two stay in step.
     */
    private static String KEY_ID = "id";
    private static String KEY_REF_ID = "ref_id";
    private static String KEY_FIRSTNAME = "firstname";
    private static String KEY_LASTNAME = "lastname";
    private static String KEY_EMAIL = "email";
    private static String KEY_MOBILE = "mobile";
    private static String KEY_GENDER = "gender";
    private static String KEY_BIRTHDATE = "birthdate";

    /**
     * Widget
     */
    private TextView tvToolbar;
    private Button btnVerify;
    private EditText etVerifyCustomerId,etVerifyCitizenId,etVerifyFirstname,etVerifyLastname;

    /**
     * Retrofit calls for the send-OTP and verify-OTP requests, kept in fields after enqueueing.
     */
    private Call<MessageResponse> callPostOtp;
    private Call<MessageResponse> callVerifyOtp;

    public VerifyDataFragment() {
        // Required empty public constructor
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VerifyDataFragment.
     */
    public static VerifyDataFragment newInstance() {
        // The argument bundle is empty; the fragment takes all its input from shared preferences
        // and the form.
        VerifyDataFragment fragment = new VerifyDataFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before anything touches mAllSharedPreferences, mUtils or the key helpers,
        // which initInstances and every listener depend on.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // The OTP service is created lazily here and shared statically, so callPostSendOtp and
        // callPostVerifyOtp can dereference it without a null check.
        if(ServiceOtpDormeTraCreate.serviceOtpDormeTraCall == null){
            ServiceOtpDormeTraCreate.createOtpDormeTraCallService();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verify_data, container, false);

        // Called after inflation because it looks up views in this layout and the toolbar title in
        // the host activity's layout.
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState){
        // init instance
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApi = new Api();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
    }

    private void initInstances(View rootView, Bundle savedInstanceState){
        // init instance

        try {
            // Each getString throws if its key is missing, so a missing key leaves that field and
            // every later field in this block null. For example, if "email" is absent, custEmail,
            // custMobile, custGender and custBirthDate all stay null.
            JSONObject customerDataJson = new JSONObject(mAllSharedPreferences.getCustomerLoginData());
            mCustomerId = customerDataJson.getString(KEY_ID);
            custRefId = customerDataJson.getString(KEY_REF_ID);
            custEmail = customerDataJson.getString(KEY_EMAIL);
            custMobile = customerDataJson.getString(KEY_MOBILE);
            custGender = customerDataJson.getString(KEY_GENDER);
            custBirthDate = customerDataJson.getString(KEY_BIRTHDATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Requires the host activity's layout to contain verifyToolbarTitle; otherwise setText
        // below throws.
        tvToolbar = getActivity().findViewById(R.id.verifyToolbarTitle);
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_verify()));
        etVerifyCustomerId = rootView.findViewById(R.id.etVerifyCustomerId);
        etVerifyCitizenId =  rootView.findViewById(R.id.etVerifyCitizenId);
        etVerifyFirstname = rootView.findViewById(R.id.etVerifyFirstname);
        etVerifyLastname = rootView.findViewById(R.id.etRegisterLastName);

        btnVerify = rootView.findViewById(R.id.btnConfirm);

        etVerifyCustomerId.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_customerid()));
        etVerifyCitizenId.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_citizenid()));
        etVerifyFirstname.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_firstname()));
        etVerifyLastname.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_lastname()));
        etVerifyCustomerId.setTypeface(mUtils.getTypeFace());
        etVerifyCitizenId.setTypeface(mUtils.getTypeFace());
        etVerifyFirstname.setTypeface(mUtils.getTypeFace());
        etVerifyLastname.setTypeface(mUtils.getTypeFace());
        btnVerify.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_verify()));
        // Prefills the name fields from preferences so an unchanged form still submits the stored
        // names.
        etVerifyFirstname.setText(mAllSharedPreferences.getCustomerFirstname());
        etVerifyLastname.setText(mAllSharedPreferences.getCustomerLastname());
        //set event
        etVerifyCustomerId.addTextChangedListener(etCustIdTextChangeListener);
        etVerifyCitizenId.addTextChangedListener(etCustCitizenIdTextChangeListener);
        etVerifyFirstname.addTextChangedListener(etCustFirstnameTextChangeListener);
        etVerifyLastname.addTextChangedListener(etCustLastNameTextChangeListener);
        btnVerify.setOnClickListener(btnVerifyOnClickListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {


    }

    // =================================== OnClickEvent ================================================

    /**
     * button verify event
     */
    final View.OnClickListener btnVerifyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The customer id comes from preferences, not from the etVerifyCustomerId field; that
            // field's text goes out as member_id instead.
            mCustomerId = mAllSharedPreferences.getCustomerId();
            mCustomerCitizenId = etVerifyCitizenId.getText().toString();
            mCustomerFname = etVerifyFirstname.getText().toString();
            mCustomerLname = etVerifyLastname.getText().toString();
            // The fields are read again here rather than trusted from the watchers, so the request
            // reflects the exact text on screen at the moment of the click.
            checkCustomerVerifyAPI(mCustomerId,mCustomerCitizenId,mCustomerFname,mCustomerLname);


        }
    };

    // =================================== TextChangeListener ================================================

    final TextWatcher etCustIdTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than the Editable argument; both give the same text for this
            // watcher.
            mCustomerREMId = etVerifyCustomerId.getText().toString();
        }
    };

    final TextWatcher etCustCitizenIdTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps mCustomerCitizenId current so sendOtp has it even if the dialog returns after
            // further edits.
            mCustomerCitizenId = etVerifyCitizenId.getText().toString();

        }
    };

    final TextWatcher etCustFirstnameTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the first name field in step with the form.
            mCustomerFname = etVerifyFirstname.getText().toString();
        }
    };

    final TextWatcher etCustLastNameTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the last name field in step with the form.
            mCustomerLname = etVerifyLastname.getText().toString();
        }
    };

    // =================================== Finish TextChangeListener ================================================

    // ================================ Start __ API ==============================

    /**
     * Posts the entered customer data to the verify endpoint.
     */
    private void checkCustomerVerifyAPI(final String custId, final String custCitizenId, final String firstname, final String lastname){
        // call api
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getSettingVerify(), null, new com.android.volley.Response.Listener<JSONObject>() {
            // Volley delivers this on the main thread, so setupData can show dialogs and write
            // preferences directly.
            @Override
            public void onResponse(JSONObject response) {
                setupData(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whether network, timeout or HTTP error status, ends with the
                // same fixed message.
                callErrorDialog("Something wrong please try again.");
            }
        }) {

            // The request is built with a null JSON body, so this override supplies the whole
            // payload; getBodyContentType below marks it as JSON.
            @Override
            public byte[] getBody() {

                JSONObject postJson = new JSONObject();
                // Falls back to an empty JSON object if any put throws, so the request still goes
                // out, just without fields.
                String strPost = "{}";
                try {
                    postJson.put("api_username", mApi.getApiUser());
                    postJson.put("api_password", mApi.getApiPass());
                    postJson.put("customer_id", custId.trim());
                    postJson.put("firstname", firstname.trim());
                    postJson.put("lastname", lastname.trim());
                    postJson.put("citizen_id", custCitizenId.trim());
                    // trim() is applied to every user value, so leading or trailing spaces never
                    // reach the server; for example, " 123 " is sent as "123".
                    postJson.put("member_id", mCustomerREMId.trim());
                    // The string is captured before the password is overwritten, so the request
                    // carries the real password while only the logged copy is masked.
                    strPost = postJson.toString();

                    // the api password is masked before logging
                    postJson.put("api_password", "***");
                    mUtils.printLog(TAG, "post body", postJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Encoded with the platform default charset, which is UTF-8 on Android and matches
                // the declared content type.
                return strPost.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Hands the request to the application-wide queue; the response arrives later through the
        // listeners above.
        MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * setup data from API
     * @param response
     */
    private void setupData(JSONObject response){
        Log.e(TAG,"setupData: response: "+response.toString());
        // Only a header that isUtils.isResponseSuccess accepts leads to the OTP step; any other
        // header shows the localized failure dialog.
        mUtils.printLog(TAG, "verify response", response.toString());
        // check results action
        try {
            // getting header json object
            JSONObject header = response.getJSONObject(mApiKey.header());

            // check if header result is success action
            if(mUtils.isResponseSuccess(header)){
                // Each apply() writes asynchronously, and a later JSONException does not undo
                // earlier writes, so a body missing a key can leave preferences partly updated.
                mAllSharedPreferences.edit().putCustomerRefId(response.getJSONObject(mApiKey.body()).getString(mApiKey.refId())).apply();

                // Rebuilds the stored login JSON: names come from the form, and the other values
                // from the copy read at startup. With org.json, put with a null value drops the
                // key, so fields that failed to load are omitted.
                JSONObject jsonObject = new JSONObject();

                jsonObject.put(KEY_ID, this.mCustomerId);
                jsonObject.put(KEY_REF_ID, this.custRefId);
                jsonObject.put(KEY_FIRSTNAME, this.mCustomerFname);
                jsonObject.put(KEY_LASTNAME, this.mCustomerLname);
                jsonObject.put(KEY_EMAIL, this.custEmail);
                jsonObject.put(KEY_MOBILE, this.custMobile);
                jsonObject.put(KEY_GENDER, this.custGender);
                jsonObject.put(KEY_BIRTHDATE, this.custBirthDate);

                Log.e(TAG,"setupData: response: "+response.getJSONObject(mApiKey.body()).getString(mApiKey.mobile()));
                Log.e(TAG,"setupData: Befor: "+mAllSharedPreferences.getCustomerLoginData());
                mAllSharedPreferences.edit().putCustomerLoginData(jsonObject.toString()).apply();
                // The display name is first and last name joined by one space; for example, "Ann"
                // and "Lee" give "Ann Lee".
                mAllSharedPreferences.edit().putCustomerFbDisplayName(mCustomerFname+" "+mCustomerLname).apply();
                Log.e(TAG,"setupData: After: "+mAllSharedPreferences.getCustomerLoginData());


                // get customer json object
                JSONObject customer = response.getJSONObject(mApiKey.body());

                // saving customer id
                mAllSharedPreferences.edit().putCustomerId(customer.getString(mApiKey.getKeyid())).apply();
                mUtils.printLog(TAG, "Customer id", mAllSharedPreferences.getCustomerId());
                mAllSharedPreferences.edit().putCustomerRefId(customer.getString(mApiKey.refId())).apply();
                mUtils.printLog(TAG, "Ref id", mAllSharedPreferences.getCustomerRefId());
                // saving customer fullname
                String fullname = customer.getString(mApiKey.firstname()) + " " + customer.getString(mApiKey.lastname());
                mAllSharedPreferences.edit().putCustomerFullname(fullname).apply();
                mUtils.printLog(TAG, "Fullname", mAllSharedPreferences.getCustomerFullname());
                mAllSharedPreferences.edit().putCustomerFirstname(customer.getString(mApiKey.firstname())).apply();
                mUtils.printLog(TAG, "Firstname", mAllSharedPreferences.getCustomerFirstname());
                mAllSharedPreferences.edit().putCustomerLastname(customer.getString(mApiKey.lastname())).apply();
                mUtils.printLog(TAG, "Lastname", mAllSharedPreferences.getCustomerLastname());
                // saving customer email
                mAllSharedPreferences.edit().putCustomerEmail(customer.getString(mApiKey.email())).apply();
                mUtils.printLog(TAG, "Email", mAllSharedPreferences.getCustomerEmail());
                // saving customer gender
                mAllSharedPreferences.edit().putCustomerGender(customer.getString(mApiKey.gender())).apply();
                mUtils.printLog(TAG, "Gender", mAllSharedPreferences.getCustomerGender());
                // saving customer mobile
                mAllSharedPreferences.edit().putCustomerMobile(customer.getString(mApiKey.mobile())).apply();
                mUtils.printLog(TAG, "Mobile", mAllSharedPreferences.getCustomerMobile());

                // Sends the OTP to the mobile number in the verify response, not to the one in
                // stored login data, using the same member id and citizen id that were verified.
                callPostSendOtp(mCustomerREMId.trim(),mCustomerCitizenId.trim(),response.getJSONObject(mApiKey.body()).getString(mApiKey.mobile()));

            }else {
                // display dialog
                callErrorDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failverify()));
            }

        } catch (JSONException e) {
            // A missing header, body or body key ends here silently: no dialog is shown and no OTP
            // is sent.
            e.printStackTrace();
        }
    }

    /**
     * call error dialog
     */
    private void callErrorDialog(String message){
        OneButtonErrorDialogFragment oneButtonErrorDialogFragment = new OneButtonErrorDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();

        // Sets this fragment as the dialog's target with request code 1, the same setup used for
        // every dialog here.
        oneButtonErrorDialogFragment.setTargetFragment(this, 1);

        // Uses getFragmentManager(), so it needs the fragment still attached; the Volley and
        // Retrofit callbacks can call this after the network round trip.
        oneButtonErrorDialogFragment.show(getFragmentManager(), TAG);


    }

    /**
     * call success dialog
     * @param message
     */
    private void callSuccessDialog(String message){
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();

        // Setting this fragment as the target is how the dialog can reach buttonOkClick, which
        // this fragment implements from OneButtonDialogFragment.OnInputSelected.
        oneButtonDialogFragment.setTargetFragment(VerifyDataFragment.this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    @Override
    public void buttonOkClick() {
        // Reached after the success dialog; finishing the host activity removes this form from the
        // back stack.
        this.startActivity(new Intent(mContext, MainThreeActivity.class));
        getActivity().finish();
    }
    // ================================ Finish __ API ==============================

     /*
     ***********************************************************************************************
     *********  Start Post  OTP ********************************************************************
      */

     public void callPostSendOtp(String customer_id,String id_card,String mobile){
         // Sent as a plain string map through the shared OTP service; the caller passes values
         // that are already trimmed.
         Map<String, String> body =new HashMap<>();
         body.put("customer_id", customer_id);
         body.put("id_card", id_card);
         body.put("mobile", mobile);

         // Depends on onCreate having created the shared service; enqueue runs the call off the
         // main thread and returns at once.
         callPostOtp = ServiceOtpDormeTraCreate.serviceOtpDormeTraCall.postSendOtp(body);
         callPostOtp.enqueue(callBackSend);

     }

    Callback<MessageResponse> callBackSend = new Callback<MessageResponse>() {
        @Override
        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
            // Only a non-null body whose message equals this exact literal opens the OTP dialog;
            // any other reply ends the flow with nothing shown.
            if(response.body() != null && response.body().getMessage().equals("Suscess")){
                // The session id from this reply must come back with the entered code, so it
                // travels into the dialog and returns through sendOtp.
                callVerifyOtpDialog(response.body().getSes_id());
            }

        }

        @Override
        public void onFailure(Call<MessageResponse> call, Throwable t) {

        }
    };

    private void callVerifyOtpDialog(String ses_id){
        // Opens with an empty message and empty code; the session id is the only state passed in.
        VerifyOtpDialogFragment verifyOtpDialogFragment = new VerifyOtpDialogFragment.Builder()
                .setAlertMessage("")
                .setOtp("")
                .setSesId(ses_id)
                .setTextButtonSend(mUtils.getTextCurrentLanguage(mLanguageKey.button_send()))
                .build();

        // Makes this fragment the target; as a VerifyOtpDialogFragment.OnInputSelected, it
        // receives the entered code through sendOtp.
        verifyOtpDialogFragment.setTargetFragment(this, 1);

        verifyOtpDialogFragment.show(getFragmentManager(), TAG);
    }
    /*
  ***********************************************************************************************
  *********  Finish Post  OTP *******************************************************************
   */



 /*
     ***********************************************************************************************
     *********  Start Post  Verify OTP ********************************************************************
      */

    public void callPostVerifyOtp(String ses_id,String otp,String customer_id,String id_card){
        // Pairs the session id and entered code with the same customer and card values used in
        // callPostSendOtp, so the server can match this to the OTP it sent.
        Map<String, String> body =new HashMap<>();
        body.put("ses_id", ses_id);
        body.put("otp", otp);
        body.put("customer_id", customer_id);
        body.put("id_card", id_card);

        // Uses the same shared service instance as the send step.
        callVerifyOtp = ServiceOtpDormeTraCreate.serviceOtpDormeTraCall.postVerifyOtp(body);
        callVerifyOtp.enqueue(callBackVerify);

    }

    Callback<MessageResponse> callBackVerify = new Callback<MessageResponse>() {
        @Override
        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
            // A null body, such as an HTTP error status, gets the fixed generic message.
            if(response.body() == null){
                callErrorDialog("Something wrong please try again.");
            }else if(response.body().getMessage().equals("Verify Success")){
                // Persists the verified flag before the dialog, so it stays set even if the user
                // never taps OK.
                mAllSharedPreferences.edit().putVerify(true).apply();
                // Reads the string through getActivity(), so the fragment must still be attached
                // when the reply arrives.
                callSuccessDialog(getActivity().getResources().getString(R.string.thank_you));
            }else {
                callErrorDialog(response.body().getMessage());
            }

        }

        @Override
        public void onFailure(Call<MessageResponse> call, Throwable t) {

        }
    };

/*
  ***********************************************************************************************
  *********  Finish Post  Verify OTP *******************************************************************
   */

    @Override
    public void sendOtp(String otp, String ses_id) {
        // Uses the member id and citizen id current at the moment the code is submitted, after
        // trimming.
        callPostVerifyOtp(ses_id,otp,mCustomerREMId.trim(),mCustomerCitizenId.trim());
    }
}
