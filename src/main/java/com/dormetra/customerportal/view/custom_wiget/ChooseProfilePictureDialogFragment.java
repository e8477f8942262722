/*
 * Shows a small dialog with two options, camera and gallery, whose labels are looked up in the
 * current language, and tells the target fragment which one was tapped. onAttach runs first and
 * casts the target fragment to the listener. onCreate builds the Utils and LanguageKey helpers.
 * onCreateView then uses those helpers to fetch both labels and wires each option to its callback.
 * Each tap calls the callback before dismissing, so the target reacts while the dialog is still on
 * screen.
 */
package com.dormetra.customerportal.view.custom_wiget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class ChooseProfilePictureDialogFragment extends DialogFragment {

    private String mCameraCapture, mGalleryCapture;

    /**
     * Implemented by the target fragment. One tap calls one of these methods, and the dialog then
     * closes.
     */
    public interface OnInputSelected {
        void cameraCapture();
        void galleryCapture();
    }

    private String TAG = getClass().getName();
    private TextView tvCameraCapture, tvGalleryCapture;
    public OnInputSelected mOnInputSelected;

    private Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * Collects values and passes them to newInstance when build is called.
     */
    public static class Builder {
        private String errorData;

        public Builder setErrorMessage(String errorData) {
            this.errorData = errorData;
            return this;
        }

        public ChooseProfilePictureDialogFragment build() {
            return newInstance(errorData);
        }
    }

    /**
     * Creating through this factory attaches an arguments Bundle. The framework keeps that Bundle
     * when it recreates the fragment through its no-argument constructor.
     */
    public static ChooseProfilePictureDialogFragment newInstance(String errorData) {
        ChooseProfilePictureDialogFragment fragment = new ChooseProfilePictureDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Builds the helpers that onCreateView needs for label lookup. onCreate always runs before
     * onCreateView, so they exist by the time the view is inflated.
     */
    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_image_capture, container, false);

        // Removes the dialog's title bar. This has to happen before the dialog receives its
        // content, which DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvCameraCapture = view.findViewById(R.id.tvCameraCapture);
        tvGalleryCapture = view.findViewById(R.id.tvGalleryCapture);

        tvCameraCapture.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_camera()));
        tvGalleryCapture.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_gallery()));

        // The callback runs before dismiss, so the target fragment handles the choice first.
        tvCameraCapture.setOnClickListener(v -> {
            mOnInputSelected.cameraCapture();
            getDialog().dismiss();
        });

        tvGalleryCapture.setOnClickListener(v -> {
            mOnInputSelected.galleryCapture();
            getDialog().dismiss();
        });

        return view;
    }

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
