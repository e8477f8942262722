/*
 * Shows one floor-plan model of a project. newInstance packs the project and model ids into the
 * arguments, onCreate builds the helper objects, and onCreateView binds the views, reads those ids
 * and starts fetchApi. The response goes to setupData, which fills the text fields and content
 * page through setupResponseData, stores the gallery array and turns it into thumbnails. Two
 * fields set from the response, unitType and arrGallery, are later read by the booking button and
 * the thumbnail click handler, so those actions depend on the fetch having finished. The two video
 * WebViews are paused, resumed and destroyed along with the fragment's lifecycle.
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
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
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailModelDetailFragment extends androidx.fragment.app.Fragment {

    /**
     * Full class name, used as the log tag and as the back-stack entry name when the booking
     * screen is pushed.
     */
    private String TAG = getClass().getName();

    /**
     * Static because newInstance runs before any instance exists and needs the argument key names;
     * initInstances reads the values back under the same keys.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private Utils mUtils;
    private AnalyticKey analyticKey;
    Api mApi;
    private Context mContext;
    AllSharedPreferences mAllSharedPreferences;

    private String mProjectId;

    /**
     * Model whose detail is requested; it is sent as model_id in the request body and passed on to
     * the booking screen and to analytics.
     */
    String modelId;


    private String unitId;
    /**
     * Holds the localized unit label plus the unit type, so a label "Unit" and a type "2B" give
     * "Unit : 2B". It stays null until setupResponseData runs, and the booking button passes on
     * whatever value it holds at that moment.
     */
    private String unitType;

    private TextView tvToolbar;
    private TextView tvProjectTitle;
    private TextView tvProjectPlace;
    private TextView tvProjectRentalYield;
    private TextView tvProjectPriceTrend;

    private TextView tvModelDetailName;

    private TextView tvArea;
    private TextView tvBedroom;
    private TextView tvBathroom;
    private ImageViewListItem ivDetailCover;
    private TextView tvBuilding;
    private TextView tvFloor;
    private TextView tvPrice;

    /**
     * Raw gallery array from the response, kept so the thumbnail click can hand the whole list to
     * the full-screen viewer as a JSON string.
     */
    private JSONArray arrGallery;

    private WebView webView1;
    private WebView webView2;
    private WebView webViewContentDetail;

    private Button btnBooking;

    private RecyclerView recyclerViewThumbnail;
    /**
     * Backing list owned by the thumbnail adapter; setupThumbnail appends to this same instance,
     * so it must not be reassigned after the adapter is created.
     */
    private ArrayList<GalleryModel> mGalleryModels;
    private ThumbnailAdapter adapter;




    public static ProjectDetailModelDetailFragment newInstance(String projectId, String modelId) {
        ProjectDetailModelDetailFragment mProjectDetailModelDetailFragment = new ProjectDetailModelDetailFragment();
        Bundle args = new Bundle();

        args.putString(mApplicationKey.projectId(), projectId);
        args.putString(mApplicationKey.modelId(),modelId);

        mProjectDetailModelDetailFragment.setArguments(args);
        return mProjectDetailModelDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are created here, before onCreateView, because initInstances uses them straight
        // away.
        init(savedInstanceState);

        // The restore hook is empty, so a recreated fragment relies on its arguments and fetches
        // again in onCreateView.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_models_detail, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        // The context comes from the Contextor singleton, not from the host activity; it is used
        // for the adapter, the layout manager and the preferences.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    private void initInstances(View rootView, Bundle savedInstanceState) {

        // Without arguments both ids stay null, and string concatenation then sends model_id as
        // the text "null".
        if (getArguments() != null ) {
            mProjectId = getArguments().getString(mApplicationKey.projectId());
            modelId = getArguments().getString(mApplicationKey.modelId());
        }

        // The toolbar title lives in the host activity's layout, not in this fragment's, so it is
        // looked up through getActivity().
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
        webViewContentDetail = rootView.findViewById(R.id.webViewContentDetail);

        // Rental yield and price trend are fields in the layout that this screen never fills, so
        // they are hidden up front.
        tvProjectRentalYield.setVisibility(View.GONE);
        tvProjectPriceTrend.setVisibility(View.GONE);
        btnBooking.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_booking()));

        mGalleryModels = new ArrayList<>();
        adapter = new ThumbnailAdapter(mContext,mGalleryModels);

        // The content WebView is configured by the helper before setupResponseData loads HTML into
        // it.
        mUtils.webViewDetailSetup(webViewContentDetail);

        LinearLayoutManager layoutManagerHorizontal = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerViewThumbnail.setLayoutManager(layoutManagerHorizontal);
        recyclerViewThumbnail.setHasFixedSize(true);

        recyclerViewThumbnail.setAdapter(adapter);

        // Replaces the shared content container with the unit list and adds the transaction to the
        // back stack, so Back returns here. If pressed before the response arrives, unitType is
        // still null.
        btnBooking.setOnClickListener(v -> {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.registerContentContainer, ProjectUnitFragment.newInstance(mProjectId,modelId,unitType))
                    .addToBackStack(TAG)
                    .commit();
        });

        // The request starts only after all views are bound, because the response handlers write
        // straight into them.
        fetchApi();


        // Send analytic tracker
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyModelDetail()+modelId, analyticKey.getKeyModelDetail() + modelId, analyticKey.propModel());

        // Thumbnails appear only after setupData has assigned arrGallery, so the array is set by
        // the time a thumbnail can be tapped; position indexes into that same array.
        adapter.setOnClickListener(position -> {
            Intent intent = new Intent(mContext, GalleryThumbnaliFullScreenActivity.class);
            intent.putExtra(mApplicationKey.arrGallery(), arrGallery.toString());
            intent.putExtra(mApplicationKey.listPosition(), position);
            startActivity(intent);
        });
    }

    private void fetchApi() {
        // The thread only builds the request and hands it to the application's request queue, then
        // ends.
        Thread thread = new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getProjectModelDetail(), null,
                    response -> {
                        setupData(response);
                    }, error -> {
                mUtils.alertMessageNotLoadData();
            }) {
                @Override
                public byte[] getBody() {
                    // The JSON body is built by string concatenation from the API credentials, the
                    // current language and the model id.
                    String param = "{" + "\"api_username\": " + "\"" + mApi.getApiUser() + "\"," + "\"api_password\": " + "\"" + mApi.getApiPass() + "\"," + "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," + "\"model_id\": \"" + modelId + "\"" + "}";
                    return param.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // The content type is overridden because the body comes from getBody; for the
                    // same reason the constructor's request-object argument is null.
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(request);
        });
        thread.start();
    }

    private void setupData(JSONObject response) {
        mUtils.printLog(TAG, "Response", response.toString());
        try {
            JSONObject header = response.getJSONObject(mApiKey.header());
            // The header is checked first. Only a success header leads to reading body.detail and
            // body.gallery, and any missing key falls into the catch and shows the same
            // load-failure alert.
            if (mUtils.isResponseSuccess(header)) {
                // The detail is applied before the gallery is read. A response that has a detail
                // but no gallery array therefore fills the text and then drops into the catch with
                // no thumbnails.
                setupResponseData(response.getJSONObject(mApiKey.body()).getJSONObject(mApiKey.detail()));
                arrGallery = response.getJSONObject(mApiKey.body()).getJSONArray(mApiKey.gallery());
                setupThumbnail(arrGallery);
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    private void setupThumbnail(JSONArray gallery) {
        mUtils.printLog(TAG, "gallery", gallery.toString());
        // The helper decides from the length whether there is anything to show. Each item is
        // parsed in its own try, so one malformed entry is skipped and the rest are still added.
        if (mUtils.isArrayBodyResult(gallery.length())) {

            for (int i = 0; i < gallery.length(); i++) {
                GalleryModel mGalleryModel = new GalleryModel(ViewType.TYPE_GALLERY);
                try {
                    JSONObject obj = gallery.getJSONObject(i);
                    mGalleryModel.setTitle(obj.getString(mApiKey.title()));
                    mGalleryModel.setOriginal(obj.getString(mApiKey.original()));
                    mGalleryModel.setImage1024(obj.getString(mApiKey.image1024()));
                    mGalleryModel.setImage640(obj.getString(mApiKey.image640()));
                    mGalleryModel.setImage340(obj.getString(mApiKey.image340()));
                    mGalleryModels.add(mGalleryModel);
                    // Notifies after every add, so the list refreshes once per item.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setupResponseData(JSONObject body) {
        try {
            tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_modeltype()));
            // Each getString throws on a missing key and aborts the rest of this method. For
            // example, with no price key the description and videos are never loaded, while the
            // fields set above it stay filled.
            unitId = body.getString(mApiKey.getKeyid());
            tvProjectTitle.setText(body.getString(mApiKey.project_name()));
            tvProjectPlace.setText(body.getString(mApiKey.getKeylocation()));
            mUtils.glideSetupViewUrl(body.getJSONObject(mApiKey.image()).getString(mApiKey.image640()),ivDetailCover);
            unitType = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit()) + " : "+ body.getString(mApiKey.unit_type());
            tvModelDetailName.setText(unitType);

            String area = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area())+ " : "+ body.getString(mApiKey.area()) + " "+mUtils.getTextCurrentLanguage(mLanguageKey.project_label_sqm());
            tvArea.setText(area);

            String bedroom = body.getString(mApiKey.bedroom()) + " "+ mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom());
            tvBedroom.setText(bedroom);

            String bathroom = body.getString(mApiKey.bathroom()) +" " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom());
            tvBathroom.setText(bathroom);

            // The price goes through the null-or-empty check before currency formatting, and is
            // then wrapped by the localized price label and the baht suffix.
            String price = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_price()) + " : "+ mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(body.getString(mApiKey.price())))+ " "+ mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht());
            tvPrice.setText(price);

            String customHTML = mUtils.getCustomFontWebview();
            // The description is wrapped in a paragraph after the custom font header, followed by
            // a paragraph of two line breaks that leaves space below the text. This string closes
            // body and html, leaving the opening tags to the font header.
            String contentHtml = customHTML + "<body "
                                    + "><p>" + body.getString(mApiKey.getKeydescription()) + "</p> " +
                                    "<p><br/><br/></p> " +
                                    "</body>" +
                                    "</html>";

            //html setup
            webViewContentDetail.loadDataWithBaseURL("", contentHtml, "text/html", "utf-8", null);

            // Video links pass through replaceLink before playVideo; an empty result hides the
            // matching view.
            playVideo(mUtils.replaceLink(body.getString(mApiKey.video1())), mUtils.replaceLink(body.getString(mApiKey.video2())));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playVideo(String video1, String video2) {

        // JavaScript is enabled and a plain WebViewClient is set, so the page loads and navigates
        // inside this view instead of being handed to a browser.
        if (!video1.equalsIgnoreCase("")) {
            webView1.setVisibility(View.VISIBLE);

            webView1.getSettings().setJavaScriptEnabled(true);
            webView1.setWebViewClient(new WebViewClient());
            webView1.loadUrl(video1);
        }else {
            webView1.setVisibility(View.GONE);
        }

        if (!video2.equalsIgnoreCase("")) {
            webView2.setVisibility(View.VISIBLE);

            webView2.getSettings().setJavaScriptEnabled(true);
            webView2.setWebViewClient(new WebViewClient());
            webView2.loadUrl(video2);
        }else {
            webView2.setVisibility(View.GONE);
        }



    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls made before onCreateView has bound the views;
        // pausing stops the video pages while the fragment is hidden.
        if (webView1 != null) {
            webView1.onPause();
        }

        if (webView2 != null) {
            webView2.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView1 != null) {
            webView1.onResume();
        }

        if (webView2 != null) {
            webView2.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are destroyed together with the view hierarchy, and a later onCreateView binds
        // fresh instances.
        if (webView1 != null) {
            webView1.destroy();
        }

        if (webView2 != null) {
            webView2.destroy();
        }
    }
}
