/*
 * A registration screen shown as a tab: it localizes the form, checks the user's input, then
 * registers in two network steps. A click on the register text copies the fields into member
 * strings and sends a consent request through the shared Retrofit service. Only when that call
 * reports success does insertDataApi post the sign-up JSON through the app's Volley queue.
 * setupData then stores the returned account in AllSharedPreferences and shows a success dialog,
 * whose callback ends the host activity with RESULT_OK. The consent callback and setupData read
 * the member strings rather than the views, so they use what the last click read.
 */
package com.dormetra.customerportal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.TermActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.RegisterSuccessDialogFragment;
import com.dormetra.model.StatusResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each dialog is shown with this fragment as its target, which is how registerSuccess and
 * buttonOkClick get called back.
 */
public class TabRegisterFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected, RegisterSuccessDialogFragment.OnInputSelected {
    private String TAG = "TabRegisterFragment";
    private String DEVELOPER_ID = "0";
    private String USER_STATUS = "active";
    /**
     * mGender stays null until a radio button is checked, and the click handler treats null as a
     * missing field; the chosen constant is sent unchanged as the gender value.
     */
    private String mGender = null, GENDER_MALE = "male", GENDER_FEMALE = "female";

    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private Api mApi;

    private EditText etRegisterEmail, etRegisterPassword, etRegisterRePassword, etRegisterName, etRegisterLastName, etRegisterPhoneNumber;
    private TextView tvGenderLable, tvRegister, tvHere;
    private RadioButton rbMen, rbWomen;
    private SwipeRefreshLayout swipeRefresh;
    private CheckBox cbConsentPrivacy;
    private CheckBox cbConsentNews;

    private Context mContext;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;

    /**
     * These are filled on every register click and read later by the consent callback,
     * insertDataApi and setupData, so a newer click replaces what an earlier request will use.
     */
    private String mEmail, mPassword, mRepassword, mFirstName, mLastName, mPhoneNumber;
    private boolean autoReload = false;

    private Call<StatusResponse> callSaveConsent;
    /**
     * Registration goes on only when the consent call returns a body whose status equals
     * "success"; any other status, a null body or a failed call shows nothing and sends no sign-up
     * request.
     */
    Callback<StatusResponse> callBackSaveConsent = new Callback<StatusResponse>() {
        @Override
        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
            if (response.body() != null && response.body().getStatus().equals("success")){

                insertDataApi(mEmail, mPassword, mFirstName, mLastName, mPhoneNumber, mGender);

            }
        }

        @Override
        public void onFailure(Call<StatusResponse> call, Throwable t) {

        }
    };
    /**
     * The arguments bundle is empty; nothing in this fragment reads it.
     */
    public static TabRegisterFragment newInstance() {
        TabRegisterFragment fragment = new TabRegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before any view exists, so it sets up only non-view helpers; mContext comes
        // from Contextor rather than from the host activity.
        init(savedInstanceState);
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
        // The Retrofit service is a shared static, created here only if still null, because
        // callSaveConsent uses it without checking.
        if (ServiceDormeTraCreate.serviceDormeTraCall == null){
            ServiceDormeTraCreate.createDormeTraCallService();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tab_registration, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mContext = Contextor.getInstance().getContext();
        mApiKey = new ApiKey();
        mApi = new Api();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        mUtils = new Utils();

        mLanguageKey = new LanguageKey();

        etRegisterEmail = rootView.findViewById(R.id.etRegisterEmail);
        etRegisterPassword = rootView.findViewById(R.id.etRegisterPassword);
        etRegisterRePassword = rootView.findViewById(R.id.etRegisterRePassword);
        etRegisterName = rootView.findViewById(R.id.etRegisterName);
        etRegisterLastName = rootView.findViewById(R.id.etRegisterLastName);
        tvGenderLable = rootView.findViewById(R.id.tvGenderLable);
        tvHere = rootView.findViewById(R.id.text_view_here);
        rbMen = rootView.findViewById(R.id.rbMen);
        rbWomen = rootView.findViewById(R.id.rbWomen);
        etRegisterPhoneNumber = rootView.findViewById(R.id.etRegisterPhoneNumber);
        tvRegister = rootView.findViewById(R.id.tvRegister);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        cbConsentPrivacy = rootView.findViewById(R.id.checkbox);
        cbConsentNews = rootView.findViewById(R.id.checkbox_two);

        Utils.swipeRefreshSetColor(swipeRefresh);
        // A swipe runs initData again, which reapplies the texts and listeners and can overwrite
        // typed names and email with stored values.
        swipeRefresh.setOnRefreshListener(() -> initData());

        // This must follow the findViewById calls, since initData writes to every one of those
        // views.
        initData();
    }

    /**
     * While autoReload is false, the first call only sets it and calls this method again, which
     * does the real setup.
     * autoReload is never reset, so later swipe refreshes go straight to the setup branch.
     */
    private void initData() {
        if (!autoReload) {
            autoReload = true;
            initData();
        } else {
            // checkLoginFromFb runs first; the email hint set just below replaces the one it
            // chose, while the name hints it set are kept.
            checkLoginFromFb();
            etRegisterEmail.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_email()));
            etRegisterPassword.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_password()));
            etRegisterRePassword.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_repassword()));
            tvGenderLable.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_label_gender()));
            rbMen.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_list_male()));
            rbWomen.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_list_female()));
            rbMen.setTypeface(mUtils.getTypeFace());
            rbWomen.setTypeface(mUtils.getTypeFace());
            etRegisterPhoneNumber.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_mobile()));

            // This ends the refresh indicator after a swipe; on the first load it runs even though
            // no refresh was started.
            Utils.swipeRefreshOnRefreshCompleted(swipeRefresh);

            etRegisterEmail.setTypeface(mUtils.getTypeFace());
            etRegisterPassword.setTypeface(mUtils.getTypeFace());
            etRegisterRePassword.setTypeface(mUtils.getTypeFace());
            etRegisterName.setTypeface(mUtils.getTypeFace());
            etRegisterLastName.setTypeface(mUtils.getTypeFace());
            etRegisterPhoneNumber.setTypeface(mUtils.getTypeFace());

            // Setting a listener replaces the earlier one, so repeated refreshes do not stack
            // handlers.
            rbMen.setOnCheckedChangeListener(rbMenCheckedChangeListener);
            rbWomen.setOnCheckedChangeListener(rbWomenCheckedChangeListener);

            // set email from FB;
            if (!mAllSharedPreferences.getCustomerEmail().isEmpty())
                etRegisterEmail.setText(mAllSharedPreferences.getCustomerEmail());
            // Stored names fill the fields only when non-empty, so a blank stored value leaves the
            // hint visible.
            if (!mAllSharedPreferences.getCustomerFirstname().isEmpty())
                etRegisterName.setText(mAllSharedPreferences.getCustomerFirstname());
            if (!mAllSharedPreferences.getCustomerLastname().isEmpty())
                etRegisterLastName.setText(mAllSharedPreferences.getCustomerLastname());

            tvRegister.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_register()));
            // Clicks are handled only through this listener, which is attached in the setup
            // branch.
            tvRegister.setOnClickListener(view -> {

                // For a Facebook login, the full name is stored before any field is checked. The
                // login flag is set only in setupData, once the account has been created.
                if (mAllSharedPreferences.getFbLogin()) {
                    String fullName = mAllSharedPreferences.getCustomerFirstname() + " " + mAllSharedPreferences.getCustomerLastname();
                    mAllSharedPreferences.edit().putCustomerFullname(fullName).apply();
                }

                mEmail = etRegisterEmail.getText().toString();
                mPassword = etRegisterPassword.getText().toString();
                mRepassword = etRegisterRePassword.getText().toString();
                mFirstName = etRegisterName.getText().toString();
                mLastName = etRegisterLastName.getText().toString();
                mPhoneNumber = etRegisterPhoneNumber.getText().toString();
                // All six text fields must be non-empty and a gender chosen; a field holding only
                // spaces counts as filled here.
                if (!mEmail.isEmpty() && !mPassword.isEmpty() && !mRepassword.isEmpty() && !mFirstName.isEmpty()
                        && !mLastName.isEmpty() && !mPhoneNumber.isEmpty() && mGender != null) {
                    // Checks run in order: email format, then mobile format, then matching
                    // passwords. Only the first failure is shown, and no request is sent.
                    if (!mUtils.isValidEmail(mEmail))
                        callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_email()));
                    else if(!mUtils.isValidMobile(mPhoneNumber))
                        callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_mobile()));
                    else if (!mRepassword.equals(mPassword)) {
                        callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_password()));
                        // The retype field is cleared and focused so the user re-enters only that
                        // value; the first password stays.
                        etRegisterRePassword.setText("");
                        etRegisterRePassword.requestFocus();
                    } else {

                        String isConsentPrivacy, isConsentNews;
                        // The two consent boxes are optional and are sent as "1" or "0" strings.
                        isConsentPrivacy = cbConsentPrivacy.isChecked() ? "1" : "0";
                        isConsentNews = cbConsentNews.isChecked() ? "1" : "0";

                        // The reference ID joins the names with no space, e.g. "Ann" and "Lee"
                        // give "AnnLee". The account itself is created only later, from the
                        // consent callback.
                        callSaveConsent(mFirstName + mLastName, isConsentPrivacy, isConsentNews);

                    }
                } else {
                    callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_data()));
                }
            });

        }

        // This listener is attached on each call, outside the branch, so on the first load it is
        // set by both the outer and the inner call.
        tvHere.setOnClickListener(view -> {
            intent2Activity(TermActivity.class);
        });

    }

    /**
     * The activity gets the value of mApi.getAboutPrivacy under the "content" extra.
     */
    private void intent2Activity(Class clazz) {
        Intent mIntent = new Intent(mContext, clazz);
        mIntent.putExtra("content",mApi.getAboutPrivacy());
        startActivity(mIntent);
    }

    /**
     * The request is sent as a string map with type "saveConsent". The Call is kept in a field,
     * and its result always goes to callBackSaveConsent.
     */
    public void callSaveConsent(String refId, String isConsentPrivacy, String isConsentNews) {
        Map<String, String> data = new HashMap<>();
        data.put("RefID", refId);
        data.put("IsConsentPrivacy", isConsentPrivacy);
        data.put("IsConsentNews", isConsentNews);
        data.put("type", "saveConsent");

        callSaveConsent = ServiceDormeTraCreate.serviceDormeTraCall.saveConsent(data);
        callSaveConsent.enqueue(callBackSaveConsent);

    }

    /**
     * The request posts the form as JSON to the registration endpoint. A reply goes to setupData,
     * and any Volley error shows the generic load-failure alert from Utils.
     */
    private void insertDataApi(final String email, final String password, final String firstName, final String lastName, final String phoneNumber, final String gender) {
        Log.d("!!!!", "email" + email);
        Log.d("!!!!", "firstName" + firstName);
        Log.d("!!!!", "lastName" + lastName);
        Log.d("!!!!", "phoneNumber" + phoneNumber);
        Log.d("!!!!", "gender" + gender);

        Log.d("!!!!", "status" + USER_STATUS);
        Log.d("!!!!", "api user" + mApi.getApiUser());
        Log.d("!!!!", "device id" + mAllSharedPreferences.getDeviceId());
        Log.d("!!!!", "customer id " + mAllSharedPreferences.getCustomerFbId());
        Log.d("!!!!", "customer email" + mAllSharedPreferences.getCustomerFbEmail());

        // The request JSON argument is null because getBody below supplies the whole body.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST
                , mApi.getHomeRegister()
                , null
                , response -> setupData(response)
                , error -> mUtils.alertMessageNotLoadData()) {

            @Override
            public byte[] getBody() {
                // User input is quoted so that it cannot break out of the JSON strings
                String httpPostBody = "{" +
                        "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                        "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                        "\"email\": " + JSONObject.quote(email) + "," +
                        "\"password\": " + JSONObject.quote(password) + "," +
                        "\"firstname\": " + JSONObject.quote(firstName) + "," +
                        "\"lastname\": " + JSONObject.quote(lastName) + "," +
                        "\"mobile\": " + JSONObject.quote(phoneNumber) + "," +
                        "\"gender\": \"" + gender + "\"," +
                        "\"status\": \"" + USER_STATUS + "\"," +
                        "\"udid\": \"" + mAllSharedPreferences.getDeviceId() + "\"," +
                        "\"facebook_id\": \"" + mAllSharedPreferences.getCustomerFbId() + "\"," +
                        "\"facebook_email\": \"" + mAllSharedPreferences.getCustomerFbEmail() + "\"}";
                // String.getBytes uses the platform default charset, which on Android is UTF-8,
                // matching the declared content type.
                return httpPostBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Volley delivers the response and error callbacks on the main thread, so setupData can
        // show dialogs directly.
        MainApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Only a header that reports success stores the account and shows the success dialog. Any
     * other header clears the login flag and shows the localized failure text with the server
     * message below it. A JSONException is only printed, so neither dialog appears.
     */
    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "setupData", response.toString());
            // A reply with no header object throws JSONException, which the catch below only
            // prints.
            JSONObject headerObject = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(headerObject)) {
                JSONObject bodyObject = response.getJSONObject(mApiKey.body());
                mUtils.printLog(TAG, "setupData", bodyObject.toString());
                // The whole body is stored as login data, and each field below is read by key. A
                // missing key throws midway, leaving the writes already applied in place and
                // showing no dialog.
                mAllSharedPreferences.edit().putCustomerLoginData(response.getJSONObject(mApiKey.body()).toString()).apply();
                mAllSharedPreferences.edit().putCustomerId(bodyObject.getString(mApiKey.getKeyid())).apply();
                mAllSharedPreferences.edit().putCustomerRefId(bodyObject.getString(mApiKey.refId())).apply();
                // The full name comes from the form values, not from the server body, joined with
                // one space, e.g. "Ann Lee".
                String fullName = mFirstName + " " + mLastName;
                mAllSharedPreferences.edit().putCustomerFullname(fullName).apply();
                mAllSharedPreferences.edit().putCustomerFirstname(bodyObject.getString(mApiKey.firstname())).apply();
                mAllSharedPreferences.edit().putCustomerLastname(bodyObject.getString(mApiKey.lastname())).apply();
                mAllSharedPreferences.edit().putCustomerEmail(bodyObject.getString(mApiKey.email())).apply();
                mAllSharedPreferences.edit().putCustomerGender(bodyObject.getString(mApiKey.gender())).apply();
                mAllSharedPreferences.edit().putCustomerMobile(bodyObject.getString(mApiKey.mobile())).apply();

                // The login flag is written only after every account field has been stored.
                mAllSharedPreferences.edit().putLogin(true).apply();

                mUtils.printLog(TAG, "login response", mAllSharedPreferences.getCustomerLoginData());
                mUtils.printLog(TAG, "Customer id", mAllSharedPreferences.getCustomerId());
                mUtils.printLog(TAG, "Ref id", mAllSharedPreferences.getCustomerRefId());
                mUtils.printLog(TAG, "Fullname", mAllSharedPreferences.getCustomerFullname());
                mUtils.printLog(TAG, "Firstname", mAllSharedPreferences.getCustomerFirstname());
                mUtils.printLog(TAG, "Lastname", mAllSharedPreferences.getCustomerLastname());
                mUtils.printLog(TAG, "Email", mAllSharedPreferences.getCustomerEmail());
                mUtils.printLog(TAG, "Gender", mAllSharedPreferences.getCustomerGender());
                mUtils.printLog(TAG, "Mobile", mAllSharedPreferences.getCustomerMobile());

                // Pressing the button in this dialog leads to registerSuccess, which closes the
                // screen.
                callRegisterSuccessDialog(mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_complete()));
            } else {
                mUtils.printLog(TAG, "Error", mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_faile()));
                mUtils.printLog(TAG, "Error", headerObject.getString(mApiKey.message()));
                // The message is the localized failure text, a line break, then the server's
                // header message, e.g. "<failure text>\n<server message>".
                String errorMessage = mUtils.getTextCurrentLanguage(mLanguageKey.register_alert_faile()) + "\n";
                errorMessage += headerObject.getString(mApiKey.message());
                // Keeps the login flag cleared, as no account was created.
                mAllSharedPreferences.edit().putLogin(false).apply();
                callAlertDialog(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code 1 with this fragment as target lets the dialog call registerSuccess here.
     */
    private void callRegisterSuccessDialog(String message) {
        RegisterSuccessDialogFragment dialog = new RegisterSuccessDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    private void gotoActivity(Class clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    /**
     * Every validation and server error goes through this dialog, whose button calls
     * buttonOkClick.
     */
    private void callAlertDialog(String message) {
        OneButtonDialogFragment dialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * The branch follows mUtils.isFBLogin, not the two preference values logged above. In that
     * branch the email is set as text but the names only as hints; initData then sets them as text
     * when stored values are non-empty.
     */
    private void checkLoginFromFb() {
        mUtils.printLog(TAG, "checkLoginFromFb isLogin", String.valueOf(mAllSharedPreferences.getLogin()));
        mUtils.printLog(TAG, "checkLoginFromFb isFBLogin", String.valueOf(mAllSharedPreferences.getFbLogin()));
        if (mUtils.isFBLogin()) {
            mUtils.printLog(TAG, "check FBLogin", mAllSharedPreferences.getCustomerEmail());
            mUtils.printLog(TAG, "check FBLogin", mAllSharedPreferences.getCustomerFirstname());
            mUtils.printLog(TAG, "check FBLogin", mAllSharedPreferences.getCustomerLastname());
            etRegisterEmail.setText(mAllSharedPreferences.getCustomerEmail());
            etRegisterName.setHint(mAllSharedPreferences.getCustomerFirstname());
            etRegisterLastName.setHint(mAllSharedPreferences.getCustomerLastname());

        } else {
            etRegisterEmail.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_email()));
            etRegisterName.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_firstname()));
            etRegisterLastName.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_lastname()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore Instance (Fragment level's variables) State here
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void registerSuccess() {
        returnActivityResult();
    }

    private void returnActivityResult() {
        // The result intent carries no extras, so the caller learns only RESULT_OK; the account
        // data is read from AllSharedPreferences.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void buttonOkClick() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the email field is overwritten with the stored email,
        // even when that value is empty.
        if (isVisibleToUser && etRegisterEmail != null)
            etRegisterEmail.setText(mAllSharedPreferences.getCustomerEmail());
    }

    /**
     * Both listeners run on every check change, including when a button is unchecked; only the
     * button being checked sets mGender.
     */
    final CompoundButton.OnCheckedChangeListener rbWomenCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked) mGender = GENDER_FEMALE;
    };

    /**
     * The two listeners are attached together in initData; the last button checked decides the
     * gender sent.
     */
    final CompoundButton.OnCheckedChangeListener rbMenCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked) mGender = GENDER_MALE;
    };
}
