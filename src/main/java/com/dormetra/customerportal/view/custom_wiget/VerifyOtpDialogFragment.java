/*
 * Shows a dialog with an alert message, an OTP prefilled into an editable field and a send button,
 * then passes the entered OTP and a session id back to the fragment that opened it. Callers
 * configure it through Builder, which calls newInstance to pack the values into the fragment
 * arguments. onCreate unpacks them, onCreateView binds them to the views, and onAttach takes the
 * callback from the target fragment. A click on the send button hands the OTP to that callback and
 * closes the dialog.
 */
package com.dormetra.customerportal.view.custom_wiget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class VerifyOtpDialogFragment extends DialogFragment {

    private String TAG = this.getClass().getName();
    private TextView tvDataFail;
    private Button btnSend, btnAgain;
    private String mAlertText, mOtp, mSesID, mButtonSendText;
    private LanguageKey mLanguageKey;
    private Utils mUtils;
    private static String KEY_BUTTON_SEND = "button_send";
    private static String KEY_ALERT_TEXT = "alert_text";
    private static String KEY_OTP = "otp";
    private static String KEY_SES_ID = "ses_id";
    private EditText etForgotOtp;
    /**
     * Reads the field's current text, so any edit the user made to the prefilled OTP is sent,
     * together with the session id from the arguments. It needs mOnInputSelected to have been set
     * in onAttach, and it dismisses the dialog after the callback returns.
     */
    final View.OnClickListener btnSendOnClickListener = view -> {

        this.mOnInputSelected.sendOtp(etForgotOtp.getText().toString(),mSesID);
        getDialog().dismiss();
    };
    public VerifyOtpDialogFragment( ) {

    }

    /**
     * The values travel as fragment arguments rather than constructor parameters, so the framework
     * can restore them when it recreates the fragment through the empty constructor.
     */
    public static VerifyOtpDialogFragment newInstance(String alertText, String buttonSend, String mOtp, String mSesID) {
        VerifyOtpDialogFragment fragment = new VerifyOtpDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ALERT_TEXT, alertText);
        bundle.putString(KEY_BUTTON_SEND, buttonSend);
        bundle.putString(KEY_SES_ID,mSesID);
        bundle.putString(KEY_OTP,mOtp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Reads the values back under the same keys newInstance wrote. Without arguments all four
     * fields stay null, and the views later show empty text.
     */
    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        if (getArguments() != null) {
            mAlertText = getArguments().getString(KEY_ALERT_TEXT);
            mButtonSendText = getArguments().getString(KEY_BUTTON_SEND);
            mOtp = getArguments().getString(KEY_OTP);
            mSesID = getArguments().getString(KEY_SES_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_verify_otp, container, false);
        // Must run here, before the dialog's content is shown, because a window feature cannot be
        // requested after the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvDataFail = view.findViewById(R.id.tvDataFail);
        btnSend = view.findViewById(R.id.btnSend);
        etForgotOtp = view.findViewById(R.id.etForgotOtp);
        // mUtils is created in onCreate, which runs before onCreateView, so it is ready here.
        etForgotOtp.setTypeface(mUtils.getTypeFace());
        btnSend.setTypeface(mUtils.getTypeFace());
        tvDataFail.setText(mAlertText);
        etForgotOtp.setText(mOtp);
        btnSend.setText(mButtonSendText);
        btnSend.setOnClickListener(btnSendOnClickListener);
        return view;
    }

    // -------------- store data by interface.-----------
    public OnInputSelected mOnInputSelected;

    public interface OnInputSelected {
        public void sendOtp(String otp,String mSesId);

    }

    /**
     * Any setter left uncalled passes null to newInstance. build forwards the values in
     * newInstance's order: alert, button text, OTP, then session id.
     */
    public static class Builder {
        private String againText;
        private String alertData;
        private String sendText;
        private String otp;
        private String sesId;
        public Builder setAlertMessage(String alertData) {
            this.alertData = alertData;
            return this;
        }
        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }
        public Builder setTextButtonSend(String sendText) {
            this.sendText = sendText;
            return this;
        }
        public Builder setSesId(String sesId){
            this.sesId = sesId;
            return this;
        }

        public VerifyOtpDialogFragment build() {
            return VerifyOtpDialogFragment.newInstance(alertData, sendText,otp,sesId);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The caller must set a target fragment before showing the dialog. If that target does
            // not implement OnInputSelected, the cast fails, the error is logged and the field is
            // not assigned.
            mOnInputSelected = (OnInputSelected) getTargetFragment();
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }
    }
    // -------------- store data by interface.-----------
}
