/*
 * Hosts two repair tabs in a ViewPager linked to a TabLayout: a create-task page and a list page.
 * It also sets the toolbar to the repair heading. Setup is split across lifecycle steps. onCreate
 * builds the context, preferences and language keys. onCreateView inflates the layout, and
 * initInstances finds the tab and pager views, creates mUtils and registers this fragment as the
 * tab listener. onActivityCreated then runs setupViewPager, which relies on those views and on
 * mUtils already existing. Tab titles come from language keys and are drawn in custom tab views
 * using the app typeface.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MyUnitRepaireMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private LanguageKey mLanguageKey;
    private Context mContext;
    private Utils mUtils;
    private AllSharedPreferences mAllSharedPreferences;

    private String TAG = getClass().getName();

    private TextView tvToolbar;
    private TabLayout registerTabMain;
    private ViewPager viewPagerRegistrationTab;

    /**
     * Filled in setupViewPager before the adapter is set. The adapter's page count is this array's
     * length.
     */
    private String[] tabTitle;

    public static MyUnitRepaireMainFragment newInstance() {
        MyUnitRepaireMainFragment fragment = new MyUnitRepaireMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

        mLanguageKey = new LanguageKey();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the views and mUtils that setupViewPager
        // uses have already been assigned.
        setupViewPager();
    }

    private void setupViewPager() {
        // The two titles pass through a JSONArray and are then copied into tabTitle, index 0 for
        // the task tab and index 1 for the history tab.
        JSONArray tabConfig = new JSONArray();
        try {
            tabConfig.put(0, mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_repairetask()));
            tabConfig.put(1, mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_repairehistory()));

            tabTitle = new String[tabConfig.length()];
            for (int i = 0; i < tabConfig.length(); i++) {
                tabTitle[i] = String.valueOf(tabConfig.get(i));
            }

            // Linking happens before the adapter is set. The TabLayout listens for the adapter
            // change and builds its tabs when setAdapter runs below.
            registerTabMain.setupWithViewPager(viewPagerRegistrationTab);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the child fragment manager, so both pages are nested inside this fragment.
        viewPagerRegistrationTab.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new TabRepairCreateTaskFragment();
                    case 1:
                        return new TabRepairListFragment();
                }
                // Positions other than 0 and 1 get null, but with two titles the pager only asks
                // for these two.
                return null;
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged and rebuild them all.
                return POSITION_NONE;
            }
        });

        Typeface tf = mUtils.getTypeFace();

        // The loop runs once per page and replaces each tab's content with a custom view. The
        // adapter has no page titles, so this view is what shows the text.
        for (int i = 0; i < viewPagerRegistrationTab.getAdapter().getCount(); i++) {
            View tab = LayoutInflater.from(mContext).inflate(R.layout.view_tab_title, null);
            TextView tvTitle = tab.findViewById(R.id.tvTabTitle);
            tvTitle.setText(tabTitle[i]);
            tvTitle.setTypeface(tf);
            // getTabAt relies on the tabs already created from the adapter when it was set above.
            registerTabMain.getTabAt(i).setCustomView(tab);
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();

        // mUtils is first created here, not in init, which is why setupViewPager has to wait until
        // the view exists.
        mUtils = new Utils();
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        registerTabMain = rootView.findViewById(R.id.registerTabMain);
        viewPagerRegistrationTab = rootView.findViewById(R.id.viewPagerRegistrationTab);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_repaire()));
        registerTabMain.addOnTabSelectedListener(this);

        // The selected-tab indicator is 10 pixels high and uses the red color resource.
        registerTabMain.setSelectedTabIndicatorHeight(10);
        registerTabMain.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.red));
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore Instance State here
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save Instance State here
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab scrolls the pager to the page at the same index.
        viewPagerRegistrationTab.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
