/*
 * Shows a confirmation dialog with a message and two buttons, all three texts supplied by the
 * caller, and reports which button was pressed to the target fragment. newInstance, or
 * Builder.build which calls it, packs the texts into the fragment arguments; onCreate copies them
 * into fields through init, and onCreateView inflates the layout and puts them on the views.
 * onAttach resolves the listener from getTargetFragment, so the caller has to set a target
 * fragment before showing the dialog; each click forwards to that listener and then dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;

public class RepairConfirmDialogFragment extends DialogFragment {

    private String TAG = "ForgotPasswordDialogFragment";

    private Button btnSend;
    private Button btnAgain;
    private TextView tvDataFail;

    /**
     * Bundle keys written by newInstance and read back by init; both sides must use the same key
     * or the text comes back null.
     */
    private static String KEY_ALERT_TEXT = "alert_text";
    private static String KEY_BUTTON_SEND = "button_send";
    private static String KEY_BUTTON_AGAIN = "button_again";

    private String mAlertText;
    private String mButtonSendText;
    private String mButtonAgainText;

    private Utils mUtils;

    /**
     * Texts travel in the arguments Bundle rather than in fields because the framework restores
     * arguments when it recreates the fragment with its no-argument constructor.
     */
    public static RepairConfirmDialogFragment newInstance(String alertText, String buttonSendText, String buttonAgainText) {

        RepairConfirmDialogFragment repairConfirmDialogFragment = new RepairConfirmDialogFragment();

        Bundle args = new Bundle();
        args.putString(RepairConfirmDialogFragment.KEY_ALERT_TEXT, alertText);
        args.putString(RepairConfirmDialogFragment.KEY_BUTTON_SEND, buttonSendText);
        args.putString(RepairConfirmDialogFragment.KEY_BUTTON_AGAIN, buttonAgainText);

        repairConfirmDialogFragment.setArguments(args);

        return repairConfirmDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, which precedes onCreateView, so the text fields are filled before the
        // views read them.
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {

        mUtils = new Utils();

        if (getArguments() != null) {

            this.mAlertText = getArguments().getString(RepairConfirmDialogFragment.KEY_ALERT_TEXT);
            this.mButtonSendText = getArguments().getString(RepairConfirmDialogFragment.KEY_BUTTON_SEND);
            this.mButtonAgainText = getArguments().getString(RepairConfirmDialogFragment.KEY_BUTTON_AGAIN);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.custom_dialog_repair, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.tvDataFail = view.findViewById(R.id.tvDataFail);
        this.btnSend = view.findViewById(R.id.btnSend);
        this.btnAgain = view.findViewById(R.id.btnAgain);

        this.btnSend.setTypeface(mUtils.getTypeFace());
        this.btnAgain.setTypeface(mUtils.getTypeFace());

        this.tvDataFail.setText(this.mAlertText);
        this.btnSend.setText(this.mButtonSendText);
        this.btnAgain.setText(this.mButtonAgainText);

        // Both listeners are final fields set at construction, so they already exist when they are
        // attached here.
        this.btnSend.setOnClickListener(this.btnSendOnClickListener);
        this.btnAgain.setOnClickListener(this.btnAgainOnClickListener);

        return view;
    }

    public OnInputSelected mOnInputSelected;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {

            // A target that does not implement OnInputSelected throws here and is only logged,
            // leaving the field unset.
            mOnInputSelected = (OnInputSelected) getTargetFragment();

        } catch (ClassCastException e) {

            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }

    }


    /**
     * The listener is told first and the dialog closes afterwards; btnSendOnClickListener keeps
     * the same order.
     */
    final View.OnClickListener btnAgainOnClickListener = view -> {
        mOnInputSelected.cancelRepair();
        getDialog().dismiss();
    };

    final View.OnClickListener btnSendOnClickListener = view -> {
        mOnInputSelected.submitRepair();
        getDialog().dismiss();
    };

    // inner Builder class here
    public static class Builder {

        /**
         * Fields left unset reach newInstance as null.
         */
        private String alertData;
        private String sendText;
        private String againText;

        public RepairConfirmDialogFragment.Builder setAlertMessage(String alertData) {
            this.alertData = alertData;
            return this;
        }

        public RepairConfirmDialogFragment.Builder setTextButtonSend(String sendText) {
            this.sendText = sendText;
            return this;
        }

        public RepairConfirmDialogFragment.Builder setTextButtonAgain(String againText) {
            this.againText = againText;
            return this;
        }

        public RepairConfirmDialogFragment build() {
            return RepairConfirmDialogFragment.newInstance(alertData, sendText, againText);
        }
    }


    /**
     * btnSend calls submitRepair and btnAgain calls cancelRepair. Both are invoked on the target
     * fragment.
     */
    public interface OnInputSelected {
        void submitRepair();

        void cancelRepair();
    }

}
