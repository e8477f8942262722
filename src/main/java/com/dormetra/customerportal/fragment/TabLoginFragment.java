/*
 * Runs a login tab with two routes: an email/password form that POSTs credentials through the
 * app's Volley queue, and a Facebook login whose Graph profile is copied into AllSharedPreferences
 * before the pager switches to the registration page. On a successful server reply, setupData
 * stores the customer record and the login flag, then leaves through the activity's back action;
 * empty fields and failed replies open a one-button alert instead. A forgot-password dialog calls
 * back into sendEmail or sendAgain, which store the address and POST it through the nested
 * ForgotPasswordRequest. AllSharedPreferences is the shared state between the routes: the Facebook
 * path writes the Facebook id and email, and the login body reads them at send time.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog callback interfaces because the alert and forgot-password dialogs get
 * this fragment as their target and call buttonOkClick, sendEmail or sendAgain on it.
 */
public class TabLoginFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected, ForgotPasswordDialogFragment.OnInputSelected
{
    String TAG = getClass().getName();

    private Typeface mTypeface;
    private AllSharedPreferences mAllSharedPreferences;
    private Context mContext;
    Utils mUtils;
    Api mApi;
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;

    private EditText etLoginEmail;
    private EditText etLoginPassword;
    private TextView tvLogin;

    private String mLoginEmail;
    private String mLoginPass;
    private LoginButton fbLoginButton;
    private TextView tvForgotPassword;
    private TextView tvLoginOrLable;
    private TextView tvGoogleLogin;
    private TextView tvFbLogin;

    /**
     * Created with the fragment; the registered FacebookCallback only receives results because
     * onActivityResult forwards every result to this manager.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    //============ Construction default and initial ============
    public TabLoginFragment() {
    }

    /**
     * The arguments bundle is empty, but setting it means getArguments returns a bundle rather
     * than null.
     */
    public static TabLoginFragment newInstance() {
        TabLoginFragment fragment = new TabLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before onCreateView, because initInstances relies on mUtils and
        // mLanguageKey created there.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_login, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        // Preferences are built on the context held by Contextor, not on the hosting activity.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        mTypeface = mUtils.getTypeFace();
        etLoginEmail = rootView.findViewById(R.id.etLoginEmail);
        etLoginPassword = rootView.findViewById(R.id.etLoginPassword);
        tvLogin = rootView.findViewById(R.id.tvLogin);

        fbLoginButton = rootView.findViewById(R.id.login_button);
        tvLoginOrLable=rootView.findViewById(R.id.tvLoginOrLable);
        tvForgotPassword=rootView.findViewById(R.id.tvForgotPassword);

        tvFbLogin=rootView.findViewById(R.id.tvFbLogin);
        tvGoogleLogin=rootView.findViewById(R.id.tvGoogleLogin);

        // The styled label is what the user taps; it forwards the click to the SDK's LoginButton,
        // which drives the actual Facebook login flow.
        tvFbLogin.setOnClickListener(v -> {
            fbLoginButton.performClick();
        });

        tvForgotPassword.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_forgot()));
        tvLoginOrLable.setText(mUtils.getTextCurrentLanguage(mLanguageKey.login_label_or()));
        tvFbLogin.setText(mUtils.getTextCurrentLanguage(mLanguageKey.login_label_facebook()));
        tvGoogleLogin.setText(mUtils.getTextCurrentLanguage(mLanguageKey.login_label_google()));

        tvForgotPassword.setOnClickListener(v -> {
            mUtils.printLog(TAG, "onClick", "forgot password");
            callForgotPasswordDialog();
        });

        fbLoginButton.setTypeface(mTypeface);
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));

        // Binds the login to this fragment so the SDK starts its login activity from here and the
        // result comes back to this fragment's onActivityResult.
        fbLoginButton.setFragment(this);

        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mUtils.printLog(TAG,"loginResult",loginResult.toString());
                mUtils.printLog(TAG,"loginResult",loginResult.getAccessToken().toString());
                // The Graph request uses the SDK's current access token rather than the one
                // carried by loginResult.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                final GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        (object, response) -> {
                            try {
                                mUtils.printLog(TAG,"GraphResonse",response.toString());
                                mUtils.printLog(TAG, "onComplete", response.getJSONObject().toString());

                                // Each put is applied on its own, so if getString throws on a
                                // missing field (for example, email not granted), the earlier
                                // values stay stored while every later put, including putFbLogin,
                                // is skipped.
                                mAllSharedPreferences.edit().putCustomerEmail(response.getJSONObject().getString("email")).apply();
                                mAllSharedPreferences.edit().putCustomerFirstname(response.getJSONObject().getString("first_name")).apply();
                                mAllSharedPreferences.edit().putCustomerLastname(response.getJSONObject().getString("last_name")).apply();

                                // The Facebook values are also kept under their own keys, because
                                // the login request body later reads facebook_id and
                                // facebook_email from them.
                                mAllSharedPreferences.edit().putCustomerFbId(response.getJSONObject().getString("id")).apply();
                                mAllSharedPreferences.edit().putCustomerFbDisplayName(response.getJSONObject().getString("name")).apply();
                                mAllSharedPreferences.edit().putCustomerFbEmail(response.getJSONObject().getString("email")).apply();
                                mAllSharedPreferences.edit().putCustomerFbFirstname(response.getJSONObject().getString("first_name")).apply();
                                mAllSharedPreferences.edit().putCustomerFbLastname(response.getJSONObject().getString("last_name")).apply();
                                mAllSharedPreferences.edit().putFbLogin(true).apply();

                                mUtils.printLog(TAG, "customer email", mAllSharedPreferences.getCustomerEmail());
                                mUtils.printLog(TAG, "customer firstname", mAllSharedPreferences.getCustomerFirstname());
                                mUtils.printLog(TAG, "customer lastname", mAllSharedPreferences.getCustomerLastname());

                                mUtils.printLog(TAG, "customer fb id", mAllSharedPreferences.getCustomerFbId());
                                mUtils.printLog(TAG, "customer fb display name", mAllSharedPreferences.getCustomerFbDisplayName());
                                mUtils.printLog(TAG, "customer fb email", mAllSharedPreferences.getCustomerFbEmail());
                                mUtils.printLog(TAG, "customer fb firstname", mAllSharedPreferences.getCustomerFbFirstname());
                                mUtils.printLog(TAG, "customer fb lastname", mAllSharedPreferences.getCustomerFbLastname());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block whether or not parsing succeeded, so the
                            // pager moves to registration even when some profile fields were not
                            // stored.
                            gotoRegisterFragment();
                        });

                Bundle parameters = new Bundle();
                // The fields parameter limits the /me reply to these keys, which are exactly the
                // ones read in the callback above.
                parameters.putString("fields", "id,name,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();

            }
            @Override
            public void onCancel() {
                // Cancel and error are only logged, so the user stays on this tab with no message.
                Log.e(TAG, "onCancel");
            }
            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError");
            }

        });

        etLoginEmail.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.login_input_email()));
        etLoginPassword.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.login_input_password()));

        etLoginEmail.setTypeface(mTypeface);
        etLoginPassword.setTypeface(mTypeface);

        tvLogin.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_login()));

        tvLogin.setOnClickListener(v -> {
            mLoginEmail = etLoginEmail.getText().toString();
            mLoginPass = etLoginPassword.getText().toString();

            mUtils.printLog(TAG, "Email", mLoginEmail);

            // Both values are whatever an earlier Facebook login stored; the two if blocks
            // reassign the same preference values, so they leave the variables unchanged.
            String userFbId = mAllSharedPreferences.getCustomerFbId();
            String userFbEmail = mAllSharedPreferences.getCustomerFbEmail();
            if(!mAllSharedPreferences.getCustomerFbId().isEmpty()){
                userFbId = mAllSharedPreferences.getCustomerFbId();
            }
            if(!mAllSharedPreferences.getCustomerFbEmail().isEmpty()){
                userFbEmail = mAllSharedPreferences.getCustomerFbEmail();
            }

            // The both-empty case is checked first so it gets the generic failure text, and a
            // single empty field gets its own message. The API is called only when both fields are
            // non-empty, and whitespace counts as filled, so a single space passes.
            if (mLoginEmail.isEmpty() && mLoginPass.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.login_alert_faile()));
            } else if (mLoginEmail.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_email()));
            } else if (mLoginPass.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_password()));
            } else {
                checkCustomerLoginAPI(mLoginEmail, mLoginPass,userFbId,userFbEmail);
            }
        });
    }

    /**
     * Builds an anonymous Volley request with a null jsonRequest, so getBody supplies the whole
     * payload. The body reads the Facebook id and email from preferences again at send time rather
     * than from the loginFbId and loginFbEmail parameters.
     */
    private void checkCustomerLoginAPI(String loginEmail,String loginPassword,String loginFbId,String loginFbEmail) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, mApi.getHomeLogin(), null,
                response -> {
                    setupData(response);
                }, error -> {
            // Network or HTTP errors show the generic not-loaded message rather than the login
            // failure alert.
            mUtils.alertMessageNotLoadData();
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // user input is quoted and escaped so it cannot break the JSON body
                String post = "{" +
                        "\"api_username\": \""+ mApi.getApiUser()+"\"," +
                        "\"api_password\": \""+ mApi.getApiPass()+"\"," +
                        "\"username\": "+ JSONObject.quote(loginEmail) +"," +
                        "\"password\": "+ JSONObject.quote(loginPassword) +"," +
                        "\"udid\": \""+ mAllSharedPreferences.getDeviceId() +"\"," +
                        "\"facebook_id\": \""+ mAllSharedPreferences.getCustomerFbId() +"\"," +
                        "\"facebook_email\": \""+ mAllSharedPreferences.getCustomerFbEmail() +"\"" +
                        "}";
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return post.getBytes();
            }
        };

        // Goes through the application-wide queue; Volley delivers both listeners on the main
        // thread, so setupData can show dialogs directly.
        MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Expects a reply made of a header object and a body object, with key names from ApiKey;
     * isResponseSuccess decides from the header alone.
     */
    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            JSONObject header = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(header)) {
                // The raw body is stored first, so if a later getString throws, the login data
                // stays stored while the login flag is never set.
                mAllSharedPreferences.edit().putCustomerLoginData(response.getJSONObject(mApiKey.body()).toString()).apply();
                mUtils.printLog(TAG, "login response", mAllSharedPreferences.getCustomerLoginData());

                JSONObject body = response.getJSONObject(mApiKey.body());

                mAllSharedPreferences.edit().putCustomerId(body.getString(mApiKey.getKeyid())).apply();
                mUtils.printLog(TAG, "Customer id", mAllSharedPreferences.getCustomerId());

                mAllSharedPreferences.edit().putCustomerRefId(body.getString(mApiKey.refId())).apply();
                mUtils.printLog(TAG, "Ref id", mAllSharedPreferences.getCustomerRefId());

                // Joins first and last name with one space, so "Ann" and "Lee" give "Ann Lee".
                String fullname = body.getString(mApiKey.firstname()) + " " + body.getString(mApiKey.lastname());
                mAllSharedPreferences.edit().putCustomerFullname(fullname).apply();
                mUtils.printLog(TAG, "Fullname", mAllSharedPreferences.getCustomerFullname());

                mAllSharedPreferences.edit().putCustomerFirstname(body.getString(mApiKey.firstname())).apply();
                mUtils.printLog(TAG, "Firstname", mAllSharedPreferences.getCustomerFirstname());

                mAllSharedPreferences.edit().putCustomerLastname(body.getString(mApiKey.lastname())).apply();
                mUtils.printLog(TAG, "Lastname", mAllSharedPreferences.getCustomerLastname());

                mAllSharedPreferences.edit().putCustomerEmail(body.getString(mApiKey.email())).apply();
                mUtils.printLog(TAG, "Email", mAllSharedPreferences.getCustomerEmail());

                mAllSharedPreferences.edit().putCustomerGender(body.getString(mApiKey.gender())).apply();
                mUtils.printLog(TAG, "Gender", mAllSharedPreferences.getCustomerGender());

                mAllSharedPreferences.edit().putCustomerMobile(body.getString(mApiKey.mobile())).apply();
                mUtils.printLog(TAG, "Mobile", mAllSharedPreferences.getCustomerMobile());

                // Reached only when every field read above succeeded, because any missing key
                // throws a JSONException before this line.
                mAllSharedPreferences.edit().putLogin(true).apply();

                mUtils.insertDeviceUser();

                // Leaves the login screen by triggering the host activity's back action rather
                // than starting a new activity.
                gotoMainActivity();

            } else {
                // The server's message is only logged; the user sees the fixed, localized failure
                // text.
                String mMessage = header.getString(mApiKey.message());
                mUtils.printLog(TAG, "Login fail", mMessage);
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.login_alert_faile()));
            }
        } catch (JSONException e) {
            // A malformed reply shows the not-loaded text, then the error title on a new line.
            String errorMessage = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
            e.printStackTrace();
            callAlertDialog(errorMessage);
        }
    }

    private void callForgotPasswordDialog() {
        String alertMessage = mUtils.getTextCurrentLanguage(mLanguageKey.forgot_intput_email());
        // The dialog opens with an empty email field.
        String email = "";

        ForgotPasswordDialogFragment forgotPasswordDialogFragment = new ForgotPasswordDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setEmail(email)
                .setTextButtonSend(mUtils.getTextCurrentLanguage(mLanguageKey.button_send()))
                .setTextButtonAgain(mUtils.getTextCurrentLanguage(mLanguageKey.button_resendemail()))
                .build();

        // The target fragment lets the dialog deliver sendEmail or sendAgain back to this
        // instance.
        forgotPasswordDialogFragment.setTargetFragment(TabLoginFragment.this, 1);
        forgotPasswordDialogFragment.show(getFragmentManager(), TAG);
    }

    private void callAlertDialog(String alertMessage) {
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();

        oneButtonDialogFragment.setTargetFragment(TabLoginFragment.this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    private void callSendEmailApi(String email) {
        // The request is built and queued on a new thread, but Volley still delivers
        // responseSendEmail and the error listener on the main thread.
        new Thread(() -> {
            // Passes this fragment so the request's getBody can read mApi for the API credentials.
            ForgotPasswordRequest jsonObjectRequest = new ForgotPasswordRequest(this,
                    JsonObjectRequest.Method.POST, mApi.getHomeForgotPassword(), null, this::responseSendEmail, error -> mUtils.alertMessageNotLoadData(), email);

            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }

    private void responseSendEmail(JSONObject response) {
        mUtils.printLog(TAG, "responseSendEmail", response.toString());

        try {
            JSONObject header = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(header)) {
                String mMessage = mUtils.getTextCurrentLanguage(mLanguageKey.forgot_note_complete());
                callAlertDialog(mMessage);
            } else {
                // On failure the server's own message is shown, unlike login, which shows a fixed
                // text.
                String mMessage = header.getString(mApiKey.message());
                callAlertDialog(mMessage);
            }
        } catch (JSONException e) {
            // A malformed reply here only prints the stack trace and shows no dialog.
            e.printStackTrace();
        }
    }

    /**
     * Leaves the screen by simulating a back press on the host activity.
     */
    private void gotoMainActivity() {
        getActivity().onBackPressed();
    }

    private void gotoRegisterFragment() {
        // Finds the pager in the host activity's layout and shows page index 1, the second page.
        ViewPager vp = getActivity().findViewById(R.id.viewPagerRegistrationTab);
        vp.setCurrentItem(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Facebook CallbackManager; without this call, the
        // FacebookCallback registered above never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    //============ Button ok ============
    @Override
    public void buttonOkClick() {

    }

    //============ Button sent email ============
    @Override
    public void sendEmail(String email) {
        mUtils.printLog(TAG, "Send mail", "true");
        // The typed address is saved as the customer email before sending, so it is kept even if
        // the request fails.
        mAllSharedPreferences.edit().putCustomerEmail(email).apply();
        callSendEmailApi(email);
    }

    //============ Button again to sent email ============
    @Override
    public void sendAgain(String email) {
        mUtils.printLog(TAG, "Again", "true");
        // Follows the same path as sendEmail; the dialog's resend button lands here.
        mAllSharedPreferences.edit().putCustomerEmail(email).apply();
        callSendEmailApi(email);
    }

    /**
     * Static nested class, so it reaches the fragment only through the explicit field; getBody
     * reads the fragment's API credentials when Volley asks for the body, not at construction.
     */
    static class ForgotPasswordRequest extends JsonObjectRequest {

        final  TabLoginFragment tabLoginFragment;
        final String email;

        ForgotPasswordRequest(TabLoginFragment tabLoginFragment, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String email) {
            // jsonRequest arrives as null, so the getBody override below is the only source of the
            // payload.
            super(method, url, jsonRequest, listener, errorListener);
            this.tabLoginFragment = tabLoginFragment;
            this.email=email;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            // user input is quoted and escaped so it cannot break the JSON body
            String post = "{" +
                    "\"api_username\": \""+ tabLoginFragment.mApi.getApiUser()+"\"," +
                    "\"api_password\": \""+ tabLoginFragment.mApi.getApiPass()+"\"," +
                    "\"email\": "+ JSONObject.quote(email) +
                    "}";
            return post.getBytes();
        }
    }
}
