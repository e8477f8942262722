/*
 * Runs a login form that checks the email and password fields for emptiness, then posts them as
 * JSON to the login endpoint through the app-wide Volley queue. The request also carries the API
 * credentials, the device id and any stored Facebook id and email. On a success header, it copies
 * the response body fields into AllSharedPreferences, sets the login flag, registers the device
 * and notifies the host. The forgot-password dialog calls back into sendEmail or sendAgain, which
 * store the address and post it to the forgot-password endpoint. Every outcome is shown in a
 * one-button alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ForgotPasswordDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login form. The host activity must implement LoginMainTwoListener, because every navigation
 * casts getActivity() to it. The forgot-password dialog reports back through OnInputSelected; the
 * alert's OK only closes it.
 */
public class LoginMainTwoFragment extends Fragment implements ForgotPasswordDialogFragment.OnInputSelected, OneButtonDialogFragment.OnInputSelected {


    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static LoginMainTwoFragment newInstance() {
        LoginMainTwoFragment fragment = new LoginMainTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText etLoginEmail, etLoginPassword;

    String TAG = "LoginMainTwoFragment";
    /**
     * Hold the values read from the two inputs at the moment Login is tapped.
     */
    private String mLoginEmail, mLoginPass;

    private Context mContext;
    private AllSharedPreferences mAllSharedPreferences;
    private LanguageKey mLanguageKey;
    Utils mUtils;
    Api mApi;

    private ApiKey mApiKey;

    /**
     * Called by the forgot-password dialog through its target fragment; it stores the address as
     * the customer email before requesting the reset mail.
     */
    @Override
    public void sendEmail(String email) {
        mUtils.printLog(TAG, "Send mail", "true");
        mAllSharedPreferences.edit().putCustomerEmail(email).apply();
        callSendEmailApi(email);
    }

    @Override
    public void sendAgain(String email) {
        mUtils.printLog(TAG, "Again", "true");
        mAllSharedPreferences.edit().putCustomerEmail(email).apply();
        callSendEmailApi(email);
    }

    @Override
    public void buttonOkClick() {
    }

    /**
     * Host callbacks: onSuccess after a stored login, and onRegister and onBack from the screen's
     * header links.
     */
    public interface LoginMainTwoListener {
        void onSuccess();

        void onRegister();

        void onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Runs in onCreate, before onCreateView, so every helper that the click handlers and network
     * callbacks use already exists once the views are wired.
     */
    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();

        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_main_two, container, false);

        etLoginEmail = view.findViewById(R.id.etLoginEmail);
        etLoginPassword = view.findViewById(R.id.etLoginPassword);

        ImageView ivBack = view.findViewById(R.id.image_view_back);
        TextView tvRegister = view.findViewById(R.id.text_view_register);
        TextView tvForgotPassword = view.findViewById(R.id.tvForgotPassword);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginMainTwoListener) getActivity()).onBack();
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginMainTwoListener) getActivity()).onRegister();
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForgotPasswordDialog();
            }
        });

        TextView tvLogin = view.findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are read without trimming, so an email of only spaces counts as filled.
                mLoginEmail = etLoginEmail.getText().toString();
                mLoginPass = etLoginPassword.getText().toString();

                String mFbId = mAllSharedPreferences.getCustomerFbId();
                String mFbEmail = mAllSharedPreferences.getCustomerFbEmail();

                if (!mAllSharedPreferences.getCustomerFbId().isEmpty()) {
                    mFbId = mAllSharedPreferences.getCustomerFbId();
                }

                if (!mAllSharedPreferences.getCustomerFbEmail().isEmpty()) {
                    mFbEmail = mAllSharedPreferences.getCustomerFbEmail();
                }

                if (mLoginEmail.isEmpty() && mLoginPass.isEmpty()) {
                    callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.login_alert_faile()));
                } else if (mLoginEmail.isEmpty()) {
                    callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_email()));
                } else if (mLoginPass.isEmpty()) {
                    callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_password()));
                } else {
                    checkCustomerLoginAPI(mLoginEmail, mLoginPass, mFbId, mFbEmail);
                }
            }
        });

        return view;
    }

    private void callAlertDialog(String msg) {
        // Skips the alert when a result arrives after the fragment has left its activity, because
        // getFragmentManager is then not usable.
        if (!isAdded()) return;
        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(msg)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // The target lets the dialog report its button back through this fragment's
        // OnInputSelected.
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    private void checkCustomerLoginAPI(String loginEmail, String loginPass, String mFbId, String mFbEmail) {

        // Volley is given a null JSON body and the overridden getBody supplies the payload
        // instead; with Volley's default delivery, both listeners run on the main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                mApi.getHomeLogin(),
                null,
                response -> setupData(response),
                error -> mUtils.alertMessageNotLoadData()
        ) {

            @Override
            public byte[] getBody() {
                // JSONObject.quote escapes quotes and backslashes in the typed values, so an entry
                // such as ab"c stays a single JSON string. The device id and Facebook fields are
                // read from preferences at send time rather than from this method's parameters.
                String post = "{" +
                        "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                        "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                        "\"username\": " + JSONObject.quote(loginEmail) + "," +
                        "\"password\": " + JSONObject.quote(loginPass) + "," +
                        "\"udid\": \"" + mAllSharedPreferences.getDeviceId() + "\"," +
                        "\"facebook_id\": \"" + mAllSharedPreferences.getCustomerFbId() + "\"," +
                        "\"facebook_email\": \"" + mAllSharedPreferences.getCustomerFbEmail() + "\"" +
                        "}";
                // Credentials are kept out of the log
                mUtils.printLog(TAG, "post getBody", "username: " + loginEmail);

                // String.getBytes uses the platform charset, which is UTF-8 on Android and matches
                // the declared content type.
                return post.getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Queuing the request returns at once; the result arrives later in setupData or the error
        // alert.
        MainApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void setupData(JSONObject response) {

        try {
            mUtils.printLog(TAG, "response", response.toString());

            // A missing header object throws JSONException and ends in the catch alert.
            JSONObject headerJSON = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(headerJSON)) {

                // The whole body is stored as a JSON string before its fields are copied one by
                // one.
                mAllSharedPreferences.edit().putCustomerLoginData(response.getJSONObject(mApiKey.body()).toString()).apply();
                mUtils.printLog(TAG, "login response", mAllSharedPreferences.getCustomerLoginData());

                JSONObject bodyJSON = response.getJSONObject(mApiKey.body());
                // Each getString throws if its key is absent. Any writes applied before that point
                // stay in preferences, while the login flag below stays unset.
                mAllSharedPreferences.edit().putCustomerId(bodyJSON.getString(mApiKey.getKeyid())).apply();
                mUtils.printLog(TAG, "Customer id", mAllSharedPreferences.getCustomerId());

                mAllSharedPreferences.edit().putCustomerRefId(bodyJSON.getString(mApiKey.refId())).apply();
                mUtils.printLog(TAG, "Ref id", mAllSharedPreferences.getCustomerRefId());

                // For example, firstname "Ann" and lastname "Lee" are stored as "Ann Lee".
                mAllSharedPreferences.edit().putCustomerFullname(
                        bodyJSON.getString(mApiKey.firstname()) + " " + bodyJSON.getString(mApiKey.lastname())).apply();
                mUtils.printLog(TAG, "Fullname", mAllSharedPreferences.getCustomerFullname());

                mAllSharedPreferences.edit().putCustomerFirstname(bodyJSON.getString(mApiKey.firstname())).apply();
                mUtils.printLog(TAG, "Firstname", mAllSharedPreferences.getCustomerFirstname());

                mAllSharedPreferences.edit().putCustomerLastname(bodyJSON.getString(mApiKey.lastname())).apply();
                mUtils.printLog(TAG, "Lastname", mAllSharedPreferences.getCustomerLastname());

                mAllSharedPreferences.edit().putCustomerEmail(bodyJSON.getString(mApiKey.email())).apply();
                mUtils.printLog(TAG, "Email", mAllSharedPreferences.getCustomerEmail());

                mAllSharedPreferences.edit().putCustomerGender(bodyJSON.getString(mApiKey.gender())).apply();
                mUtils.printLog(TAG, "Gender", mAllSharedPreferences.getCustomerGender());

                mAllSharedPreferences.edit().putCustomerMobile(bodyJSON.getString(mApiKey.mobile())).apply();
                mUtils.printLog(TAG, "Mobile", mAllSharedPreferences.getCustomerMobile());

                // The login flag is set only after every field has been read; the device is then
                // registered and the host is told.
                mAllSharedPreferences.edit().putLogin(true).apply();

                mUtils.insertDeviceUser();

                gotoMainActivity();
            } else {
                mUtils.printLog(TAG, "Login fail", headerJSON.getString(mApiKey.message()));
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.login_alert_faile()));
            }

        } catch (JSONException e) {
            // The alert text is the localized not-loaded message, a newline, then the localized
            // title.
            final String errorMsg = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
            e.printStackTrace();
            callAlertDialog(errorMsg);
        }
    }

    private void gotoMainActivity() {
        // If the fragment is detached, the host is not notified and no navigation happens.
        if (!isAdded()) return;
        ((LoginMainTwoListener) getActivity()).onSuccess();
    }

    private void callForgotPasswordDialog() {
        // The dialog opens with an empty email field and localized send and resend buttons.
        String msg = mUtils.getTextCurrentLanguage(mLanguageKey.forgot_intput_email());
        ForgotPasswordDialogFragment dialogFragment = new ForgotPasswordDialogFragment.Builder()
                .setAlertMessage(msg)
                .setEmail("")
                .setTextButtonSend(mUtils.getTextCurrentLanguage(mLanguageKey.button_send()))
                .setTextButtonAgain(mUtils.getTextCurrentLanguage(mLanguageKey.button_resendemail()))
                .build();
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    private void callSendEmailApi(String email) {

        // The request is built and queued from a new thread, and Volley still hands the response
        // to responseSendEmail through its own delivery.
        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.POST,
                    mApi.getHomeForgotPassword(),
                    null,
                    response -> responseSendEmail(response),
                    error -> mUtils.alertMessageNotLoadData()
            ) {

                @Override
                public byte[] getBody() {
                    String post = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"email\": " + JSONObject.quote(email) +
                            "}";
                    // Credentials are kept out of the log
                    mUtils.printLog(TAG, "getBody", "email: " + email);

                    return post.getBytes();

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

    private void responseSendEmail(JSONObject response) {
        mUtils.printLog(TAG, "responseSendEmail", response.toString());
        try {
            JSONObject headerJSON = response.getJSONObject(mApiKey.header());

            // On success a localized confirmation is shown; otherwise the server's header message
            // is shown as it is.
            if (mUtils.isResponseSuccess(headerJSON)) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.forgot_note_complete()));
            } else {
                callAlertDialog(headerJSON.getString(mApiKey.message()));
            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the user sees no alert.
            e.printStackTrace();
        }
    }
}
