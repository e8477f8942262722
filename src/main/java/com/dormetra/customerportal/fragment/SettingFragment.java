/*
 * Builds a settings screen with four rows (language, profile, password reset, verification), each
 * an icon and a label that share one click handler. Labels and the host toolbar title are looked
 * up through Utils in the current language, and a settings analytics event is sent each time the
 * view is created. Profile, password reset and verification only go ahead when Utils reports a
 * logged-in user; otherwise a one-button dialog appears, and its OK callback, buttonOkClick, opens
 * LoginActivity. The language row has no login check. Helpers are created in onCreate before
 * onCreateView wires the views, and the click listeners read them only when tapped.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ChooseLanguageActivity;
import com.dormetra.customerportal.activity.EditProfileActivity;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.VerifyActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.bumptech.glide.Glide;

public class SettingFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected{
    /**
     * The class name serves both as the back stack entry name for the password reset transaction
     * and as the dialog tag.
     */
    private String TAG = getClass().getName();
    /**
     * Taken from the Contextor singleton rather than the host activity, and used for Glide
     * requests, preferences and every Intent this fragment starts.
     */
    private Context mContext;

    /**
     * Belongs to the host activity's layout, not to this fragment's view, so it is only valid
     * while attached to a host whose layout contains settingToolbarTitle.
     */
    private TextView tvToolbar;
    private ImageView ivSettingLanguage;
    private TextView tvSettingLanguage;

    private ImageView ivSettingProfile;
    private TextView tvSettingProfile;

    private ImageView ivSettingResetPassword;
    private TextView tvSettingPassword;

    private ImageView ivSettingVerify;
    private TextView tvSettingVerify;

    // Utils
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private AnalyticKey analyticKey;

    /**
     * Attaches an empty arguments Bundle, which nothing in this class reads.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers must exist before onCreateView, because initInstances uses mUtils, mLanguageKey
        // and analyticKey straight away.
        init(savedInstanceState);
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);
        initInstances(fragmentView, savedInstanceState);
        return fragmentView;
    }

    private void init(Bundle savedInstanceState) {
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        analyticKey = new AnalyticKey();

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Looked up through getActivity(), so the toolbar view must already be in the host's
        // hierarchy when this fragment's view is created.
        tvToolbar = getActivity().findViewById(R.id.settingToolbarTitle);
        // Init 'View' instance(s) with rootView.findViewById here

        ivSettingLanguage = rootView.findViewById(R.id.ivSettingLanguage);
        tvSettingLanguage = rootView.findViewById(R.id.tvSettingLanguage);

        ivSettingProfile = rootView.findViewById(R.id.ivSettingProfile);
        tvSettingProfile = rootView.findViewById(R.id.tvSettingProfile);

        ivSettingResetPassword = rootView.findViewById(R.id.ivSettingResetPassword);
        tvSettingPassword = rootView.findViewById(R.id.tvSettingPassword);

        ivSettingVerify = rootView.findViewById(R.id.ivSettingVerify);
        tvSettingVerify = rootView.findViewById(R.id.tvSettingVerify);

        // Glide receives Drawables that are already resolved, so its only job here is placing them
        // into the ImageViews.
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.setting_lang)).into(ivSettingLanguage);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.setting_profile)).into(ivSettingProfile);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.setting_password)).into(ivSettingResetPassword);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.baseline_check_circle_white_48)).into(ivSettingVerify);

        // Each label is the text Utils returns for a LanguageKey entry in the current language,
        // and it is set only here, so a language change shows once this view is built again.
        tvSettingLanguage.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_language()));
        tvSettingProfile.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_information()));
        tvSettingPassword.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_repassword()));
        tvSettingVerify.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_verify()));

        // Runs in onCreateView, so the event is sent again whenever the view is recreated, for
        // example on returning from the password reset back stack entry.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeySetting(), analyticKey.getKeySetting(), analyticKey.propSetting());



        // The icon and the label of each row share one listener, so tapping either one does the
        // same thing.
        ivSettingLanguage.setOnClickListener(settingLanguageOnClick);
        tvSettingLanguage.setOnClickListener(settingLanguageOnClick);

        ivSettingProfile.setOnClickListener(editProfileOnClick);
        tvSettingProfile.setOnClickListener(editProfileOnClick);

        ivSettingResetPassword.setOnClickListener(resetPasswordOnClick);
        tvSettingPassword.setOnClickListener(resetPasswordOnClick);

        ivSettingVerify.setOnClickListener(verifyOnClick);
        tvSettingVerify.setOnClickListener(verifyOnClick);
    }

    /**
     * Listeners are field initializers created at construction, before onCreate; they touch mUtils
     * and analyticKey only when clicked, and by then init has run.
     */
    final View.OnClickListener editProfileOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The analytics event is sent only on the logged-in path, just before the activity
            // starts.
            if (mUtils.isLogin()){
                mUtils.sendAnalytics(getActivity(), analyticKey.getKeyInformation(), analyticKey.getKeyInformation(), analyticKey.propSetting());
                intent2Activity(mContext, EditProfileActivity.class);
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login()));
            }
        }
    };

    final View.OnClickListener settingLanguageOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mUtils.sendAnalytics(getActivity(), analyticKey.getKeyLanguage(), analyticKey.getKeyLanguage(), analyticKey.propSetting());
            intent2Activity(mContext, ChooseLanguageActivity.class);
        }
    };

    final View.OnClickListener resetPasswordOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mUtils.isLogin()) {
                mUtils.sendAnalytics(getActivity(), analyticKey.getKeyRepassword(), analyticKey.getKeyRepassword(), analyticKey.propSetting());
                // Swaps ResetPasswordFragment into the host's settingContentContainer and records
                // the change on the back stack under TAG, so Back brings this fragment back into
                // that container.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.settingContentContainer, ResetPasswordFragment.newInstance())
                        .addToBackStack(TAG)
                        .commit();
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login()));
            }
        }
    };

    final View.OnClickListener verifyOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Uses the same login check as the profile row, but builds its Intent inline instead
            // of calling intent2Activity; the effect is the same.
            if (mUtils.isLogin()) {
                mUtils.sendAnalytics(getActivity(), analyticKey.getKeyVerify(), analyticKey.getKeyVerify(), analyticKey.propSetting());
                Intent intent = new Intent(mContext, VerifyActivity.class);
                startActivity(intent);
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login()));
            }
        }
    };

    /**
     * Builds a one-button dialog with the given message and a localized OK label. Targeting this
     * fragment with request code 1 lets the dialog reach buttonOkClick, this class's
     * OnInputSelected callback.
     */
    private void callAlertDialog(String text){
        final OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(text)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        oneButtonDialogFragment.setTargetFragment(this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Starts the given activity class with a plain explicit Intent that carries no extras.
     */
    private void intent2Activity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called from onCreate only when a saved state exists; nothing is restored, and
     * onSaveInstanceState adds nothing of its own.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Reached from the login-required dialog; it opens LoginActivity without finishing this
     * screen.
     */
    @Override
    public void buttonOkClick() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the host toolbar shows the settings title again
        // after another screen or a language switch changes it.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title()));
    }
}
