/*
 * Lets a signed-in customer change their password: three text fields feed string fields through
 * text watchers, and the confirm button checks those strings before posting them to the
 * reset-password endpoint. onCreate builds the helper objects, and onCreateView inflates the
 * layout and wires labels, hints, fonts and listeners, so a click can only reach
 * insertRenewPassword after both have run. The server reply is read in responseUpdateData, which
 * shows a one-button alert with the outcome and then navigates back. The alert's callback,
 * buttonOkClick, is empty, so the alert only informs.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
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
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Used both as the log tag and as the fragment-manager tag of every alert shown here.
     */
    String TAG = "ResetPasswordFragment";

    private Context mContext;

    private TextView tvToolbar;
    private EditText etOldPassword, etRePassword, etRePassword2;
    private Button btnConfirm;

    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    private ApiKey mApiKey;
    Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * Copies of the three inputs, kept current by the watchers below; they start as empty strings
     * so the click checks work even if the user never types in a field.
     */
    String mOldPassword = "";
    String mNewPassword = "";
    private String mConfirmPassword = "";

    /**
     * The arguments Bundle is empty and nothing in this class reads arguments back.
     */
    public static ResetPasswordFragment newInstance() {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore last state
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    // Init
    private void init(Bundle savedInstanceState) {
        // The context comes from the Contextor singleton, not from the host activity; every helper
        // below is created once per fragment instance, before any view exists.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApi = new Api();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
    }

    // Init Create View Instances
    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        tvToolbar = getActivity().findViewById(R.id.settingToolbarTitle);
        etOldPassword = rootView.findViewById(R.id.etOldPassword);
        etRePassword = rootView.findViewById(R.id.etRePassword);
        etRePassword2 = rootView.findViewById(R.id.etRePassword2);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);

        // The toolbar title is looked up through getActivity rather than rootView, so the host
        // activity's layout must contain settingToolbarTitle or this call throws
        // NullPointerException.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_repassword()));
        etOldPassword.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_input_oldpassword()));
        etRePassword.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_input_password()));
        etRePassword2.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.setting_input_repassword()));

        etOldPassword.setTypeface(mUtils.getTypeFace());
        etRePassword.setTypeface(mUtils.getTypeFace());
        etRePassword2.setTypeface(mUtils.getTypeFace());

        btnConfirm.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()));

        // The watchers must be attached before the confirm button is usable, because the click
        // handler reads only the string fields and never the EditTexts.
        etOldPassword.addTextChangedListener(oldPasswordOnTextChange);
        etRePassword.addTextChangedListener(newPasswordOnTextChange);
        etRePassword2.addTextChangedListener(confirmPasswordOnTextChange);

        btnConfirm.setOnClickListener(v -> {
            // Both new fields empty fails at once, whatever the old field holds; otherwise the
            // exact, case-sensitive match plus a non-empty old password is required, e.g. old "",
            // new "abc", confirm "abc" falls to the last branch and shows the same failure alert.
            if (mNewPassword.isEmpty() && mConfirmPassword.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            } else if (mNewPassword.equals(mConfirmPassword) && !mOldPassword.isEmpty()) {
                insertRenewPassword();
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            }
        });

    }


    /**
     * Only afterTextChanged does work: each edit replaces the stored string with the field's whole
     * current text.
     */
    final TextWatcher oldPasswordOnTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mOldPassword = s.toString();
        }
    };


    /**
     * Same pattern as above, for the new-password field.
     */
    final TextWatcher newPasswordOnTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mNewPassword = s.toString();
        }
    };

    /**
     * Same pattern, for the confirmation field.
     */
    final TextWatcher confirmPasswordOnTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mConfirmPassword = s.toString();
        }
    };

    /**
     * The request is built and queued on a new thread; Volley still delivers the success and error
     * listeners on the main thread, where responseUpdateData touches the UI.
     */
    private void insertRenewPassword() {

        new Thread(() -> {

            // On a network or HTTP error only a generic alert is shown and the screen stays open,
            // so the user can retry.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getSettingResetPassword(), null, this::responseUpdateData, error -> {

                mUtils.alertMessageNotLoadData();

            }) {
                // Volley calls this when it sends the request. user_id is parsed as an int and
                // then written between quotes, so it travels as a string; "00042" becomes "42",
                // and a non-numeric id throws NumberFormatException here.
                @Override
                public byte[] getBody() {
                    // Passwords are user input and are escaped as JSON strings
                    String jsonBody = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"user_id\": \"" + Integer.parseInt(mAllSharedPreferences.getCustomerId()) + "\"," +
                            "\"oldpassword\": " + JSONObject.quote(mOldPassword) + "," +
                            "\"newpassword\": " + JSONObject.quote(mNewPassword) +
                            "}";
                    // Android's default charset is UTF-8, which matches the declared content type
                    // below.
                    return jsonBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            // The request joins the queue held by the application singleton.
            MainApplication.getInstance().addToRequestQueue(request);

        }).start();
    }

    private void responseUpdateData(JSONObject response) {
        // The reply can arrive after the user has left this screen; returning here avoids showing
        // a dialog or calling getActivity on a detached fragment.
        if (!isAdded()) return;
        mUtils.printLog(TAG, "responseUpdateData", response.toString());

        try {
            // The outcome is read from the header object under the key ApiKey supplies; if that
            // key is missing, a JSONException skips both alerts.
            JSONObject header = response.getJSONObject(mApiKey.header());
            boolean isSuccess = mUtils.isResponseSuccess(header);
            if (isSuccess) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_succresssave()));
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after a success alert, a failure alert or a JSON error alike, so every reply that
        // gets past the guard closes this screen.
        getActivity().onBackPressed();
    }


    private void callAlertDialog(String strAlert) {
        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(strAlert)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // This fragment is set as the dialog's target with request code 1; its buttonOkClick is
        // empty, so dismissing the alert changes nothing here.
        dialogFragment.setTargetFragment(ResetPasswordFragment.this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }


    /* -----------------------------------------------
    * Activity Override Method
    * ----------------------------------------------- */


    @Override
    public void buttonOkClick() {

    }

    /**
     * Nothing of its own is written to the bundle; the three password strings are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // For fragment sate Save in Activity
        super.onSaveInstanceState(saveInstanceState);
    }


    /* -------------------------------------------------
     * Custom Function
     * ------------------------------------------------- */

    private void intent2Activity(Context activity, Class mClass) {
        // Starts the given activity class with no extras.
        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
    }

    /**
     * Called from onCreate only when a saved state exists; it restores nothing.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // For Fragment state receive in Activity
        // Fragment re-initiate.
    }
}
