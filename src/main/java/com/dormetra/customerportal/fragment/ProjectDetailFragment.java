/*
 * Shows one project's detail screen. It reads the project id from the fragment arguments, sets the
 * menu labels in the current language, posts a request for the project's details, and writes the
 * returned name, price, yield, trend and cover into the views. Each menu label opens another
 * project fragment in the activity's content container, keyed by the same id. A toggle adds or
 * removes the project in a favorites list kept as a JSON array string in shared preferences. The
 * in-memory array is loaded when the view is created and rewritten in full on each change.
 * Favorite entries reuse the toolbar title, location and cover captured from the last response.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailFragment extends Fragment{

    /**
     * Project id read from the arguments. It is sent in the request body, used for the favorites
     * lookup, and passed to every fragment opened from this screen.
     */
    String mProjectId;
    private ToggleButton togBtnProjectFav;
    private ImageViewListItem ivProjectDetailCover;
    private TextView tvBooking, tvProjectDetailStartPrice, tvRentalYield, tvPriceTrend;
    private TextView tvProjectDetailConcept, tvProjectDetailFactsheet, tvProjectDetailPlan;
    private TextView tvProjectDetailLocation, tvProjectDetailGallery, tvProjectDetailReview, tvProjectDetailProgress;

    private TextView tvToolbar;

    /**
     * Stores the id in the arguments bundle, which the framework keeps when the fragment is
     * recreated, so initInstances can read it back without any saved-state code. mApplicationKey
     * is static so this factory can use the key before any instance exists.
     */
    public static ProjectDetailFragment newInstance(String projectId) {
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), projectId);
        fragment.setArguments(args);
        return fragment;
    }

    private Context mContext;

    private Utils mUtils;
    Api mApi;
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    AllSharedPreferences mAllSharedPreferences;
    private AnalyticKey analyticKey;
    /**
     * Used both as the log tag and as the back stack entry name in gotoFragment.
     */
    private String TAG = "ProjectDetailFragment";
    /**
     * mImageCover and mLocation are set only by setupResponseData and stay null until then.
     * mRating is never assigned in this class, so favorite entries always store an empty rating.
     */
    private String mImageCover;
    private String mLocation;
    private String mRating = "";

    /**
     * In-memory favorites list. Membership in this list, not the toggle's checked state, decides
     * whether a tap adds or removes this project, and the whole array is written back to
     * preferences after each change.
     */
    private JSONArray arrFavoriteProject;

    public ProjectDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the view is created, because initInstances uses the helpers and
        // preferences it builds.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_detail, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        // The context comes from the app-wide Contextor singleton, not from the hosting activity.
        // It is used for preferences and for the toggle backgrounds.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // The title view is looked up in the activity, not in rootView, so this screen writes its
        // project name into the host's toolbar and later reads it back as the favorite name.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvBooking = rootView.findViewById(R.id.tvBooking);
        ivProjectDetailCover = rootView.findViewById(R.id.ivProjectDetailCover);
        togBtnProjectFav = rootView.findViewById(R.id.toggleBtnFav);
        tvProjectDetailStartPrice = rootView.findViewById(R.id.tvProjectDetailStartPrice);
        tvRentalYield = rootView.findViewById(R.id.tvRentalYield);
        tvPriceTrend = rootView.findViewById(R.id.tvPriceTrend);
        tvProjectDetailConcept = rootView.findViewById(R.id.tvProjectDetialConcept);
        tvProjectDetailFactsheet = rootView.findViewById(R.id.tvProjectDetialFactsheet);
        tvProjectDetailPlan = rootView.findViewById(R.id.tvProjectDetialPlan);
        tvProjectDetailLocation = rootView.findViewById(R.id.tvProjectDetialLocation);
        tvProjectDetailGallery = rootView.findViewById(R.id.tvProjectDetialGallery);
        tvProjectDetailReview = rootView.findViewById(R.id.tvProjectDetialReview);
        tvProjectDetailProgress = rootView.findViewById(R.id.tvProjectDetialProgress);

        if (getArguments() != null) {
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }

        // An empty stored string means no favorites yet and starts a fresh array; otherwise the
        // stored text is parsed back into an array.
        if (mAllSharedPreferences.getFavoriteProject().length() > 0) {
            try {
                arrFavoriteProject = new JSONArray(mAllSharedPreferences.getFavoriteProject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            arrFavoriteProject = new JSONArray();
        }

        // Sets the toggle's starting look from stored membership; an empty list always shows it
        // unselected.
        if (arrFavoriteProject.length() > 0) {
            if (mUtils.existsFavoriteList(arrFavoriteProject, mProjectId)) {
                mUtils.setBackgroundFavSelected(togBtnProjectFav, mContext);
            } else {
                mUtils.setBackgroundFavUnSelect(togBtnProjectFav, mContext);
            }
        } else {
            mUtils.setBackgroundFavUnSelect(togBtnProjectFav, mContext);
        }

        // Labels are set before the request so the menu is readable while details load. fetchApi
        // returns at once, and the views fill in later through setupData.
        setupTextMenu();
        fetchApi();

        /* Analytic */
        mUtils.sendAnalytics(getActivity(),
                analyticKey.getKeyProjectMenu() + mProjectId,
                analyticKey.getKeyProjectMenu() + mProjectId,
                analyticKey.propProject());

        tvProjectDetailConcept.setOnClickListener(view ->
                gotoFragment(ProjectDetailConceptFragment.newInstance(mProjectId)));

        tvProjectDetailGallery.setOnClickListener(view ->
                gotoFragment(ProjectGalleryFragment.newInstance(mProjectId)));

        // Booking and Plan both open the same model fragment.
        tvBooking.setOnClickListener(view ->
                gotoFragment(ProjectDetailModelFragment.newInstance(mProjectId)));

        tvProjectDetailPlan.setOnClickListener(view ->
                gotoFragment(ProjectDetailModelFragment.newInstance(mProjectId)));

        tvProjectDetailReview.setOnClickListener(view ->
                gotoFragment(ProjectDetailReviewFragment.newInstance(mProjectId)));

        tvProjectDetailLocation.setOnClickListener(view ->
                gotoFragment(ProjectDetailMapFragment.newInstance(mProjectId)));

        tvProjectDetailFactsheet.setOnClickListener(view ->
                gotoFragment(ProjectDetailFactsheetFragment.newInstance(mProjectId)));

        tvProjectDetailProgress.setOnClickListener(view ->
                gotoFragment(ProjectDetailProgressFragment.newInstance(mProjectId)));

        // isChecked is only logged. checkExistsFavoriteList flips membership on each change, so
        // the background follows the stored list rather than the button's own state.
        togBtnProjectFav.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mUtils.printLog(TAG, "ToggleButton stage check", String.valueOf(togBtnProjectFav.isChecked()));
            checkExistsFavoriteList();
        });
    }

    /**
     * Example: if the array holds an entry for id 42 and this is project 42, a tap removes it and
     * saves; a second tap finds nothing and appends a new entry. The removal is saved only if
     * removeFavoriteObject does not throw.
     */
    private void checkExistsFavoriteList() {
        if (mUtils.existsFavoriteList(arrFavoriteProject, mProjectId)) {
            mUtils.setBackgroundFavUnSelect(togBtnProjectFav, mContext);
            try {
                mUtils.removeFavoriteObject(arrFavoriteProject, mProjectId);
                saveFavoriteItemInPref();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mUtils.setBackgroundFavSelected(togBtnProjectFav, mContext);
            insertObject2FavoriteList();
        }
    }

    /**
     * Builds the entry from whatever the screen holds at that moment. If tapped before the
     * response arrives, the name is the toolbar's current text, and because org.json drops keys
     * put with a null value, the location and cover keys are left out. The array is saved even if
     * building the entry throws.
     */
    private void insertObject2FavoriteList() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(mApplicationKey.favId(), mProjectId);
            obj.put(mApplicationKey.favName(), tvToolbar.getText().toString());
            obj.put(mApplicationKey.favLocation(), mLocation);
            obj.put(mApplicationKey.favCover(), mImageCover);
            obj.put(mApplicationKey.favRating(), mRating);
            arrFavoriteProject.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveFavoriteItemInPref();
    }

    private void saveFavoriteItemInPref() {
        // Replaces the stored favorites with the full serialized array, so the stored and
        // in-memory lists match after each toggle.
        mAllSharedPreferences.edit().putFavoriteProject(arrFavoriteProject.toString()).apply();
    }

    private void gotoFragment(Fragment fragment) {
        // Swaps this fragment out of registerContentContainer and adds the transaction to the back
        // stack, so Back returns to this screen.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.registerContentContainer, fragment).addToBackStack(TAG)
                .commit();
    }

    private void fetchApi() {
        // The thread only builds and enqueues the request. The response goes to setupData, and any
        // network error shows the generic load-failure alert.
        new Thread(() -> {
            // POST with a null JSON payload; the body comes entirely from the getBody override.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    mApi.getProjectDetailMenu(), null, this::setupData,
                    error -> mUtils.alertMessageNotLoadData()
            ) {
                // String.valueOf turns a null value into the text null, so a missing project id is
                // sent as the string "null". For id 42 the body ends with ,"project_id": "42"}.
                @Override
                public byte[] getBody(){
                    // Values are quoted so they cannot break out of the JSON body
                    return ("{\"api_username\": " + JSONObject.quote(String.valueOf(mApi.getApiUser()))
                            + ",\"api_password\": " + JSONObject.quote(String.valueOf(mApi.getApiPass()))
                            + ",\"language\": " + JSONObject.quote(String.valueOf(mAllSharedPreferences.getCurrentLang()))
                            + ",\"project_id\": " + JSONObject.quote(String.valueOf(mProjectId)) + "}").getBytes();
                }
                // Declares the JSON body sent by getBody. getBytes uses the platform default
                // charset, which is UTF-8 on Android.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(jsonObjReq);
        }).start();
    }

    private void setupData(JSONObject response) {
        try {
            // A missing header or body object throws JSONException and ends in the same alert as a
            // failed header.
            JSONObject header = response.getJSONObject(mApiKey.header());
            if(mUtils.isResponseSuccess(header)){
                mUtils.printLog(TAG, "Response",response.toString());
                // The body reaches the views only when isResponseSuccess accepts the header.
                setupResponseData(response.getJSONObject(mApiKey.body()));
            }else{
                mUtils.alertMessageNotLoadData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    /**
     * Each getString throws on a missing key, and the catch only prints it. Fields after the
     * missing one keep their old text, and mImageCover and mLocation stay unset. Example: with
     * rentalyield 4.5 and rentalyieldmax 6, the yield line reads the yield label, then ": 4.5 -
     * 6", then the percentage label.
     */
    private void setupResponseData(JSONObject body) {
        try {
            /* Toolbar Name */
            tvToolbar.setText(body.getString(mApiKey.getKeyname()));
            /* Sub Header */
            String projectStart = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_start())
                    + " " + mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(body.getString(mApiKey.price())))
                    + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_mbbaht());
            // The start line joins the localized start label, the price (passed through
            // checkIsNullOrEmpty, then formatCurrency) and the unit label, with single spaces
            // between them.
            tvProjectDetailStartPrice.setText(projectStart);
            /* Rental yield */
            String rentalYield = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_rentalyield()) + ": " +
                    body.getString(mApiKey.rentalyield()) + " - " + body.getString(mApiKey.rentalyieldmax()) +
                    " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
            tvRentalYield.setText(rentalYield);
            /* Price Trend */
            String priceTrend = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_pricetrend()) + ": " +
                    body.getString(mApiKey.pricetrend()) + " - " + body.getString(mApiKey.pricetrendmax()) +
                    " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
            tvPriceTrend.setText(priceTrend);

            /* Set cover project image */
            mUtils.glideSetupViewUrl(body.getJSONObject(mApiKey.image()).getString(mApiKey.image640()), ivProjectDetailCover);
            // The cover URL and location are cached here for insertObject2FavoriteList. They are
            // read last, so they are stored only when every earlier field was present.
            mImageCover = body.getJSONObject(mApiKey.image()).getString(mApiKey.image640());
            mLocation = body.getString(mApiKey.getKeylocation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels come from getTextCurrentLanguage, so they follow the language in effect when the view
     * is created.
     */
    private void setupTextMenu() {
        tvBooking.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_booking()));
        tvProjectDetailConcept.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_concept()));
        tvProjectDetailFactsheet.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_factsheet()));
        tvProjectDetailPlan.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_plan()));
        tvProjectDetailLocation.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_location()));
        tvProjectDetailGallery.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_gallery()));
        tvProjectDetailReview.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_review()));
        tvProjectDetailProgress.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_progress()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved. The project id lives in the arguments, and the favorites list
        // and project details are loaded again when the view is recreated.
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}
