/*
 * Shows a one-button message dialog whose message and button label come from the arguments bundle.
 * Pressing OK calls registerSuccess on the target fragment and then closes the dialog.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;

public class RegisterSuccessDialogFragment extends DialogFragment {

    private String TAG = "RegisterSuccessDialogFragment";

    // Define some objects
    private Button btnOk;
    public OnInputSelected mOnInputSelected;

    // Argument keys for the dialog
    private static String KEY_ERROR_DATA = "error_data";
    private static String KEY_BUTTON_TEXT = "button_text";

    // Call Object
    private Utils mUtils;

    // Define TextView
    private TextView tvDataFail;

    // Values
    private String mErrorData;
    private String mButtonText;

    /**
     * Stores the message and the button label under separate keys, and init reads both back in
     * onCreate.
     */
    public static RegisterSuccessDialogFragment newInstance(String message, String buttonName) {
        RegisterSuccessDialogFragment fragment = new RegisterSuccessDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ERROR_DATA, message);
        args.putString(KEY_BUTTON_TEXT, buttonName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects both texts and builds through newInstance, so they always travel in the arguments.
     */
    public static class Builder {
        private String alertData;
        private String buttonText;

        public Builder setAlertMessage(String data) {
            this.alertData = data;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public RegisterSuccessDialogFragment build() {
            return newInstance(alertData, buttonText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }


    /**
     * Without arguments, both texts stay null and the message and button then show nothing.
     */
    private void init(Bundle savedInstanceState) {

        mUtils = new Utils();

        if (getArguments() != null) {
            mErrorData = getArguments().getString(KEY_ERROR_DATA);
            mButtonText = getArguments().getString(KEY_BUTTON_TEXT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout holding tvDataFail, which shows the message passed in.
        View view = inflater.inflate(R.layout.custom_dialog_register_fail, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Assign
        tvDataFail = view.findViewById(R.id.tvDataFail);
        btnOk = view.findViewById(R.id.btnOk);

        // Set typeface to button
        btnOk.setTypeface(mUtils.getTypeFace());
        tvDataFail.setText(mErrorData);
        btnOk.setText(mButtonText);

        btnOk.setOnClickListener(btnOkOnClickListener);
        return view;

    }

    final View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The target is notified before the dialog is dismissed.
            mOnInputSelected.registerSuccess();

            // Dismiss dialog
            getDialog().dismiss();
        }
    };

    public interface OnInputSelected {
        void registerSuccess();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is the target fragment, so the caller must set one before showing the
            // dialog. A target that does not implement OnInputSelected is only logged.
            mOnInputSelected = (OnInputSelected) getTargetFragment();
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }
    }


}
