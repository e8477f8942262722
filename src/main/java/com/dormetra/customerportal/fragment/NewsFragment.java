/*
 * Shows a news screen with three parts: a headline from the first item of a paged news list, a
 * horizontal row of projects, and a swipeable news pager with dot indicators. onCreate builds the
 * helper objects. onCreateView binds the views, attaches the project adapter and starts the chain.
 * fetchApi posts to the news-list endpoint, and its response goes through setupData into
 * setupArrayData. setupArrayData fills the headline and then calls fetchHomeApi, whose response
 * setupHomeData splits between setupProjectData and setupNewsData. The list fields are shared
 * between these steps, so the home request starts only after the news response has been parsed.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.HomeProjectAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.pager.ViewPagerAdapter;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnInputSelected so the alert dialog, which gets this fragment as its target, can call
 * buttonOkClick.
 */
public class NewsFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Used both as the log tag and as the fragment-manager tag when the alert dialog is shown.
     */
    private static String TAG = "NewsFragment";

    private TextView tvNews, tvDate;
    private ImageView ivNews;

    /**
     * Taken from the Contextor singleton rather than the host activity. It feeds the preferences,
     * the project adapter and the layout manager, while Glide and the pager use getActivity().
     */
    private Context mContext;

    private Toolbar toolbar;
    AllSharedPreferences mAllSharedPreferences;

    // Instance of api
    private ApiKey mApiKey;
    Api mApi;
    private LanguageKey mLanguageKey;
    private ApplicationKey mApplicationKey;
    private AnalyticKey analyticKey;
    private Utils mUtils;

    // arraylist
    private ArrayList<ProjectListModel> mProjectListModels;
    /**
     * Holds the pager items from the home response. mListModel holds the headline items from the
     * news-list response, and mProjectListModels is the list that mHomeProjectAdapter displays.
     */
    private ArrayList<NewsListModel> mNewsListModels;

    // get array
    private ArrayList<NewsListModel> mListModel;

    // recycler view adapter
    private HomeProjectAdapter mHomeProjectAdapter;

    // layout with id
    private RecyclerView rvMainProject;
    private LinearLayout sliderDotspanel;
    ViewPager viewPager;
    /**
     * Set from the pager adapter's count, so dots has one entry per pager position and dots[i]
     * marks page i.
     */
    private int dotscount;
    private ImageView[] dots;
    /**
     * Nothing in this class changes it, so fetchApi always asks for page 0.
     */
    private int currentPage = 0;

    public NewsFragment() {

    }

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so it only builds helpers that need no layout.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_news_two, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mApplicationKey = new ApplicationKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();

        mContext = Contextor.getInstance().getContext();

        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // The lists are recreated on every view creation, so a new view starts empty and fetches
        // again. The adapter below is built after this so that it wraps the new project list.
        mListModel = new ArrayList<>();
        mProjectListModels = new ArrayList<>();
        mNewsListModels = new ArrayList<>();

        rvMainProject = rootView.findViewById(R.id.rvMainProject);
        tvNews = rootView.findViewById(R.id.tvNews);
        tvDate = rootView.findViewById(R.id.tvDate);
        ivNews = rootView.findViewById(R.id.ivNews);
        viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);

        mHomeProjectAdapter = new HomeProjectAdapter(mContext, mProjectListModels);

        // The adapter is attached before the fetch, so project rows appear as soon as
        // setupProjectData notifies it.
        setupProjectHomeRecyclerView();

        fetchApi(currentPage);
    }

    /**
     * The thread only builds and enqueues the request. Volley does the network work on its own
     * threads and runs the response and error lambdas on the main thread, where views may be
     * touched.
     */
    private void fetchApi(final int page) {
        Thread thread = new Thread(() -> {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    mApi.getNewsList(), null,
                    response -> {
                        setupData(response);
                    }, error -> callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()))) {
                @Override
                public byte[] getBody() {
                    // For page 0 the body ends with "currentpage": "0", followed by the record
                    // count from mApi. Both values are sent as JSON strings.
                    String body = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "\"currentpage\": \"" + page + "\"," +
                            "\"recordperpage\": \"" + mApi.getRecordPerpage() + "\"}";
                    return body.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Adding request to volley request queue
            MainApplication.getInstance().addToRequestQueue(jsonObjReq);
        });
        thread.start();
    }

    private void setupData(JSONObject object) {
        // A response can arrive after the fragment is detached. Returning here keeps view and
        // dialog code from running without a host.
        if (!isAdded()) return;
        try {
            mUtils.printLog(TAG, "Response", object.toString());
            // A missing header or body key, or a body that is not an array, throws JSONException
            // and shows the load-error alert instead.
            JSONObject header = object.getJSONObject(mApiKey.header());
            JSONArray body = object.getJSONArray(mApiKey.body());
            // The header check only decides whether the length is logged. The body is parsed
            // whatever the header says; an empty one gets the not-found alert there.
            if (mUtils.isResponseSuccess(header)) {
                mUtils.printLog(TAG, "body length", String.valueOf(body.length()));
            }
            setupArrayData(body);
        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    /**
     * Parses each item into mListModel and uses only the first one for the headline views. For
     * example, with 3 items mListModel holds 3 models and the headline shows item 0. Items are
     * added to, not replacing, whatever mListModel already holds.
     */
    public void setupArrayData(JSONArray array){
        try {
            if (array.length() > 0){
                for (int i = 0; i < array.length(); i++){
                    // A JSONException on any item stops the loop. Earlier items stay in
                    // mListModel, and fetchHomeApi is skipped.
                    NewsListModel model = new NewsListModel(ViewType.TYPE_NEWS_LIST);
                    JSONObject obj = array.getJSONObject(i);
                    model.setNewsId(obj.getString(mApiKey.getKeyid()));
                    model.setNewsTitle(obj.getString(mApiKey.title()));
                    model.setDisplayDate(obj.getString(mApiKey.getKeydate()));
                    model.setImage340(obj.getJSONObject(mApiKey.image()).getString(mApiKey.image340()));
                    mListModel.add(model);
                }
            }
            if (!mListModel.isEmpty()) {
                tvNews.setText(mListModel.get(0).getNewsTitle());
                tvDate.setText(mListModel.get(0).getDisplayDate());
                // Glide is bound to the activity, so the image load follows the activity's
                // lifecycle.
                Glide.with(getActivity())
                        .load(mListModel.get(0).getImage340())
                        .into(ivNews);
            }

            // With an empty array the not-found alert is shown, but the home request below still
            // runs.
            if(mListModel.isEmpty()){
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }

            // Fetch home projects and news
            fetchHomeApi();

        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    /**
     * The isAdded guard is needed because showing the dialog requires an attached fragment
     * manager. Request code 1 with this fragment as target lets the dialog call back into
     * buttonOkClick.
     */
    private void callAlertDialog(String message) {
        if (!isAdded()) return;
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        oneButtonDialogFragment.setTargetFragment(this,1);
        oneButtonDialogFragment.show(getFragmentManager(),TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Same pattern as fetchApi but without paging fields. Failures are reported through
     * mUtils.alertMessageNotLoadData instead of the dialog.
     */
    private void fetchHomeApi() {
        Thread thread = new Thread(() -> {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    mApi.getHomeList(), null, response -> {
                setupHomeData(response);
            }, error -> {
                mUtils.alertMessageNotLoadData();
                error.printStackTrace();
            }) {

                @Override
                public byte[] getBody() {
                    String body = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"}";
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // Adding request to volley request queue
            MainApplication.getInstance().addToRequestQueue(jsonObjReq);
        });
        thread.start();
    }

    private void setupHomeData(JSONObject object) {
        if (!isAdded()) return;
        try {
            mUtils.printLog(TAG, "Response", object.toString());
            JSONObject header = object.getJSONObject(mApiKey.header());
            // Unlike the news-list response, the body here is an object holding two arrays.
            JSONObject body = object.getJSONObject(mApiKey.body());
            if (mUtils.isResponseSuccess(header)) {
                mUtils.printLog(TAG, "Response", object.toString());
                // The array under the project key goes to setupProjectData. The array under the
                // news key goes to setupNewsData.
                JSONArray projects = body.getJSONArray(mApiKey.project());
                // Both arrays are read before either is used, so a missing news key throws before
                // the projects are filled as well.
                JSONArray news = body.getJSONArray(mApiKey.news());
                Log.d("!!!","test 1234 : " + projects);
                setupProjectData(projects);
                setupNewsData(news);
            } else {
                mUtils.alertMessageNotLoadData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    /**
     * A JSONException is only printed, and no alert is shown. Items parsed before the failing one
     * stay in the list, and because notify runs per item they are already displayed.
     */
    private void setupProjectData(JSONArray array) {
        try {
            if (array.length() > 0) {
                mUtils.printLog(TAG, "Array home project", array.toString());
                for (int i = 0; i < array.length(); i++) {
                    ProjectListModel model = new ProjectListModel(ViewType.TYPE_HOME_LIST_ITEM);
                    JSONObject obj = array.getJSONObject(i);
                    mUtils.printLog(TAG, "Image340", obj.getJSONObject(mApiKey.image()).getString(mApiKey.image340()));
                    mUtils.printLog(TAG, "title", obj.getString(mApiKey.title()));
                    Log.d("!!!","location : " + obj);
                    model.setProjectId(obj.getString(mApiKey.getKeyid()));
                    model.setProjectName(obj.getString(mApiKey.title()));
                    model.setImage340(obj.getJSONObject(mApiKey.image()).getString(mApiKey.image340()));
                    mProjectListModels.add(model);
                    // Calling notify on every item refreshes the whole row each time, so with 4
                    // projects the adapter is refreshed 4 times.
                    mHomeProjectAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new pager adapter from mNewsListModels and one dot per page. A JSONException inside
     * the loop jumps past the adapter setup, so the pager stays empty even if some items parsed.
     */
    public void setupNewsData(JSONArray array){
        try {
            if (array.length() > 0){
                for (int i = 0; i < array.length(); i++){
                    NewsListModel model = new NewsListModel(ViewType.TYPE_HOME_LIST_ITEM);
                    JSONObject obj = array.getJSONObject(i);
                    model.setNewsId(obj.getString(mApiKey.getKeyid()));
                    model.setNewsTitle(obj.getString(mApiKey.title()));
                    model.setImage640(obj.getJSONObject(mApiKey.image()).getString(mApiKey.image640()));
                    mNewsListModels.add(model);
                }
            }
            ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), mNewsListModels);
            viewPager.setAdapter(adapter);

            // The dot count comes from the adapter, not the list, so the dots match what the pager
            // actually shows.
            dotscount = adapter.getCount();
            dots = new ImageView[dotscount];

            for(int i = 0; i < dotscount; i++){
                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the dot spacing changes with screen density.
                params.setMargins(8, 0, 8, 0);
                sliderDotspanel.addView(dots[i], params);
            }

            // With no pages dots is empty, and this check keeps dots[0] from being read.
            if (dotscount > 0) {
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for(int j = 0; j < dotscount; j++){
                        dots[j].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so pressing OK only closes the dialog.
     */
    @Override
    public void buttonOkClick() {

    }

    private void setupProjectHomeRecyclerView() {
        // Horizontal and not reversed, so projects scroll left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvMainProject.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to its content do not change its own size, which
        // lets it skip relayout on updates.
        rvMainProject.setHasFixedSize(true);
        rvMainProject.setAdapter(mHomeProjectAdapter);
    }

    /**
     * Restores nothing, so after recreation all data comes from a new fetch.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
