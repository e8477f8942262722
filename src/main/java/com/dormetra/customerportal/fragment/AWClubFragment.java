/*
 * Shows the news of one project, picked by a position argument, in a grid. newInstance stores a
 * name and position; onCreate reads them back. Each onCreateView shows the customer's name and
 * starts the project request for the stored member. The callback turns the news of the project at
 * that position into list items, sets up the grid, and reports completion. The host activity must
 * implement AWClubListener, because loading and completion are reported through casts of
 * getActivity(). Tapping an item opens its link with ACTION_VIEW.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.AWClubAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.dormetra.model.ProjectResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AWClubFragment extends Fragment {

    private Context mContext;
    private String TAG = "AWClubFragment";
    private String name = "";
    /**
     * Index into the project list returned by the server; it is read from the "position" argument.
     */
    private Integer pos = 0;
    private RecyclerView rcyView;
    private AWClubAdapter awClubAdapter;
    private AllSharedPreferences mAllSharedPreferences;
    private Call<List<ProjectResponse>> callProject;
    /**
     * Shared by the adapter and the click handler, so a clicked position indexes the same list
     * that is shown.
     */
    private List<NewsListModel> mNewsListModels = new ArrayList<>();

    public AWClubFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments set here are kept by the framework across recreation. onCreate reads them without
     * a null check, so the fragment must be created through this method.
     */
    public static AWClubFragment newInstance(String text, Integer position) {
        AWClubFragment fragment = new AWClubFragment();
        Bundle args = new Bundle();
        args.putString("name", text);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        name = getArguments().getString("name");
        pos = getArguments().getInt("position", 0);

        Log.d("!!!", "name : " + name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aw_club, container, false);
        TextView textViewName = view.findViewById(R.id.text_view_name);
        rcyView = view.findViewById(R.id.rcy);
        textViewName.setText(mAllSharedPreferences.getCustomerFullname());
        // The request starts on every onCreateView, so returning from the back stack loads the
        // data again.
        callProject();
        return view;
    }

    public void callProject() {

        ((AWClubListener) getActivity()).onAWClubLoading();
        Map<String, String> param = new HashMap<>();
        // The server filters by the stored customer reference id; "project" selects project
        // entries.
        param.put("member_id", mAllSharedPreferences.getCustomerRefId());
        param.put("type", "project");
        callProject = ServiceDormeTraCreate.serviceDormeTraCall
                .getProject(param);
        callProject.enqueue(callBackProject);
    }

    Callback<List<ProjectResponse>> callBackProject = new Callback<List<ProjectResponse>>() {

        @Override
        public void onResponse(Call<List<ProjectResponse>> call,
                               Response<List<ProjectResponse>> response) {
            // A response arriving after the fragment is detached is dropped, since getActivity()
            // would then be null.
            if (!isAdded()) return;
            // An error status has no body: handled as a failed request.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }

            // Cleared before refilling so that repeated loads do not add duplicate items.
            mNewsListModels.clear();

            // When the chosen project has no news, nothing is shown.
            if (response.body().size() > pos && response.body().get(pos).getNewsResponse().size() != 0) {
                for (int i = 0; i < response.body().get(pos).getNewsResponse().size(); i++) {

                    NewsListModel mNewsListModel = new NewsListModel(ViewType.TYPE_HOME_LIST_ITEM);
                    mNewsListModel.setNewsTitle(response.body().get(pos).getNewsResponse().get(i).getTitle());
                    mNewsListModel.setLink(response.body().get(pos).getNewsResponse().get(i).getLink());
                    mNewsListModel.setImage640(response.body().get(pos).getNewsResponse().get(i).getImageResponse().getOriginal());
                    mNewsListModel.setDescription(response.body().get(pos).getNewsResponse().get(i).getDescription());
                    mNewsListModel.setDate(response.body().get(pos).getNewsResponse().get(i).getDate());
                    mNewsListModel.setSourceNews(response.body().get(pos).getNewsResponse().get(i).getSourceNews());

                    mNewsListModels.add(mNewsListModel);
                }
                awClubAdapter = new AWClubAdapter(mContext, mNewsListModels);
                // The column count is an integer resource, so it can differ by screen
                // configuration.
                Integer column = mContext.getResources().getInteger(R.integer.grid_column_model);
                awClubAdapter.setOnItemClickListener(new AWClubAdapter.ItemListClick() {
                    @Override
                    public void openDetail(int position) {
                        // The item's link is parsed as a URI and handed to whatever activity
                        // handles ACTION_VIEW for it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNewsListModels.get(position).getLink()));
                        startActivity(browserIntent);
                    }
                });

                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, column);
                rcyView.addItemDecoration(new SpacesItemDecoration(5));
                rcyView.setLayoutManager(mLayoutManager);
                rcyView.setHasFixedSize(true);
                rcyView.setAdapter(awClubAdapter);
            }
            ((AWClubFragment.AWClubListener) getActivity()).onAWClubSuccess();
        }

        // A failed request leaves the list unchanged and shows the load failure alert.
        @Override
        public void onFailure(Call<List<ProjectResponse>> call, Throwable t) {
            // Also reached directly from onResponse with a null throwable; t is never read.
            if (!isAdded()) return;
            new Utils().alertMessageNotLoadData();
            ((AWClubFragment.AWClubListener) getActivity()).onAWClubSuccess();
        }
    };

    /**
     * Must be implemented by any activity hosting this fragment: onAWClubLoading runs before each
     * request, and onAWClubSuccess runs after both success and failure.
     */
    public interface AWClubListener {
        public void onAWClubLoading();

        public void onAWClubSuccess();
    }

}
