/*
 * Hosts a two-tab login and register screen: a TabLayout kept in step with a ViewPager whose
 * child-fragment adapter serves TabLoginFragment at position 0 and TabRegisterFragment at position
 * 1. onCreate fetches the app context and preferences. onCreateView inflates the layout and
 * creates the Utils and LanguageKey helpers, and onActivityCreated then builds the tabs, so
 * setupViewPager relies on onCreateView having run first. Tab titles come from localized text and
 * are drawn through custom tab views that use the app typeface.
 */
package com.dormetra.customerportal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private Context mContext;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private String[] tabTitle;

    /**
     * Factory with an empty argument bundle; this class reads no arguments back from it.
     */
    public static LoginMainFragment newInstance() {
        LoginMainFragment fragment = new LoginMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private TabLayout registerTabMain;
    private ViewPager viewPagerRegistrationTab;
    private String TAG = "LoginMainFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // The context comes from the Contextor singleton, not the host activity, and it is also
        // used for the tab inflater and the indicator colour.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {

        // Titles are gathered in order in a JSONArray and copied into tabTitle, whose length (2)
        // becomes the adapter's page count.
        JSONArray tabTitleArray = new JSONArray();
        try {
            tabTitleArray.put(0, mUtils.getTextCurrentLanguage(mLanguageKey.button_login()));
            tabTitleArray.put(1, mUtils.getTextCurrentLanguage(mLanguageKey.button_register()));

            tabTitle = new String[tabTitleArray.length()];
            for (int i = 0; i < tabTitleArray.length(); i++) {
                tabTitle[i] = String.valueOf(tabTitleArray.get(i));
            }

            // The pager is linked before it has an adapter; the TabLayout builds its tabs from the
            // adapter once one is attached, so getTabAt(i) below finds a tab for each page.
            registerTabMain.setupWithViewPager(viewPagerRegistrationTab);

        } catch (JSONException e) {
            // On a JSONException the trace is only printed and setup carries on.
            e.printStackTrace();
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPagerRegistrationTab.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Return a new fragment
                switch (position) {
                    case 0:
                        return new TabLoginFragment();
                    case 1:
                        return new TabRegisterFragment();
                }
                // Positions other than 0 and 1 yield null, and getCount keeps the pager to those
                // two.
                return null;
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }

            // POSITION_NONE marks every page as changed, so a notifyDataSetChanged call makes the
            // pager rebuild its items.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });

        Typeface typeFace = mUtils.getTypeFace();

        // Each tab gets a custom view that carries the localized title and typeface, because the
        // adapter defines no page titles of its own.
        for (int i = 0; i < viewPagerRegistrationTab.getAdapter().getCount(); i++) {

            @SuppressLint("InflateParams")
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.view_tab_title, null);
            TextView tvTabTitle = tabView.findViewById(R.id.tvTabTitle);
            tvTabTitle.setText(tabTitle[i]);
            tvTabTitle.setTypeface(typeFace);
            registerTabMain.getTabAt(i).setCustomView(tabView);
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        mLanguageKey = new LanguageKey();
        mUtils = new Utils();

        registerTabMain = rootView.findViewById(R.id.registerTabMain);
        viewPagerRegistrationTab = rootView.findViewById(R.id.viewPagerRegistrationTab);

        registerTabMain.addOnTabSelectedListener(this);

        // The indicator height is given in pixels.
        registerTabMain.setSelectedTabIndicatorHeight(10);
        registerTabMain.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.red));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tab the user picked.
        viewPagerRegistrationTab.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
