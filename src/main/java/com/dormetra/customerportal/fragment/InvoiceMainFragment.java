/*
 * Shows an invoice's payment code in two swipeable tabs, a QR code tab and a barcode tab. The
 * barcode, amount and type given to newInstance are read back from the arguments in onCreate and
 * handed to each tab fragment in a fresh bundle. Views are found in onCreateView, while the pager
 * and tab titles are built later in onActivityCreated, which relies on those views already being
 * set. The selected tab and the visible page are kept in step through setupWithViewPager and
 * onTabSelected.
 */
package com.dormetra.customerportal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;

public class InvoiceMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private String TAG = this.getClass().getName();
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private AllSharedPreferences mAllSharedPreferences;
    private Context mContext;
    private String[] tabTitle;
    private TabLayout registerTabMain;
    private ViewPager viewPagerRegistrationTab;
    private AnalyticKey analyticKey;
    private String mBarcode, mAmount, mBarcodeText, mType;
    /**
     * Static so that the static newInstance can use the same argument keys that init reads back.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    public InvoiceMainFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into an arguments Bundle rather than fields, so they survive the system
     * recreating the fragment.
     */
    public static InvoiceMainFragment newInstance(String barcode, String amount, String type) {
        InvoiceMainFragment fragment = new InvoiceMainFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.barcode(), barcode);
        args.putString(mApplicationKey.amount(), amount);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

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
        View layout = inflater.inflate(R.layout.fragment_invoice_main, container, false);
        initInstances(layout, savedInstanceState);
        return layout;
    }

    private void init(Bundle savedInstanceState) {

        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        analyticKey = new AnalyticKey();

        // Without arguments the three values stay null and are passed on as null to both tabs.
        if (getArguments() != null) {
            mBarcode = getArguments().getString(mApplicationKey.barcode());
            mAmount = getArguments().getString(mApplicationKey.amount());
            mType = getArguments().getString("type");

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    /**
     * Builds the two localized titles, attaches the TabLayout, then sets the adapter. Because
     * setupWithViewPager is called first, the TabLayout rebuilds its tabs from the new adapter, so
     * getTabAt returns a tab for each index in the loop below. The custom views have to be set
     * after that rebuild, since the rebuild replaces the tabs.
     */
    private void setupViewPager() {
        JSONArray json = new JSONArray();
        try {

            json.put(0, mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_qrcode()));
            json.put(1, mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_barcode()));

            // The length of tabTitle (2) is what getCount returns, so it also fixes how many pages
            // and tabs exist.
            tabTitle = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                tabTitle[i] = String.valueOf(json.get(i));
            }
            registerTabMain.setupWithViewPager(viewPagerRegistrationTab);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The child fragment manager keeps the tab fragments nested under this fragment, so they
        // follow its lifecycle rather than the host activity's.
        viewPagerRegistrationTab.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Each page gets its own bundle with the same three values, so both tabs receive
                // identical data.
                Bundle bundle = new Bundle();
                bundle.putString(mApplicationKey.barcode(), mBarcode);
                bundle.putString(mApplicationKey.amount(), mAmount);
                bundle.putString("type", mType);
                switch (position) {
                    case 0:
                        TabQRCodeFragment qrCodeFragment = new TabQRCodeFragment();
                        qrCodeFragment.setArguments(bundle);
                        return qrCodeFragment;
                    case 1:
                        TabBarcodeFragment barcodeFragment = new TabBarcodeFragment();
                        barcodeFragment.setArguments(bundle);
                        return barcodeFragment;
                    // Only positions 0 and 1 are ever requested, since getCount returns 2.
                    default:
                        return null;
                }
            }
            @Override
            public int getCount() {
                return tabTitle.length;
            }

            // POSITION_NONE makes the pager drop and recreate its pages whenever the adapter is
            // notified of a change.
            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;

            }

        });
        for (int i = 0; i < viewPagerRegistrationTab.getAdapter().getCount(); i++) {
            // The parent is null because the view is handed to the tab as a custom view, not added
            // to a parent here.
            @SuppressLint("InflateParams") View tab = LayoutInflater.from(mContext).inflate(R.layout.view_tab_title, null);
            TextView title = tab.findViewById(R.id.tvTabTitle);
            title.setText(tabTitle[i]);
            title.setTypeface(mUtils.getTypeFace());
            // Custom views replace the default tab text so that the app's typeface is applied.
            registerTabMain.getTabAt(i).setCustomView(tab);
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        registerTabMain = rootView.findViewById(R.id.registerTabMain);
        viewPagerRegistrationTab = rootView.findViewById(R.id.viewPagerRegistrationTab);
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractBarcode(),
                analyticKey.getKeyContractBarcode(), analyticKey.propContract());
        registerTabMain.addOnTabSelectedListener(this);
        // The indicator height is in pixels, so a value of 10 gives a different physical size on
        // screens of different densities.
        registerTabMain.setSelectedTabIndicatorHeight(10);
        int tab_txt_active = ContextCompat.getColor(mContext, R.color.tab_txt_active);
        registerTabMain.setSelectedTabIndicatorColor(tab_txt_active);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page of the tab the user picked.
        viewPagerRegistrationTab.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
