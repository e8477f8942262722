/*
 * Shows one of the member's projects: its name, a PM2.5 air-quality panel, a swipeable news pager
 * with page dots, and shortcut cards for web pages, home, phone contacts and a project picker.
 * onCreate prepares helpers and reads the project index from the arguments, and onCreateView wires
 * the cards and starts the Retrofit project request. The callback fills the shared lists, fills
 * the views and sets key and name, which the card handlers read later. Progress goes to the host
 * activity through ProjectListener: onLoading before the request, then onSuccess once loading
 * ends. The host must implement that interface, since every report is a direct cast of
 * getActivity().
 */
package com.dormetra.customerportal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.DropDownProjectActivity;
import com.dormetra.customerportal.activity.PhoneActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitListModel;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.pager.ViewPagerAdapter;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.dormetra.model.GroupcontractResponse;
import com.dormetra.model.ProjectResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectFragment extends Fragment {
    private String TAG = getClass().getName();
    private Context mContext;
    private int initPage = 0;
    ViewPager viewPager;
    private LinearLayout sliderDotspanel;
    /**
     * One indicator per news page, built in setupNewsData; only the selected page's dot uses the
     * active drawable.
     */
    private ImageView[] dots;
    private int dotscount;
    private AllSharedPreferences mAllSharedPreferences;
    private ArrayList<ProjectListModel> mProjectListModel;
    private ArrayList<NewsListModel> mNewsListModels;
    private ArrayList<MyUnitListModel> mProjectsListModels;
    private TextView tvProjectName;
    private TextView tvPmName;
    private TextView tvPmValue;
    private TextView tvPm;
    private TextView tvProject;
    private ImageView imgPm;

    private String type = "";
    private String location = "";
    private String btsId = "";
    private Utils mUtils;
    private Api mApi;
    private Call<List<ProjectResponse>> callProject;
    /**
     * mListModels keeps projects in response order and mProjects their Thai names in the same
     * order, so an index picked from the drop-down list also indexes mListModels; mContactPhone
     * holds the displayed project's contact groups for PhoneActivity.
     */
    ArrayList<ProjectResponse> mListModels = new ArrayList<>();
    ArrayList<String> mProjects = new ArrayList<>();
    ArrayList<GroupcontractResponse> mContactPhone = new ArrayList<>();

    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private ApplicationKey mApplicationKey;
    private LinearLayout lnPm;
    /**
     * name and key stay empty until a response shows a project, so card taps before that pass
     * empty strings; position is the index of the project to show within the response list.
     */
    private String name = "";
    private String key = "";
    private Integer position = 0;


    /**
     * Stores the index under "pos", which onCreate reads back; newInstance(2), for example, shows
     * the third project of the response.
     */
    public static ProjectFragment newInstance(Integer position) {
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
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

        // The shared Retrofit service is created on first use; callProject dereferences it from
        // onCreateView, so it has to exist by then.
        if (ServiceDormeTraCreate.serviceDormeTraCall == null) {
            ServiceDormeTraCreate.createDormeTraCallService();
        }
        // The arguments are read without a null check, so the fragment is expected to come from
        // newInstance.
        position = getArguments().getInt("pos", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_two, container, false);
        CardView cardWise = view.findViewById(R.id.card_view_wise);
        CardView cardHealth = view.findViewById(R.id.card_view_health);
        CardView cardHome = view.findViewById(R.id.card_view_home);
        CardView cardTel = view.findViewById(R.id.card_view_tel);
        tvPmName  = view.findViewById(R.id.text_view_pm_name);
        tvPmValue  = view.findViewById(R.id.text_view_pm_value);
        tvPm  = view.findViewById(R.id.text_view_pm);
        imgPm  = view.findViewById(R.id.img_pm);
        lnPm = view.findViewById(R.id.linear_pm);
        LinearLayout dropDownLayout  = view.findViewById(R.id.linear_drop_down);
        // The first two cards open fixed web pages through ACTION_VIEW, which lets the system pick
        // a browser.
        cardWise.setOnClickListener(v -> {
            Intent launchWise = new Intent(Intent.ACTION_VIEW, Uri.parse("https://living.realty.example/"));
            startActivity(launchWise);
        });
        cardHealth.setOnClickListener(v -> {
            Intent launchWebByLink =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://realty.example/healthsolutions/"));
            startActivity(launchWebByLink);
        });
        cardHome.setOnClickListener(v -> {
            ((ProjectListener) getActivity()).onHomeSuccess(key);
        });
        cardTel.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PhoneActivity.class);
            intent.putExtra("project_name",name);
            intent.putExtra("list", mContactPhone);
            startActivity(intent);
        });
        // Opens the picker with the project names; request code 1 is matched in onActivityResult.
        dropDownLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DropDownProjectActivity.class);
            intent.putExtra("list", mProjects);
            startActivityForResult(intent, 1);
        });

        initInstances(view, savedInstanceState);
        return view;
    }


    /**
     * Reports onLoading to the host, then posts the member id with type "project"; the result
     * arrives in callBackProject, and the host hears onSuccess from there or from setupNewsData.
     */
    public void callProject() {
        ((ProjectListener) getActivity()).onLoading();
        Map<String, String> params = new HashMap();
        params.put("member_id", mAllSharedPreferences.getCustomerRefId());
        params.put("type", "project");

        callProject = ServiceDormeTraCreate.serviceDormeTraCall.getProject(params);
        callProject.enqueue(callBackProject);
    }

    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mApplicationKey = new ApplicationKey();
        mUtils = new Utils();
        mApi = new Api();
        // The context comes from the Contextor singleton, not from the host activity, and is used
        // for preferences and for Intents.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }
    /**
     * Runs on each onCreateView, so every rebuilt view resets the lists and fetches the projects
     * again.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        mProjectListModel = new ArrayList<>();
        mNewsListModels = new ArrayList<>();
        mProjectsListModels = new ArrayList<>();
          viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);
         tvProjectName = rootView.findViewById(R.id.text_view_project_name);
         tvProject = rootView.findViewById(R.id.text_view_project);

        callProject();

    }


    /**
     * Handles the project list: it copies the response into the shared lists, shows the project at
     * position, then builds the news pager.
     */
    Callback<List<ProjectResponse>> callBackProject = new Callback<List<ProjectResponse>>() {
        @Override
        public void onResponse(Call<List<ProjectResponse>> call, Response<List<ProjectResponse>> response) {
            // A reply that lands after the fragment has left its activity is dropped, because
            // every later step needs the host.
            if (getActivity() == null) return;
            // An HTTP error status has no body; it ends like a failed call.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            // Clearing first means a repeated request replaces the lists rather than appending to
            // them.
            mListModels.clear();
            mProjects.clear();
            mContactPhone.clear();
            for (int i = 0; i < response.body().size(); i++) {
                mListModels.add(response.body().get(i));
                mProjects.add(response.body().get(i).getProjectNameTh());
            }

            // Only a non-empty list is shown; position indexes straight into the response, e.g.
            // position 1 needs at least two projects.
            if (mListModels.size() != 0)
            {
                   for (int j = 0; j < response.body().get(position).getListGroupcontract().size(); j++)
                   {
                      mContactPhone.add(response.body().get(position).getListGroupcontract().get(j));
                   }
                    tvProject.setText(mListModels.get(position).getProjectNameTh());
                   tvProjectName.setText(mListModels.get(position).getProjectNameTh());
                   tvPm.setText(response.body().get(position).getPM25_AQI());
                   tvPmName.setText(response.body().get(position).getPM25_TEXT());
                   tvPmValue.setText(response.body().get(position).getPM25_VALUE() + " " + response.body().get(position).getPM25_UNIT());
                   // The background color comes from the server as a string that Color.parseColor
                   // must accept, such as "#RRGGBB".
                   lnPm.setBackgroundColor(Color.parseColor(response.body().get(position).getPM25_BGCOLOR()));
                   Glide.with(getActivity())
                           .load(response.body().get(position).getPM25_ICON())
                           .into(imgPm);

                    // key and name are read later by the home and telephone card click handlers;
                    // the host keeps key for its Home tab.
                    key = mListModels.get(position).getProjectID();
                    name = mListModels.get(position).getProjectNameTh();
                    ((ProjectListener) getActivity()).onProjectShown(key);
            }

            // News is rebuilt from scratch for the displayed project on each response.
            mNewsListModels.clear();

            // setupNewsData reports onSuccess after building the pager (or none, when the project
            // has no news). An empty response reports it here instead.
            if (response.body().size() != 0)
            {
                // A project with no news leaves the list empty, so setupNewsData only reports
                // onSuccess.
                if (response.body().get(position).getNewsResponse().size() != 0)
                {
                    for (int j = 0; j < response.body().get(position).getNewsResponse().size(); j++)
                    {
                        NewsListModel model = new NewsListModel(ViewType.TYPE_HOME_LIST_ITEM);
                        model.setNewsTitle(response.body().get(position).getNewsResponse().get(j).getTitle());
                        model.setLink(response.body().get(position).getNewsResponse().get(j).getLink());
                        // The pager image field receives the original-size image URL.
                        model.setImage640(response.body().get(position).getNewsResponse().get(j).getImageResponse().getOriginal());
                        mNewsListModels.add(model);
                    }
                }
                setupNewsData(mNewsListModels);
            } else
            {
                ((ProjectListener) getActivity()).onSuccess();
            }
        }

        @Override
        public void onFailure(Call<List<ProjectResponse>> call, Throwable t) {
            // Failure still reports onSuccess so the host can end its loading state, then shows
            // the could-not-load alert.
            if (getActivity() == null) return;
            ((ProjectListener) getActivity()).onSuccess();
            mUtils.alertMessageNotLoadData();
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    /**
     * With a non-empty list, binds the pager, makes a tapped page open its link, and adds one dot
     * per page with the first one active. onSuccess is reported whether or not there was news.
     */
    public void setupNewsData(ArrayList<NewsListModel> list) {
        if (list.size() != 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), list);
            viewPager.setAdapter(adapter);
            adapter.setOnItemClickListener(position -> {
                Intent launchBlog =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getLink()));
                startActivity(launchBlog);

            });
            // The dot count follows the adapter's page count, which onPageSelected relies on when
            // indexing dots.
            dotscount = adapter.getCount();
            dots = new ImageView[dotscount];

            for (int i = 0; i < dotscount; i++) {
                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixel values, 8 on each side.
                params.setMargins(8, 0, 8, 0);
                sliderDotspanel.addView(dots[i], params);
            }
            dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int pos, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int pos) {
                    for (int i = 0; i < dotscount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    }
                    dots[pos].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }
        ((ProjectListener) getActivity()).onSuccess();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the drop-down picker is started; other codes and
        // cancelled results are ignored.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                // result is the index picked in the drop-down list. It falls back to 0 when the
                // extra is absent; the picked project's id goes with it.
                Integer result = data.getIntExtra("position",0);
            ((ProjectListener) getActivity()).onHomeResultSuccess(mListModels.get(result).getProjectID(),result);
            }
        }
    }

    /**
     * Contract with the host activity: onLoading and onSuccess bracket a load, onProjectShown
     * gives the displayed project's id, onHomeSuccess comes from the home card, and
     * onHomeResultSuccess passes the picked project's id and index.
     */
    public interface ProjectListener {
       void onSuccess();
       void onLoading();
       void onHomeSuccess(String key);
       void onHomeResultSuccess(String key,Integer position);
       void onProjectShown(String key);
    }

}
