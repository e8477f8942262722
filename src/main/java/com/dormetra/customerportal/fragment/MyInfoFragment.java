/*
 * Shows the information menu: the app version line and three tappable entries for the developer
 * profile, the privacy text and the terms text, all labelled in the current language. Tapping an
 * entry sends an analytics event, sets the activity's toolbar title to that entry's label and
 * replaces the content container with a detail fragment for the matching endpoint. Each of these
 * replacements is added to the back stack. onResume sets the toolbar title back to the menu title,
 * so the menu title returns whenever this fragment resumes.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.BuildConfig;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class MyInfoFragment extends Fragment {

    private String TAG = "MyInfoFragment";
    private Utils mUtils;
    private Context mContext;

    private TextView infoToolbarTitle;
    private AllSharedPreferences mAllSharedPreferences;
    private Api mApi;
    private TextView tvInfoAppAbout, tvInfoAppAboutUs, tvInfoAppPrivacy, tvInfoAppTerms ;
    private LanguageKey mLanguageKey;
    private AnalyticKey analyticKey;

    /**
     * The arguments are an empty Bundle; nothing is read from them.
     */
    public static MyInfoFragment newInstance() {
        MyInfoFragment fragment = new MyInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Mandatory empty constructor for fragment manager to recreate fragment (e.g. upon screen orientation changes)
    public MyInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {

        //Init Variable
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApi = new Api();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        analyticKey = new AnalyticKey();
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // Looked up in the host activity's layout, not in this fragment's view. The activity must
        // contain infoToolbarTitle, because onResume and the click listeners call setText on it
        // without a null check.
        infoToolbarTitle = getActivity().findViewById(R.id.infoToolbarTitle);
        tvInfoAppAbout = rootView.findViewById(R.id.tvInfoAppAbout);
        tvInfoAppPrivacy = rootView.findViewById(R.id.tvInfoAppPrivacy);
        tvInfoAppTerms = rootView.findViewById(R.id.tvInfoAppTerms);
        tvInfoAppAboutUs = rootView.findViewById(R.id.tvInfoAppAboutUs);


        // The version shown is the build's version name, "32(1.0)".
        String about = mUtils.getTextCurrentLanguage(mLanguageKey.about_label_thisapp())+" : " + BuildConfig.VERSION_NAME;
        tvInfoAppAbout.setText(about);

        tvInfoAppPrivacy.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_privacy()));

        tvInfoAppTerms.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_term()));

        tvInfoAppAboutUs.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_developer()));


        // Sent each time the view is created, so a view rebuilt after the back stack is popped
        // logs the about-menu event again; the same key is passed twice.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyAboutMenu(), analyticKey.getKeyAboutMenu(),  analyticKey.propAbout());
        //ABOUT US DEVELOPER
        tvInfoAppAboutUs.setOnClickListener(v -> {
            mUtils.sendAnalytics(getActivity(), analyticKey.getKeyAboutDetail(), analyticKey.getKeyAboutDetail(), analyticKey.propAbout());
            infoToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_developer()));
            // The developer endpoint goes to MyInfoAboutUsDetailFragment, which renders the name,
            // contacts, video and image from its response.
            toFragmentAboutUsDetail(mApi.getAboutDeveloper());
        });

        //PRIVACY
        tvInfoAppPrivacy.setOnClickListener(v -> {
            mUtils.sendAnalytics(getActivity(), analyticKey.getKeyPrivacy(), analyticKey.getKeyPrivacy(), analyticKey.propAbout());
            infoToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_privacy()));
            // Privacy and terms go to MyInfoDetailFragment, which renders only when its URL equals
            // one of these two endpoints.
            toFragmentDetail(mApi.getAboutPrivacy());
        });

        //TERM
        tvInfoAppTerms.setOnClickListener(v -> {
            mUtils.sendAnalytics(getActivity(), analyticKey.getKeyTerms(), analyticKey.getKeyTerms(), analyticKey.propAbout());
            infoToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_term()));
            toFragmentDetail(mApi.getAboutTerms());
        });




    }

    /**
     * replace swaps out whatever fragment is in infoContentContainer, and addToBackStack lets the
     * back button restore it; both navigation methods use the same back stack name.
     */
    private void toFragmentAboutUsDetail(String url) {


        this.getFragmentManager()
                .beginTransaction()
                .replace(R.id.infoContentContainer, MyInfoAboutUsDetailFragment.newInstance(url))
                .addToBackStack("nested_fragment")
                .commit();

    }

    /**
     * Same transaction as toFragmentAboutUsDetail; only the fragment that is created differs.
     */
    private void toFragmentDetail(String url) {

        this.getFragmentManager()
                .beginTransaction()
                .replace(R.id.infoContentContainer, MyInfoDetailFragment.newInstance(url))
                .addToBackStack("nested_fragment")
                .commit();


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    // Restore Instance (Configuration change such as screen rotation) if there is savedInstanceState
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after the view is created and on every later resume; it undoes the entry title set
        // by a click when this fragment comes back into view.
        infoToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_title()));
    }
}
