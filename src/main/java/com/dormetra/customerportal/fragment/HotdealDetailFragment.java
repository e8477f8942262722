/*
 * Loads one hot-deal unit from the server and fills a detail screen with its text, cover image,
 * price, HTML description, videos and a thumbnail gallery. The hot-deal id travels from
 * newInstance through the fragment arguments to initInstances, which binds the views, wires the
 * booking button and the gallery clicks, and then calls fetchApi. fetchApi queues a POST whose
 * response goes to setupData; setupData passes the detail object to setupResponseData and the
 * gallery array to setupThumbnail. Booking reads the unitId and hotdealPrice set by the response,
 * or, when the user is not logged in, shows a one-button dialog whose OK leads to buttonOkClick
 * and the login screen. The lifecycle callbacks forward pause, resume and destroy to the two video
 * WebViews.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.dormetra.customerportal.adapter.ThumbnailAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one hot-deal unit for the hot-deal id it was created with. Data comes from a single POST in
 * fetchApi, and booking needs a logged-in user.
 */
public class HotdealDetailFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Runtime class name, used as the log tag, the dialog tag and the back-stack name.
     */
    private String TAG = getClass().getName();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private Utils mUtils;
    Api mApi;
    /**
     * Static because newInstance builds the argument key before any instance exists; instances
     * read the same key back.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private AnalyticKey analyticKey;
    /**
     * Taken from Contextor rather than from the host activity, and used for intents, the adapter
     * and resource lookups.
     */
    private Context mContext;
    private TextView tvToolbar, tvProjectTitle, tvProjectPlace, tvProjectRentalYield, tvProjectPriceTrend;
    private TextView tvModelDetailName, tvArea, tvBedroom, tvBathroom, tvBuilding, tvFloor, tvPrice;
    private WebView webViewContentDetail, webView1, webView2;
    private Button btnBooking;
    private View vertical3;
    private RecyclerView recyclerViewThumbnail;
    /**
     * setupThumbnail appends one model per gallery item to this list and then notifies the
     * adapter.
     */
    private ArrayList<GalleryModel> mGalleryModels;
    private ThumbnailAdapter adapter;
    /**
     * Stays null until a response sets it, so a booking tap before that sends a null unit id.
     */
    private String unitId;
    /**
     * Set by setupData; a thumbnail click turns it back into a string so the full-screen gallery
     * gets every item.
     */
    private JSONArray arrGallery;
    String mHotdealId;
    private ImageViewListItem ivDetailCover;
    /**
     * Formatted amount only, set in setupResponseData and null until then.
     */
    private String hotdealPrice;
    AllSharedPreferences mAllSharedPreferences;

    public HotdealDetailFragment() {
    }

    /**
     * The hot-deal id is stored under the application's projectId key. initInstances reads it back
     * from the same key.
     */
    public static HotdealDetailFragment newInstance(String hotdealId) {
        HotdealDetailFragment fragment = new HotdealDetailFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), hotdealId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before onCreateView, so mUtils, mApi and the preferences already exist when
        // initInstances uses them.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            // Nothing is read back here; the data is fetched again each time onCreateView runs
            // initInstances.
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_models_detail, container, false);
        // initInstances also starts the network request, so every new view triggers a fresh fetch.
        initInstances(fragView, savedInstanceState);
        return fragView;
    }

    private void init(Bundle savedInstanceState) {
        //----Setup on create----
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        if (getArguments() != null) {
            // Without arguments mHotdealId stays null, and that null goes into both the analytics
            // key and the request body.
            mHotdealId = getArguments().getString(mApplicationKey.projectId());
        }

        //---- Setup UI ----
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvProjectTitle = rootView.findViewById(R.id.tvProjectTitle);
        tvProjectPlace = rootView.findViewById(R.id.tvProjectPlace);
        tvProjectRentalYield = rootView.findViewById(R.id.tvProjectRentalYield);
        tvProjectPriceTrend = rootView.findViewById(R.id.tvProjectPriceTrend);
        ivDetailCover = rootView.findViewById(R.id.ivModelDetailCover);
        tvModelDetailName = rootView.findViewById(R.id.tvModelDetailName);
        tvArea = rootView.findViewById(R.id.tvModelDetailArea);
        tvBedroom = rootView.findViewById(R.id.tvModelDetailBedRoom);
        tvBathroom = rootView.findViewById(R.id.tvModelBathRoom);
        tvBuilding = rootView.findViewById(R.id.tvBuilding);
        tvFloor = rootView.findViewById(R.id.tvFloor);
        tvPrice = rootView.findViewById(R.id.tvPrice);
        webView1 = rootView.findViewById(R.id.webView1);
        webView2 = rootView.findViewById(R.id.webView2);
        btnBooking = rootView.findViewById(R.id.btnBooking);
        recyclerViewThumbnail = rootView.findViewById(R.id.rvModelDetailGallery);
        vertical3 = rootView.findViewById(R.id.vertical3);
        webViewContentDetail = rootView.findViewById(R.id.webViewContentDetail);

        // setupResponseData never fills these two rows, so they are hidden.
        tvProjectRentalYield.setVisibility(View.GONE);
        tvProjectPriceTrend.setVisibility(View.GONE);

        //---- Setup Language ----
        btnBooking.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_booking()));

        vertical3.setVisibility(View.VISIBLE);

        // Configures the description WebView before setupResponseData loads HTML into it.
        mUtils.webViewDetailSetup(webViewContentDetail);

        //---- Setup RecyclerView ----
        mGalleryModels = new ArrayList<>();
        adapter = new ThumbnailAdapter(mContext, mGalleryModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewThumbnail.setLayoutManager(layoutManager);
        // The gallery strip keeps its size as items are added, so the RecyclerView can skip
        // relayout of itself on each change.
        recyclerViewThumbnail.setHasFixedSize(true);
        recyclerViewThumbnail.setAdapter(adapter);


        //---- Setup Button ----
        btnBooking.setOnClickListener(view -> {
            // Login is checked at tap time, so logging in later takes effect without rebuilding
            // the screen.
            if (mUtils.isLogin()) {
                Intent intentUnitDetail = new Intent(mContext, UnitDetailActivity.class);
                intentUnitDetail.putExtra(mApplicationKey.unitId(), unitId);
                intentUnitDetail.putExtra(mApplicationKey.hotdealPrice(), hotdealPrice);
                startActivity(intentUnitDetail);
            } else {
                // The dialog is linked back to this fragment, so its OK reaches buttonOkClick,
                // which opens LoginActivity.
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login()));
            }
        });

        //---- Setup API ----
        fetchApi();

        //---Analytic---
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyHotdealDetail() + mHotdealId, analyticKey.getKeyHotdealDetail() + mHotdealId, analyticKey.propHotdeal());

        //Adapter
        adapter.setOnClickListener(position -> {
            // Thumbnails exist only after setupThumbnail ran on arrGallery, so arrGallery is set
            // by the time a click arrives.
            Intent intentThumbnailFullScreen = new Intent(mContext, GalleryThumbnaliFullScreenActivity.class);
            intentThumbnailFullScreen.putExtra(mApplicationKey.arrGallery(), arrGallery.toString());
            intentThumbnailFullScreen.putExtra(mApplicationKey.listPosition(), position);
            startActivity(intentThumbnailFullScreen);
        });


    }

    // Alert Dialog
    private void callAlertDialog(String alertMessage) {

        OneButtonDialogFragment dialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Links the dialog to this fragment, which implements
        // OneButtonDialogFragment.OnInputSelected; request code 1 is not read anywhere in this
        // class.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * Swaps the content of registerContentContainer in the host activity and keeps the previous
     * fragment on the back stack under TAG.
     */
    private void gotoFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.registerContentContainer, fragment)
                .addToBackStack(TAG)
                .commit();
    }


    private void fetchApi() {
        // The thread only builds the request and adds it to the application-wide queue; the
        // network call and the callbacks are handled by that queue.
        new Thread(() -> {

            // The JSON body argument is null because getBody supplies the body; any network or
            // server error shows the generic could-not-load alert.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, mApi.getHotdealDetail(), null, this::setupData, error -> mUtils.alertMessageNotLoadData()) {
                @Override
                public byte[] getBody() {
                    // The request body carries the API credentials, the current app language and
                    // the hot-deal id. With no id argument, mHotdealId is null and concatenation
                    // sends the text null as the id.
                    return ("{"
                            + "\"api_username\": \"" + mApi.getApiUser() + "\","
                            + "\"api_password\": \"" + mApi.getApiPass() + "\","
                            + "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\","
                            + "\"id\": \"" + mHotdealId + "\""
                            + "}").getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Matches the JSON text built in getBody, encoded with the platform default
                    // charset by getBytes().
                    return "application/json; charset=utf-8";
                }
            };
            // Queued through MainApplication, so the request outlives this thread, which ends
            // right after this call.
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }


    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "Response", response.toString());
            // A missing header throws JSONException, which the catch below turns into the same
            // could-not-load alert as a failed header.
            JSONObject header = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(header)) {
                JSONObject body = response.getJSONObject(mApiKey.body());
                JSONObject detail = body.getJSONObject(mApiKey.detail());
                // setupResponseData catches its own JSONException, so a bad detail field still
                // lets the gallery below load.
                setupResponseData(detail);

                //Image thumbnail
                arrGallery = response.getJSONObject(mApiKey.body()).getJSONArray(mApiKey.gallery());
                // Needs the adapter and mGalleryModels from initInstances; a missing gallery key
                // throws before this call and ends in the alert.
                setupThumbnail(arrGallery);

            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    private void setupThumbnail(JSONArray arrMedia) {
        mUtils.printLog(TAG, "gallery", arrMedia.toString());

        // Items are added only when isArrayBodyResult accepts the array length.
        if (mUtils.isArrayBodyResult(arrMedia.length())) {
            for (int i = 0; i < arrMedia.length(); i++) {

                GalleryModel mGalleryModel = new GalleryModel(ViewType.TYPE_GALLERY);
                try {
                    // An item missing any of the five keys throws before the add, so it is skipped
                    // and the loop carries on with the next one.
                    JSONObject item = arrMedia.getJSONObject(i);
                    mGalleryModel.setTitle(item.getString(mApiKey.title()));
                    mGalleryModel.setOriginal(item.getString(mApiKey.original()));
                    mGalleryModel.setImage1024(item.getString(mApiKey.image1024()));
                    mGalleryModel.setImage640(item.getString(mApiKey.image640()));
                    mGalleryModel.setImage340(item.getString(mApiKey.image340()));

                    mGalleryModels.add(mGalleryModel);
                    // The adapter is notified once per added item, so a gallery of three items
                    // refreshes it three times.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setupResponseData(JSONObject response) {
        try {
            // tvToolbar was looked up in the host activity's layout, so this changes the
            // activity's title rather than a view inside this fragment.
            tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_modeltype()));
            // Read before the other fields, so a later JSONException leaves unitId set but
            // hotdealPrice still null.
            unitId = response.getString(mApiKey.unit_id());

            tvProjectTitle.setText(response.getString(mApiKey.project_name()));
            tvProjectPlace.setText(response.getString(mApiKey.getKeylocation()));

            // The image object is tested for the image640 key. Without that key the cover gets an
            // empty URL. A missing image object throws, and every field below it stays unset.
            JSONObject jsonCoverDetail = response.getJSONObject(mApiKey.image());
            if (jsonCoverDetail.has(mApiKey.image640()))
                mUtils.glideSetupViewUrl(jsonCoverDetail.getString(mApiKey.image640()), ivDetailCover);
            else
                mUtils.glideSetupViewUrl("", ivDetailCover);

            // For example unit_type 2B and unit_number 15 give "<unit label> : 2B - 15".
            String name = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit())
                    + " : " + response.getString(mApiKey.unit_type())
                    + " - " + response.getString(mApiKey.unit_number());
            tvModelDetailName.setText(name);

            // For example area 45.5 gives "<area label> : 45.5 <sqm label>".
            String area = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area()) + " : " +
                    response.getString(mApiKey.area()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_sqm());
            tvArea.setText(area);

            // The count comes first and the label second, for example "2 <bedroom label>".
            String bedroom = response.getString(mApiKey.bedroom()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom());
            tvBedroom.setText(bedroom);

            String bathroom = response.getString(mApiKey.bathroom()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom());
            tvBathroom.setText(bathroom);

            String building = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_building()) + " : " + response.getString(mApiKey.towername());
            tvBuilding.setText(building);

            String floor = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_floor()) + " : " + response.getString(mApiKey.floorname());
            tvFloor.setText(floor);

            // hotdealPrice keeps only the formatted amount and is handed to UnitDetailActivity. The label
            // shows "<price label> : <formatted amount> <baht label>".
            String price = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_price()) + " : ";
            // Both this line and the next format the same price string, so the amount handed to
            // booking equals the amount shown.
            hotdealPrice = mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(response.getString(mApiKey.price())));
            price += mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(response.getString(mApiKey.price()))) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht());
            tvPrice.setText(price);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.red));

            // Detail
            String detail = mUtils.getCustomFontWebview()
                    + "<body >"
                    + "<p>" + response.getString(mApiKey.short_description()) + "</p>"
                    + " " + "<p>" + response.getString(mApiKey.getKeydescription()) + "</p>"
                    + " " + "<p><br/><br/></p> "
                    + "</body></html>";
            // Server text is inserted into the page as HTML unchanged; the trailing paragraph of
            // breaks adds space below the description.
            webViewContentDetail.loadDataWithBaseURL("", detail, "text/html", "utf-8", null);

            // Video
            playVideo(mUtils.replaceLink(response.getString(mApiKey.video1())), mUtils.replaceLink(response.getString(mApiKey.video2())));


        } catch (JSONException e) {
            // Any missing field stops the remaining ones from being set, and unlike setupData no
            // alert is shown.
            e.printStackTrace();
        }
    }

    private void playVideo(String video1, String video2) {
        // An empty link hides the first player; a non-empty one enables JavaScript and loads the
        // link with a plain WebViewClient, so the page and its navigation stay inside the WebView.
        if (!video1.equalsIgnoreCase("")) {
            webView1.setVisibility(View.VISIBLE);
            webView1.getSettings().setJavaScriptEnabled(true);
            webView1.setWebViewClient(new WebViewClient());
            webView1.loadUrl(video1);
        } else {
            webView1.setVisibility(View.GONE);
        }
        // Same rule as for video1, checked independently, so either player can be shown without
        // the other.
        if (!video2.equalsIgnoreCase("")) {
            webView2.setVisibility(View.VISIBLE);
            webView2.getSettings().setJavaScriptEnabled(true);
            webView2.setWebViewClient(new WebViewClient());
            webView2.loadUrl(video2);
        } else {
            webView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // The null checks cover lifecycle calls that arrive before onCreateView has assigned the
        // WebViews.
        if (webView1 != null) webView1.onPause();
        if (webView2 != null) webView2.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView1 != null) webView1.onResume();
        if (webView2 != null) webView2.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroyed with the view; onCreateView assigns new WebViews before the next onResume can
        // reach them.
        if (webView1 != null) webView1.destroy();
        if (webView2 != null) webView2.destroy();
    }

    //Alert Dialog
    @Override
    public void buttonOkClick() {
        // Reached from the dialog shown when booking is tapped while logged out; this fragment
        // stays beneath the login screen.
        Intent intentLogin = new Intent(mContext, LoginActivity.class);
        startActivity(intentLogin);
    }
}
