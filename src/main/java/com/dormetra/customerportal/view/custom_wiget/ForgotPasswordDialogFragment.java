/*
 * Shows a dialog with an alert message, an email field and two buttons, and passes the typed email
 * to the target fragment through one of two callbacks. The Builder gathers the alert text, both
 * button labels and an initial email. newInstance stores them in the arguments Bundle under the
 * KEY_ constants. init copies them into fields during onCreate, and onCreateView writes them into
 * the views. The listener is cast from the target fragment in onAttach, which runs first. Each
 * button reads the field's current text, calls its callback, then dismisses.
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

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class ForgotPasswordDialogFragment extends DialogFragment {

    /**
     * Both methods get whatever the email field holds at tap time. That may be empty, or edited
     * from the email passed to the Builder.
     */
    public interface OnInputSelected {
        void sendAgain(String email);
        void sendEmail(String email);
    }

    /**
     * Bundle keys shared by newInstance, which writes, and init, which reads. Renaming a key on
     * only one side makes the read return null.
     */
    private static String KEY_ALERT_TEXT = "alert_text";
    private static String KEY_BUTTON_SEND = "button_send";
    private static String KEY_BUTTON_AGAIN = "button_again";
    private static String KEY_EMAIL = "email";

    /**
     * Copies of the arguments, filled in init and applied in onCreateView. They stay null when
     * there are no arguments or a key is missing.
     */
    private String mAlertText;
    private String mButtonSendText;
    private String mButtonAgainText;
    private String mEmail;

    private String TAG = getClass().getName();
    private TextView tvDataFail;
    private EditText etForgotEmail;
    private Button btnSend, btnAgain;
    public OnInputSelected mOnInputSelected;


    private Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * Builder values that are never set reach the Bundle as null. TextView.setText shows null as
     * empty text.
     */
    public static class Builder {
        private String alertData;
        private String sendText;
        private String againText;
        private String email;

        public Builder setAlertMessage(String message) {
            this.alertData = message;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setTextButtonSend(String textButton) {
            this.sendText = textButton;
            return this;
        }

        public Builder setTextButtonAgain(String textButton) {
            this.againText = textButton;
            return this;
        }

        public ForgotPasswordDialogFragment build() {
            return newInstance(alertData, sendText, againText, email);
        }
    }

    /**
     * All four strings go into the arguments Bundle. The framework restores that Bundle when it
     * recreates the fragment, so init can read them again after a configuration change.
     */
    public static ForgotPasswordDialogFragment newInstance(String alertText, String buttonSend, String buttonAgain, String email) {
        ForgotPasswordDialogFragment fragment = new ForgotPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ALERT_TEXT, alertText);
        args.putString(KEY_BUTTON_SEND, buttonSend);
        args.putString(KEY_BUTTON_AGAIN, buttonAgain);
        args.putString(KEY_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Texts are read from getArguments, not savedInstanceState, so the email shown is always the
     * one given to newInstance. Edits typed before a recreation are not taken from here.
     */
    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        if (getArguments() != null) {
            mAlertText = getArguments().getString(KEY_ALERT_TEXT);
            mButtonSendText = getArguments().getString(KEY_BUTTON_SEND);
            mButtonAgainText = getArguments().getString(KEY_BUTTON_AGAIN);
            mEmail = getArguments().getString(KEY_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_forgot_password, container, false);

        // The no-title request must come before the dialog gets its content view, which
        // DialogFragment sets after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvDataFail = view.findViewById(R.id.tvDataFail);
        btnSend = view.findViewById(R.id.btnSend);
        btnAgain = view.findViewById(R.id.btnAgain);
        etForgotEmail = view.findViewById(R.id.etForgotEmail);
        // The shared typeface from Utils is applied to the input and both buttons. The alert
        // TextView keeps the font from its layout.
        etForgotEmail.setTypeface(mUtils.getTypeFace());
        btnSend.setTypeface(mUtils.getTypeFace());
        btnAgain.setTypeface(mUtils.getTypeFace());

        tvDataFail.setText(mAlertText);
        etForgotEmail.setText(mEmail);
        // Only the hint is looked up in the current language; the alert and button texts are shown
        // exactly as passed in.
        etForgotEmail.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.login_input_email()));
        btnSend.setText(mButtonSendText);
        btnAgain.setText(mButtonAgainText);
        btnSend.setOnClickListener(btnSendOnClickListener);
        btnAgain.setOnClickListener(btnAgainOnClickListener);
        return view;
    }

    /**
     * These listeners are field initializers, so they exist before onCreateView attaches them.
     * Each reads etForgotEmail only when clicked, after the view has been built.
     */
    final View.OnClickListener btnAgainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mOnInputSelected.sendAgain(etForgotEmail.getText().toString());
            getDialog().dismiss();
        }
    };

    final View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mOnInputSelected.sendEmail(etForgotEmail.getText().toString());
            getDialog().dismiss();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnInputSelected = (OnInputSelected) getTargetFragment();
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }
    }
}
