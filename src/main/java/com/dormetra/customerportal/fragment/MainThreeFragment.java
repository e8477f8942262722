/*
 * Shows a home screen with a horizontal project row and a news pager with dot indicators, both
 * filled from one POST request, plus a login link that opens LoginTwoActivity. onCreate builds the
 * helper objects and takes the shared context and preferences; onCreateView inflates the layout,
 * wires the views and then starts fetchApi. fetchApi hands a MainThreeHomeRequest to the
 * application queue from a new thread, and that request builds its body from this fragment's mApi
 * and mAllSharedPreferences. On success setupData passes the response's project array to the list
 * behind the adapter and its news array to the pager and its dots. Network errors, unsuccessful
 * headers and malformed top-level JSON show the not-loaded alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.LoginTwoActivity;
import com.dormetra.customerportal.adapter.HomeProjectAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.pager.ViewPagerAdapter;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainThreeFragment extends Fragment {

    private String TAG = "MainTwoFragment";
    private Context mContext;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private ApplicationKey mApplicationKey;
    private Utils mUtils;
    private AnalyticKey analyticKey;

    private HomeProjectAdapter mHomeProjectAdapter;

    private ArrayList<ProjectListModel> mProjectListModels;
    private ArrayList<NewsListModel> mNewsListModels;

    /**
     * Package-private so that MainThreeHomeRequest can read the API user, password and home-list
     * URL from mApi, and the current language from mAllSharedPreferences, when it builds the
     * request body.
     */
    Api mApi;
    AllSharedPreferences mAllSharedPreferences;

    // view main
    private RecyclerView rvMainProject;
    private TextView tvLogin;

    // view slide news
    ViewPager viewPager;
    /**
     * Set from the pager adapter's count in setupNewsData; the page-change listener loops over
     * exactly this many dots, so it has to equal dots.length.
     */
    private int dotscount;
    private ImageView[] dots;
    private LinearLayout sliderDotspanel;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static MainThreeFragment newInstance() {
        MainThreeFragment fragment = new MainThreeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mContext, mApiKey, mUtils and mApi exist before
        // initInstances uses them and before fetchApi builds its request.
        init(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as MainTwoFragment, so rvMainProject, tvLogin, viewPager and
        // SliderDots must all exist in it under those ids.
        View view = inflater.inflate(R.layout.fragment_main_two, container, false);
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
        // The context comes from the Contextor singleton, not from the host activity; it is used
        // for the preferences, the adapter, the layout manager and the intents.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        rvMainProject = rootView.findViewById(R.id.rvMainProject);
        tvLogin = rootView.findViewById(R.id.tvLogin);

        // Each new view gets fresh lists, so a recreated view starts empty and is refilled by the
        // fetchApi call at the end of this method.
        mProjectListModels = new ArrayList<>();
        // The adapter is given the same list object that setupProjectData appends to, so rows
        // appear by adding to that list and then notifying the adapter.
        mHomeProjectAdapter = new HomeProjectAdapter(mContext, mProjectListModels);
        setupProjectHomeRecyclerView();

        mNewsListModels = new ArrayList<>();
        viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);

        tvLogin.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginTwoActivity.class);
            startActivity(intent);
        });

        // Called last, after the adapter, pager and dot panel are assigned, because the response
        // handlers write into them.
        fetchApi();
    }

    private void setupProjectHomeRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvMainProject.setLayoutManager(mLayoutManager);
        // The row's own size does not depend on its items, so adapter changes need not re-measure
        // the RecyclerView.
        rvMainProject.setHasFixedSize(true);
        rvMainProject.setAdapter(mHomeProjectAdapter);
    }

    private void fetchApi() {
        // The thread only builds the request and hands it to the application queue; the network
        // call and the listeners are left to that queue.
        Thread mThread = new Thread(){
            @Override
            public void run(){
                // REQUEST API
                MainThreeHomeRequest mHomeRequest = new MainThreeHomeRequest(MainThreeFragment.this, Request.Method.POST, mApi.getHomeList(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setupData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error shows the same not-loaded alert that setupData
                        // uses for a bad response.
                        mUtils.alertMessageNotLoadData();
                        error.printStackTrace();
                    }
                });
                MainApplication.getInstance().addToRequestQueue(mHomeRequest);
            }
        };
        mThread.start();
    }

    private void setupData(JSONObject response) {
        // A response can arrive after the fragment has left its activity; returning here keeps
        // setupNewsData from calling getActivity() when there is no host.
        if (!isAdded()) return;
        try {
            mUtils.printLog(TAG, "Response", response.toString());
            JSONObject header = response.getJSONObject(mApiKey.header());
            JSONObject body = response.getJSONObject(mApiKey.body());
            // header and body must both be JSON objects, or a JSONException jumps to the catch
            // below; the arrays are read only when isResponseSuccess accepts the header.
            if (mUtils.isResponseSuccess(header)) {
                mUtils.printLog(TAG, "Response", response.toString());
                JSONArray jArrayProject = body.getJSONArray(mApiKey.project());

                // Both arrays are read before either is used, so a missing news array aborts the
                // whole update and no projects are added.
                JSONArray jArrayNews = body.getJSONArray(mApiKey.news());

                Log.d("!!!", "test 1234 : " + jArrayProject);

                setupProjectData(jArrayProject);
                // Projects are filled first; a JSONException inside setupProjectData is caught
                // there, so the news pager is still built.
                setupNewsData(jArrayNews);
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    private void setupProjectData(JSONArray projectArray) {
        try {
            // With 3 entries where the second has no image object, the first model is added,
            // getJSONObject throws on the second and the loop stops; the adapter is still notified
            // below and shows one item.
            if (projectArray.length() > 0) {
                mUtils.printLog(TAG, "Array home project", projectArray.toString());
                for (int j=0; j<projectArray.length(); j++) {
                    ProjectListModel model = new ProjectListModel(ViewType.TYPE_HOME_LIST_ITEM);
                    JSONObject jObject = projectArray.getJSONObject(j);
                    mUtils.printLog(TAG, "Image340", jObject.getJSONObject(mApiKey.image()).getString(mApiKey.image340()));
                    mUtils.printLog(TAG, "title", jObject.getString(mApiKey.title()));
                    Log.d("!!!", "location : " + jObject);

                    // Each entry needs the id, the title and an image object holding the 340 key;
                    // if any one is missing, the call throws and ends the loop.
                    model.setProjectId(jObject.getString(mApiKey.getKeyid()));
                    model.setProjectName(jObject.getString(mApiKey.title()));
                    model.setImage340(jObject.getJSONObject(mApiKey.image()).getString(mApiKey.image340()));
                    mProjectListModels.add(model);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // The row may already be laid out (empty), so the adapter is told of the items added.
        mHomeProjectAdapter.notifyDataSetChanged();
    }
    public void setupNewsData(JSONArray newsArray) {
        try {
            // An empty array skips the loop but still builds an adapter; the dot loop then runs
            // zero times and no dot is marked active.
            if (newsArray.length() > 0) {
                for (int i=0; i<newsArray.length(); i++) {
                    NewsListModel newsListModel = new NewsListModel(ViewType.TYPE_HOME_LIST_ITEM);
                    JSONObject jObject = newsArray.getJSONObject(i);

                    newsListModel.setNewsId(jObject.getString(mApiKey.getKeyid()));
                    newsListModel.setNewsTitle(jObject.getString(mApiKey.title()));
                    newsListModel.setImage640(jObject.getJSONObject(mApiKey.image()).getString(mApiKey.image640()));
                    mNewsListModels.add(newsListModel);
                }
            }
            // Built with getActivity(), which the isAdded check in setupData guards for this call
            // path.
            final ViewPagerAdapter adapter = new ViewPagerAdapter( getActivity(), mNewsListModels);
            viewPager.setAdapter(adapter);

            dotscount = adapter.getCount();
            // With 4 news items the adapter's count gives 4 dots, each added to sliderDotspanel
            // with 8-pixel left and right margins.
            dots = new ImageView[dotscount];

            for(int i = 0; i < dotscount; i++){

                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);

                sliderDotspanel.addView(dots[i], params);

            }

            // The guard keeps dots[0] from failing when the adapter reports no pages; otherwise
            // the first page starts with its dot lit.
            if (dotscount > 0) {
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Every dot is reset before the chosen one is lit, so only one stays active;
                    // for example, moving to page 2 of 4 clears all four dots and then lights
                    // dots[2].
                    for(int i = 0; i < dotscount; i++){
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    }

                    dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (JSONException je) {
            // A bad news entry ends parsing before the adapter is set, so the pager gets no
            // adapter and no dots are added; entries parsed before it stay in mNewsListModels.
            je.printStackTrace();
        }
    }
}
