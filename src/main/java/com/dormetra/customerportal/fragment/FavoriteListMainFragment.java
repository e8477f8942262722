/*
 * Builds a two-tab favourites screen: a TabLayout tied to a ViewPager whose pages are a
 * favourite-project list and a favourite-unit list. The order of calls matters. onCreate creates
 * the helper objects, and onCreateView takes the context, finds the tab and pager views, sends the
 * favourite analytics event and sets the tab colours. onActivityCreated then builds the localized
 * titles, the page adapter and the custom tab views. The title array sets both the page count and
 * the tab labels, index for index.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FavoriteListMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FavoriteListMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private Context mContext;
    private TabLayout registerTabMain;
    private ViewPager viewPagerRegistrationTab;
    /**
     * Index i holds the label for pager position i; its length of 2 is the adapter's page count.
     */
    private String[] tabTitle;
    private Utils mUtils;
    private AnalyticKey analyticKey;
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;

    public FavoriteListMainFragment() {
        // Required empty public constructor
    }

    public static FavoriteListMainFragment newInstance() {
        FavoriteListMainFragment fragment = new FavoriteListMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        // Set here rather than in onCreate; setupViewPager and initInstances both use it and run
        // after this point.
        mContext = Contextor.getInstance().getContext();
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mApplicationKey = new ApplicationKey();
        analyticKey = new AnalyticKey();
        mLanguageKey = new LanguageKey();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the tab and pager fields are already set.
        setupViewPager();
    }

    private void setupViewPager() {
        JSONArray jsonArrayTitle = new JSONArray();
        try {
            // Titles are put at fixed indexes 0 and 1, then copied into a String array of length 2
            // that matches the two pages of getItem.
            jsonArrayTitle.put(0,
                    mUtils.getTextCurrentLanguage(mLanguageKey.favourite_label_project()));
            jsonArrayTitle.put(1,
                    mUtils.getTextCurrentLanguage(mLanguageKey.favourite_label_unit()));

            tabTitle = new String[jsonArrayTitle.length()];
            for (int i = 0; i < jsonArrayTitle.length(); i++) {
                tabTitle[i] = String.valueOf(jsonArrayTitle.get(i));
            }

            // Linking before the adapter is set works because setupWithViewPager follows later
            // adapter changes and builds the tabs when setAdapter is called.
            registerTabMain.setupWithViewPager(viewPagerRegistrationTab);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FragmentPagerAdapter calls getItem only when the page fragment is not already held by
        // the child FragmentManager, so restored pages are reused.
        viewPagerRegistrationTab.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new TabFavoriteProjectListFragment();
                        break;
                    case 1:
                        fragment = new TabFavProjectUnitListFragment();
                        break;
                    // Never reached while getCount returns 2.
                    default:
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }
        });

        // Runs after setAdapter, so a tab exists for every index below the count and getTabAt(i)
        // is not null.
        for (int i = 0; i < viewPagerRegistrationTab.getAdapter().getCount(); i++) {
            // Inflated without a parent, so the layout parameters of view_tab_title's root are
            // dropped.
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.view_tab_title, null);
            TextView tabTextView = tabView.findViewById(R.id.tvTabTitle);
            tabTextView.setText(tabTitle[i]);
            tabTextView.setTypeface(mUtils.getTypeFace());

            registerTabMain.getTabAt(i).setCustomView(tabView);
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState){
        registerTabMain = rootView.findViewById(R.id.registerTabMain);
        viewPagerRegistrationTab = rootView.findViewById(R.id.viewPagerRegistrationTab);

        // Sent each time the view is created, including on return from the back stack.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyFavorite(),
                analyticKey.getKeyFavorite(), analyticKey.propFavorite());

        registerTabMain.addOnTabSelectedListener(this);
        // The height is in pixels, so the indicator looks thinner on denser screens.
        registerTabMain.setSelectedTabIndicatorHeight(10);
        registerTabMain.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.red));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is chosen by tapping.
        viewPagerRegistrationTab.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
