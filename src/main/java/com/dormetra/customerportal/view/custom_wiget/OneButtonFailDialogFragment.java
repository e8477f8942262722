/*
 * Shows a message with a single button and reports the tap to the target fragment through
 * oneButtonFailOkClick. The message and button label go from the Builder through newInstance into
 * the arguments Bundle. init reads them during onCreate, and onCreateView applies them. The
 * listener is resolved in onAttach, which runs before both.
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

public class OneButtonFailDialogFragment extends DialogFragment {
    private String TAG = "OneButtonDialogFragment";

    /**
     * The method has its own name, so one fragment can implement both this interface and
     * OneButtonDialogFragment.OnInputSelected and still tell the two taps apart.
     */
    public interface OnInputSelected {
        void oneButtonFailOkClick();
    }

    /**
     * Keys written in newInstance and read in init. Keeping them identical is what carries the
     * texts across.
     */
    private static String KEY_ERROR_DATA = "error_data";
    private static String KEY_BUTTON_TEXT = "button_text";

    private String mErrorData;
    private String mButtonText;

    private TextView tvDataFail;
    private Button btnOk;
    public OnInputSelected mOnInputSelected;

    private Utils mUtils;

    /**
     * build forwards both values to newInstance. An unset value becomes null and is shown as empty
     * text.
     */
    public static class Builder {
        private String alertData;
        private String buttonText;

        public Builder setAlertMessage(String message) {
            this.alertData = message;
            return this;
        }

        public Builder setButtonText(String textButton) {
            this.buttonText = textButton;
            return this;
        }

        public OneButtonFailDialogFragment build() {
            return newInstance(alertData, buttonText);
        }
    }

    public static OneButtonFailDialogFragment newInstance(String errorData, String buttonText) {
        OneButtonFailDialogFragment fragment = new OneButtonFailDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ERROR_DATA, errorData);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Values come from the arguments Bundle, which the framework restores when it recreates the
     * fragment, so the dialog shows the same texts afterwards.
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
        View view = inflater.inflate(R.layout.custom_dialog_register_fail, container, false);

        // The no-title request has to precede the dialog getting its content, which DialogFragment
        // sets after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvDataFail = view.findViewById(R.id.tvDataFail);
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setTypeface(mUtils.getTypeFace());
        tvDataFail.setText(mErrorData);
        btnOk.setText(mButtonText);
        btnOk.setOnClickListener(btnOkOnClickListener);
        return view;
    }

    /**
     * The callback runs first and the dismiss follows, so the target fragment handles the tap
     * while the dialog is still showing.
     */
    final View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mOnInputSelected.oneButtonFailOkClick();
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
