/*
 * Shows one project's construction progress. On view creation it reads the project id from its
 * arguments, posts a progress request through the app's Volley queue, and fills a cover image, a
 * due date, an overall bar, four per-stage bars and a horizontal thumbnail strip from the reply.
 * The reply passes from fetchApi to setupData, which checks the header, and then to
 * setupResponseData, which writes the views. init runs in onCreate and builds the helpers that
 * initInstances needs, so it must run before onCreateView, as the fragment lifecycle ensures. The
 * gallery JSON kept in arrGallery is what a thumbnail tap hands to the full-screen activity.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class ProjectDetailProgressFragment extends Fragment {

    /**
     * Static and shared by all instances, so the static newInstance stores the id under the same
     * key that initInstances reads back.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private Context mContext;
    /**
     * Null until initInstances reads the arguments; it goes into the request body and the
     * analytics names.
     */
    String mProjectId;
    String TAG = getClass().getName();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    Utils mUtils;
    Api mApi;
    private AnalyticKey analyticKey;
    AllSharedPreferences mAllSharedPreferences;

    private TextView tvToolbar;
    private ImageViewListItem ivProgressCover;
    private TextView tvDuedate;
    private TextView tvProgressTotal;
    private TextView tvProgressTotalPercent;
    private ProgressBar pbTotal;
    private TextView tvProgressStructure;
    private TextView tvProgressStructurePercent;
    private ProgressBar pbStructure;
    private TextView tvProgressPin;
    private TextView tvProgressPinPercent;
    private ProgressBar pbPin;
    private TextView tvProgressArchitect;
    private TextView tvProgressArchitectPercent;
    private ProgressBar pbArchitect;
    private TextView tvProgressSetup;
    private TextView tvProgressSetupPercent;
    private ProgressBar pbSetup;

    private RecyclerView rvThumbnail;
    /**
     * Backing list for the thumbnail adapter. Only setupResponseData appends to it, in gallery
     * order, so adapter positions match indexes into arrGallery for the entries parsed.
     */
    private ArrayList<GalleryModel> models;
    private ThumbnailAdapter adapter;
    /**
     * Raw gallery array from the last reply. It is assigned before any thumbnail is added, so a
     * thumbnail click finds it non-null.
     */
    private JSONArray arrGallery;

    public ProjectDetailProgressFragment() {
    }

    /**
     * The id goes into the arguments bundle rather than a constructor parameter, so it survives
     * the system recreating the fragment through the empty constructor.
     */
    public static ProjectDetailProgressFragment newInstance(String projectId) {
        ProjectDetailProgressFragment fragment = new ProjectDetailProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(mApplicationKey.projectId(), projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView, since initInstances uses mUtils, mLanguageKey and
        // mContext built here.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_project_progress, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        // The context comes from the app-wide Contextor rather than the host activity. It is used
        // for the adapter, the layout manager, the click intent and the preferences.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Looked up in the activity, not in rootView, because the toolbar title belongs to the
        // host layout; a host without this id makes the setText below throw.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        ivProgressCover = rootView.findViewById(R.id.ivProgressCover);
        tvDuedate = rootView.findViewById(R.id.tvDuedate);
        tvProgressTotal = rootView.findViewById(R.id.tvProgressTotal);
        tvProgressTotalPercent = rootView.findViewById(R.id.tvProgressTotalPercent);
        pbTotal = rootView.findViewById(R.id.pbTotal);
        tvProgressStructure = rootView.findViewById(R.id.tvProgressStructure);
        tvProgressStructurePercent = rootView.findViewById(R.id.tvProgressStructurePercent);
        pbStructure = rootView.findViewById(R.id.pbStructure);
        tvProgressPin = rootView.findViewById(R.id.tvProgressPin);
        tvProgressPinPercent = rootView.findViewById(R.id.tvProgressPinPercent);
        pbPin = rootView.findViewById(R.id.pbPin);
        tvProgressArchitect = rootView.findViewById(R.id.tvProgressArchitect);
        tvProgressArchitectPercent = rootView.findViewById(R.id.tvProgressArchitectPercent);
        pbArchitect = rootView.findViewById(R.id.pbArchitect);
        tvProgressSetup = rootView.findViewById(R.id.tvProgressSetup);
        tvProgressSetupPercent = rootView.findViewById(R.id.tvProgressSetupPercent);
        pbSetup = rootView.findViewById(R.id.pbSetup);

        rvThumbnail = rootView.findViewById(R.id.rvProgressThumbnail);
        // A fresh list and adapter are made for each created view, so a recreated view starts
        // empty and fetchApi refills it.
        models = new ArrayList<GalleryModel>();
        adapter = new ThumbnailAdapter(mContext, models);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvThumbnail.setLayoutManager(layoutManager);
        rvThumbnail.setHasFixedSize(true);
        rvThumbnail.setAdapter(adapter);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_progress()));
        tvProgressTotal.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_totalprogress()));
        // Without arguments mProjectId stays null, and the request body and analytics names then
        // carry the text null.
        if (getArguments() != null) {
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }
        // Called on every view creation; nothing is kept in saved state, so the data is fetched
        // again each time.
        fetchApi();
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyProjectProgress() + mProjectId, analyticKey.getKeyProjectProgress() + mProjectId, analyticKey.propProject());

        // Sends the whole gallery as a JSON string plus the tapped index, so the full-screen
        // activity receives every image and the one to start from.
        adapter.setOnClickListener(position -> {
            Intent intent = new Intent(mContext, GalleryThumbnaliFullScreenActivity.class);
            intent.putExtra(mApplicationKey.arrGallery(), arrGallery.toString());
            intent.putExtra(mApplicationKey.listPosition(), position);
            startActivity(intent);
        });
    }

    private void fetchApi() {
        // The thread only builds and enqueues the request; the HTTP call and listener delivery
        // depend on the queue held by MainApplication.
        Thread thread = new Thread(() -> {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectProgress(), null,
                    response -> {
                        setupData(response);
                    }, error -> {
                        // Every network or HTTP error gets the same generic could-not-load alert.
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {
                    // The password is read once, so the same value goes into the body and the
                    // mask. A null or empty password skips masking, because replacing an empty
                    // string would put the mask between every character.
                    String apiPass = mApi.getApiPass();
                    String body = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + apiPass + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "\"project_id\": \"" + mProjectId + "\"" +
                            "}";
                    // The password is masked in the log
                    mUtils.printLog(TAG, "post body", apiPass == null || apiPass.isEmpty() ? body : body.replace(apiPass, "***"));
                    // No charset is named, so the platform default applies, which on Android is
                    // UTF-8 and matches getBodyContentType.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        });
        thread.start();
    }

    private void setupData(JSONObject dataResponse) {
        try {
            // A reply without the header object throws JSONException and gets the same alert as a
            // failed header check.
            JSONObject jsonHeader = dataResponse.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(jsonHeader)) {
                mUtils.printLog(TAG, "Response", dataResponse.toString());
                // The body must be a JSON object here; a missing body or one of another type
                // throws and shows the alert.
                setupResponseData(dataResponse.getJSONObject(mApiKey.body()));
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }

    private void setupResponseData(JSONObject objectBody) {
        try {
            mUtils.printLog(TAG, "object detail", objectBody.toString());
            // An empty image object skips the cover. A missing image key throws and ends the
            // method before any other view is set.
            if (objectBody.getJSONObject(mApiKey.image()).length() > 0) {
                mUtils.glideSetupViewUrl(objectBody.getJSONObject(mApiKey.image()).getString(mApiKey.image640()), ivProgressCover);
            }

            // The text is the localized due-date label, then " : ", then the raw due date string
            // from the reply, unformatted.
            String textDuedate = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_duedate()) + " : " + objectBody.getString(mApiKey.duedate());
            tvDuedate.setText(textDuedate);

            // This line only logs. A total_progress that does not parse as a double throws
            // NumberFormatException, which the catch below ends the method on, as for a
            // JSONException.
            mUtils.printLog(TAG, "Double", String.valueOf(Double.parseDouble(objectBody.getString(mApiKey.total_progress()))));
            // The same total_progress string is parsed again for display, and the bar takes this
            // integer as its progress value.
            int totalProgress = mUtils.convert2Integer(objectBody.getString(mApiKey.total_progress()));
            String totalPercent = totalProgress + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
            tvProgressTotalPercent.setText(totalPercent);
            pbTotal.setProgress(totalProgress);

            JSONArray arrProgress = objectBody.getJSONArray(mApiKey.progress());
            // An empty array leaves all four stage rows as laid out. Otherwise entries 0 to 3 are
            // all read, and a shorter array throws JSONException at the first missing index, which
            // skips the remaining stages and the whole gallery.
            if (arrProgress.length() > 0) {
                // Each stage row is tied to a position (0 structure, 1 pin, 2 setup, 3 architect),
                // while its label text comes from the entry's own name value.
                int structureProgress = mUtils.convert2Integer(arrProgress.getJSONObject(0).getString(mApiKey.getKeyvalue()));
                String structurePercent = structureProgress + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProgressStructure.setText(arrProgress.getJSONObject(0).getString(mApiKey.getKeyname()));
                tvProgressStructurePercent.setText(structurePercent);
                pbStructure.setProgress(structureProgress);

                int pinProgress = mUtils.convert2Integer(arrProgress.getJSONObject(1).getString(mApiKey.getKeyvalue()));
                String pinPercent = pinProgress + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProgressPin.setText(arrProgress.getJSONObject(1).getString(mApiKey.getKeyname()));
                tvProgressPinPercent.setText(pinPercent);
                pbPin.setProgress(pinProgress);

                int setupProgress = mUtils.convert2Integer(arrProgress.getJSONObject(2).getString(mApiKey.getKeyvalue()));
                String setupPercent = setupProgress + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProgressSetup.setText(arrProgress.getJSONObject(2).getString(mApiKey.getKeyname()));
                tvProgressSetupPercent.setText(setupPercent);
                pbSetup.setProgress(setupProgress);

                int architectProgress = mUtils.convert2Integer(arrProgress.getJSONObject(3).getString(mApiKey.getKeyvalue()));
                String architectPercent = architectProgress + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProgressArchitect.setText(arrProgress.getJSONObject(3).getString(mApiKey.getKeyname()));
                tvProgressArchitectPercent.setText(architectPercent);
                pbArchitect.setProgress(architectProgress);
            }

            // Gallery parsing runs last, so any earlier throw leaves arrGallery null and the
            // thumbnail strip empty.
            arrGallery = objectBody.getJSONArray(mApiKey.gallery());
            // Each entry needs all five keys. A missing one throws, and only the entries added
            // before it stay in the strip.
            for (int i = 0; i < arrGallery.length(); i++) {
                GalleryModel model = new GalleryModel(ViewType.TYPE_GALLERY);
                JSONObject jObj = arrGallery.getJSONObject(i);
                model.setTitle(jObj.getString(mApiKey.title()));
                model.setOriginal(jObj.getString(mApiKey.original()));
                model.setImage340(jObj.getString(mApiKey.image340()));
                model.setImage640(jObj.getString(mApiKey.image640()));
                model.setImage1024(jObj.getString(mApiKey.image1024()));
                models.add(model);
                // Notifies after each append, so the strip refreshes once per entry rather than
                // once at the end.
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException | NumberFormatException e) {
            // Failures here are only logged, unlike in setupData, so a partly parsed reply keeps
            // the views already set and shows no alert.
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves nothing of its own, and onRestoreInstanceState is empty, so after recreation the
        // state comes only from the arguments and a new fetch.
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

}
