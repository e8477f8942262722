/*
 * Shows a single message with one button, both texts supplied by the caller, and on OK notifies
 * the target fragment through verifyEmailButtonOkClick before closing. newInstance, or
 * Builder.build, stores the texts in the arguments; init copies them to fields during onCreate,
 * onCreateView inflates the layout and fills the views, and onAttach looks up the listener on the
 * target fragment.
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

public class VerifyEmailDialogFragment extends DialogFragment {

    private String TAG = "OneButtonDialogFragment";

    private Button btnOk;
    private TextView tvDataFail;

    /**
     * Bundle keys shared by newInstance and init; they must match or init reads null.
     */
    private static String KEY_BUTTON_TEXT = "button_text";
    private static String KEY_ERROR_DATA = "error_data";

    private String mErrorData;
    private String mButtonText;

    private Utils mUtils;

    /**
     * Texts go into the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static VerifyEmailDialogFragment newInstance(String errorData, String buttonText) {

        VerifyEmailDialogFragment verifyEmailDialogFragment = new VerifyEmailDialogFragment();

        Bundle args = new Bundle();
        args.putString(VerifyEmailDialogFragment.KEY_ERROR_DATA, errorData);
        args.putString(VerifyEmailDialogFragment.KEY_BUTTON_TEXT, buttonText);

        verifyEmailDialogFragment.setArguments(args);

        return verifyEmailDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs before onCreateView, so mErrorData and mButtonText are set when the views are
        // filled.
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {

        mUtils = new Utils();

        if (getArguments() != null) {

            this.mErrorData = getArguments().getString(VerifyEmailDialogFragment.KEY_ERROR_DATA);
            this.mButtonText = getArguments().getString(VerifyEmailDialogFragment.KEY_BUTTON_TEXT);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain tvDataFail and btnOk; attachToRoot is false because the
        // DialogFragment adds the view itself.
        View view = inflater.inflate(R.layout.custom_dialog_register_fail, container, false);

        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.tvDataFail = view.findViewById(R.id.tvDataFail);
        this.btnOk = view.findViewById(R.id.btnOk);

        this.btnOk.setTypeface(mUtils.getTypeFace());

        this.tvDataFail.setText(this.mErrorData);
        this.btnOk.setText(this.mButtonText);

        this.btnOk.setOnClickListener(this.btnOkOnClickListener);

        return view;
    }




    public OnInputSelected mOnInputSelected;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {

            // The caller must call setTargetFragment with a fragment that implements
            // OnInputSelected. A wrong type is only logged, and no target leaves mOnInputSelected
            // null, so OK then only closes the dialog.
            mOnInputSelected = (OnInputSelected) getTargetFragment();

        } catch (ClassCastException e) {

            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }

    }


    /**
     * The target fragment is notified while the dialog is still showing, and the dismiss follows.
     */
    final View.OnClickListener btnOkOnClickListener = view -> {
        if (mOnInputSelected != null) mOnInputSelected.verifyEmailButtonOkClick();
        getDialog().dismiss();
    };

    // inner Builder class here
    public static class Builder {

        /**
         * Unset fields reach newInstance as null.
         */
        private String alertData;
        private String buttonText;

        public VerifyEmailDialogFragment.Builder setAlertMessage(String alertData) {
            this.alertData = alertData;
            return this;
        }

        public VerifyEmailDialogFragment.Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * build only delegates to newInstance; the Builder keeps no link to the fragment it makes.
         */
        public VerifyEmailDialogFragment build() {
            return VerifyEmailDialogFragment.newInstance(alertData, buttonText);
        }
    }

    public interface OnInputSelected {
        void verifyEmailButtonOkClick();
    }

}
