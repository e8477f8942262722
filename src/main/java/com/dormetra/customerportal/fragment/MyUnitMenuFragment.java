/*
 * Builds the unit menu screen: a grid of eight icon-and-label tiles, six of which open a detail
 * screen when tapped. onCreate runs init to create the key and helper objects and set up the
 * energy SDK. onCreateView then inflates the layout, and initInstances binds the tiles, localizes
 * their labels, sends an analytics event and wires the taps. The toolbar text lives in the host
 * activity, so this fragment and the screens it opens share it. onResume puts back the title
 * passed to newInstance whenever the menu comes back into view.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.mea.energysdk.common.Env;
import com.mea.energysdk.service.MEAEnergy;

public class MyUnitMenuFragment extends Fragment {
    /**
     * Used as the back-stack entry name for every screen this menu opens through
     * replaceSectionPage.
     */
    private static String TAG =  MyUnitMenuFragment.class.getSimpleName();
    /**
     * Static so newInstance, which runs before any instance exists, can read the argument key;
     * init replaces it with a new ApplicationKey on each onCreate.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    /**
     * One icon, label and tappable container per tile, bound by id in initInstances.
     */
    private ImageView ivMyUnitContractDetail,ivMyUnitPrice,ivMyUnitInvoice,ivMyUnitRecurring,ivMyUnitContract,ivMyUnitSummary,ivMyUnitHistory,ivMyUnitFix, ivProfile;
    private TextView tvMyUnitContractDetail,tvMyUnitPrice,tvMyUnitInvoice,tvMyUnitRecurring,tvMyUnitContract,tvMyUnitSummary,tvMyUnitHistory,tvMyUnitFix,tvUsername, tvlogout;
    private ConstraintLayout conLayoutMyUnitContractDetail,conLayoutMyUnitPrice,conLayoutMyUnitInvoice,conLayoutMyUnitRecurring,conLayoutMyUnitContract,conLayoutMyUnitSummary,conLayoutMyUnitHistory,conLayoutMyUnitRepair;

    private LanguageKey mLanguageKey;
    /**
     * Application-wide context from Contextor, used for drawables and preferences instead of the
     * fragment's own context.
     */
    private Context mContext;
    private TextView tvToolbar;
    /**
     * Title read from the newInstance arguments; it stays null when the fragment was created
     * without arguments.
     */
    private String mToolbarTitle;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private Api mApi;
    private ApiKey mApiKey;
    private AnalyticKey analyticKey;
    /**
     * Stores the toolbar title in the arguments Bundle under the key from myunitToolbarTitle(), so
     * the framework keeps it when it recreates the fragment and initInstances can read it back.
     */
    public static MyUnitMenuFragment newInstance(String toolbarTitle) {
        MyUnitMenuFragment fragment = new MyUnitMenuFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.myunitToolbarTitle(), toolbarTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before onCreateView, because initInstances uses the mUtils, mLanguageKey
        // and mContext objects that it creates.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * onSaveInstanceState writes nothing of its own, so there is nothing for this method to read
     * back.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        /** Inflate the layout for this fragment **/
        View view = inflater.inflate(R.layout.fragment_myunit_menu, container, false);
        // Runs on every view creation, including when the user returns from a detail screen
        // through the back stack, so labels, analytics and tap listeners are set up again each
        // time.
        initInstances(view, savedInstanceState);
        return view;
    }


    /***
     * Initialize the keys, helpers and the energy SDK
     */
    private void init(Bundle savedInstanceState) {
        /** Initialize the Applications Key **/
        mApplicationKey = new ApplicationKey();
        /** Initialize the Languages Key **/
        mLanguageKey = new LanguageKey();
        /** Initialize the API Key **/
        mApiKey = new ApiKey();
        /** Initialize the Utils **/
        mUtils = new Utils();
        /** Initialize the Api **/
        mApi = new Api();
        /** Initialize the Analytic Key **/
        analyticKey = new AnalyticKey();
        /** Initialize the Contextor and get Context */
        mContext = Contextor.getInstance().getContext();
        /** Initialize the SharedPreferences and get SharedPreferences */
        mAllSharedPreferences  = new AllSharedPreferences(mContext);


        // The energy SDK is set up on every onCreate of this fragment, first with the fragment's
        // own context, then its API keys, then the production environment.
        MEAEnergy.getInstance()
                .setInitializeApp(getContext());
        MEAEnergy.getInstance().
                setAPIKey("YOUR_X_API_KEY", "YOUR_APPLICATION_KEY");
        MEAEnergy.getInstance().setEnv(Env.PRODUCTION);
    }


    /***
     * Instaniate the UI Visual Components
     */
    private void initInstances(View view, Bundle savedInstanceState) {

        // Looked up in the host activity rather than in view, so the activity's layout must
        // contain this id or the setText calls below hit a null reference.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        tvUsername = view.findViewById(R.id.tvUsername);
        tvlogout = view.findViewById(R.id.tvlogout);
        // Kept in a field so onResume can show the same title again later.
        if(getArguments()!=null) mToolbarTitle  = getArguments().getString(mApplicationKey.myunitToolbarTitle());
        tvToolbar.setText(mToolbarTitle);

        /** Layout Bundle Contract Detail **/
        conLayoutMyUnitContractDetail = view.findViewById(R.id.conLayoutMyUnitContractDetail);
        ivMyUnitContractDetail = view.findViewById(R.id.ivMyUnitContractDetail);
        tvMyUnitContractDetail = view.findViewById(R.id.tvMyUnitContractDetail);

        /** Layout Bundle Price Detal **/
        conLayoutMyUnitPrice = view.findViewById(R.id.conLayoutMyUnitPrice);
        ivMyUnitPrice = view.findViewById(R.id.ivMyUnitPrice);
        tvMyUnitPrice = view.findViewById(R.id.tvMyUnitPrice);

        /** Layout Bundle Invoice **/
        conLayoutMyUnitInvoice = view.findViewById(R.id.conLayoutMyUnitInvoice);
        ivMyUnitInvoice = view.findViewById(R.id.ivMyUnitInvoice);
        tvMyUnitInvoice = view.findViewById(R.id.tvMyUnitInvoice);

        /** Paid History Summary  **/
        conLayoutMyUnitHistory = view.findViewById(R.id.conLayoutMyUnitHistory);
        ivMyUnitHistory = view.findViewById(R.id.ivMyUnitHistory);
        tvMyUnitHistory = view.findViewById(R.id.tvMyUnitHistory);

        /** Bundled Summary Detail **/
        conLayoutMyUnitSummary = view.findViewById(R.id.conLayoutMyUnitSummary);
        ivMyUnitSummary = view.findViewById(R.id.ivMyUnitSummary);
        tvMyUnitSummary = view.findViewById(R.id.tvMyUnitSummary);

        /** Recurring Payment **/
        conLayoutMyUnitRecurring = view.findViewById(R.id.conLayoutMyUnitRecurring);
        ivMyUnitRecurring = view.findViewById(R.id.ivMyUnitRecurring);
        tvMyUnitRecurring = view.findViewById(R.id.tvMyUnitRecurring);


        /** Fix Repair View  **/
        conLayoutMyUnitRepair = view.findViewById(R.id.conLayoutMyUnitFix);
        ivMyUnitFix = view.findViewById(R.id.ivMyUnitFix);
        tvMyUnitFix = view.findViewById(R.id.tvMyUnitFix);


        /** Contract Service Information   **/
        conLayoutMyUnitContract = view.findViewById(R.id.conLayoutMyUnitContract);
        ivMyUnitContract = view.findViewById(R.id.ivMyUnitContract);
        tvMyUnitContract = view.findViewById(R.id.tvMyUnitContract);

        /** Hide tvUsername & tvLogout **/
        tvUsername.setVisibility(View.GONE);
        tvlogout.setVisibility(View.GONE);


        // Each tile gets a circular icon from a drawable resource and a label looked up in the
        // current language through its LanguageKey entry.
        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_agreement),ivMyUnitContractDetail);
        tvMyUnitContractDetail.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractdetail()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_price),ivMyUnitPrice);
        tvMyUnitPrice.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_pricedetail()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_barcode),ivMyUnitInvoice);
        tvMyUnitInvoice.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_unpaidbill()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_history),ivMyUnitHistory);
        tvMyUnitHistory.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paidhistory()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_information),ivMyUnitSummary);
        tvMyUnitSummary.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_summarydetail()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_payment),ivMyUnitRecurring);
        tvMyUnitRecurring.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_recurring()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_fix),ivMyUnitFix);
        tvMyUnitFix.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_repaire()));

        mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.myunit_menu_contact),ivMyUnitContract);
        tvMyUnitContract.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contract()));

        // Replaces the argument title set above with the localized menu title; onResume later sets
        // the argument title again once the fragment resumes.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_title()));
        // Sent each time the view is built, so coming back from a detail screen logs the menu
        // again.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractMenu(), analyticKey.getKeyContractMenu(), analyticKey.propContract());
        /** Onclick **/
        conLayoutMyUnitContractDetail.setOnClickListener(v -> { replaceSectionPage(MyUnitContractDetailFragment.newInstance()); });
        // As with the contract-detail tile above, each tap builds a fresh instance of the matching
        // screen and hands it to replaceSectionPage.
        conLayoutMyUnitPrice.setOnClickListener(v -> {replaceSectionPage(MyUnitPriceDetailFragment.newInstance());});
        conLayoutMyUnitSummary.setOnClickListener(v -> {replaceSectionPage(MyUnitSummaryFragment.newInstance());});
        conLayoutMyUnitInvoice.setOnClickListener(v -> {replaceSectionPage(MyUnitInvoiceFragment.newInstance());});
        conLayoutMyUnitHistory.setOnClickListener(v -> {replaceSectionPage(MyUnitPaidHistoryFragment.newInstance());});
        conLayoutMyUnitRepair.setOnClickListener(v -> {replaceSectionPage(MyUnitRepaireMainFragment.newInstance());});
    }




    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Detail screens write their own title into the shared toolbar, so the menu restores the
        // newInstance title whenever it resumes.
        tvToolbar.setText(mToolbarTitle);



    }
    /***
     * Replace the content container with the given fragment and add it to the back stack
     */
    private void replaceSectionPage(Fragment newFragment){
        // Swaps the host activity's content container and records the change under TAG on the back
        // stack, so Back pops the detail screen and this menu's view is rebuilt.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.registerContentContainer, newFragment).addToBackStack(TAG).commit();
    }


}
