/*
 * Shows the user's favorite projects as a grid loaded from a JSON array string in shared
 * preferences. setupView creates the list, the adapter and a zero length counter, then fetchData
 * fills the list at once; a swipe and every favorite toggle call fetchData again. Toggling a heart
 * edits the in-memory array, saves its string back and reloads, so the grid follows the stored
 * data. Tapping a project opens its detail screen with the project id, with no login check.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.adapter.ProjectAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonFailDialogFragment;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements only the fail dialog callback, because the not-found alert is the one dialog this tab
 * shows.
 */
public class TabFavoriteProjectListFragment extends Fragment implements  OneButtonFailDialogFragment.OnInputSelected{
    private String TAG = getClass().getName();

    private SwipeRefreshLayout swipeRefresh;

    private Context mContext;
    private AllSharedPreferences allSharedPreferences;

    private Api mApi;
    private int currentOrientation;
    private Utils mUtils;
    private ApplicationKey mApplicationKey;
    private RecyclerView rvProject;
    /**
     * Declared as LinearLayoutManager but assigned a GridLayoutManager, which is its subclass.
     */
    private LinearLayoutManager layoutManager = null;
    private LanguageKey mLanguageKey;
    private ProjectAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; fetchData clears and refills it in place.
     */
    private ArrayList<ProjectListModel> projectListModels;
    /**
     * In-memory favorites array that favoriteItem edits and saves whole; it must hold the last
     * loaded array before a toggle.
     */
    private JSONArray jArrayFavProject;
    /**
     * Length of the stored string at the last reload; fetchData rebuilds only when the current
     * length differs.
     */
    private int favProjectListSize=0;

    public TabFavoriteProjectListFragment() {

    }

    public static TabFavoriteProjectListFragment newInstance() {
        TabFavoriteProjectListFragment fragment = new TabFavoriteProjectListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore value of members from saved state
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_fav_project, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // Uses the application context from Contextor, which is why starting the detail screen
        // below needs a new-task flag.
        mContext = Contextor.getInstance().getContext();
        allSharedPreferences = new AllSharedPreferences(mContext);
        currentOrientation = this.getResources().getConfiguration().orientation;
        mUtils = new Utils();
        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        rvProject = rootView.findViewById(R.id.rvProject);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        Utils.swipeRefreshSetColor(swipeRefresh);
        // A swipe reruns the same load, so with the stored length unchanged it only repeats the
        // empty-list check; then the spinner stops.
        swipeRefresh.setOnRefreshListener(() -> {
            fetchData();
            Utils.swipeRefreshOnRefreshCompleted(swipeRefresh);
        });

        // setupView must run first: it creates the list and adapter that fetchData uses and zeroes
        // the counter, so this first fetch reloads whenever anything is stored.
        setupView();
        fetchData();
    }

    /**
     * Load favorite projects saved in shared preferences
     */
    private void fetchData(){
        // Reload is keyed on the length of the stored JSON string, not its content. The counter
        // starts at 0 with each new list (setupView), so an empty stored string skips this block,
        // and a change that keeps the length keeps the current list.
        if(favProjectListSize!=allSharedPreferences.getFavoriteProject().length()) {
            //to remove existing list
            projectListModels.clear();
            // Notifying right after clearing keeps the grid from pointing at rows that were
            // removed while the new array is parsed.
            adapter.notifyDataSetChanged();
            favProjectListSize=allSharedPreferences.getFavoriteProject().length();
            if(allSharedPreferences.getFavoriteProject().length()>0) {
                //fetch saved favorite project ids
                try {
                    // If parsing throws, jArrayFavProject keeps its previous value, null before
                    // any successful load, and the null check below then skips the loop.
                    jArrayFavProject = new JSONArray(allSharedPreferences.getFavoriteProject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                //otherwhise generate new array onject
                jArrayFavProject = new JSONArray();
            }

            if(jArrayFavProject!=null) {
                for (int i = 0; i < jArrayFavProject.length(); i++) {
                    // Unlike the unit tab, a missing key skips this element entirely, because the
                    // add happens inside the try after all five fields are read.
                    ProjectListModel projectListModel = new ProjectListModel(ViewType.TYPE_PROJECT_LIST);

                    try {
                        JSONObject jObject = jArrayFavProject.getJSONObject(i);
                        projectListModel.setProjectId(jObject.getString(mApplicationKey.favId()));
                        projectListModel.setProjectName(jObject.getString(mApplicationKey.favName()));
                        projectListModel.setLocation(jObject.getString(mApplicationKey.favLocation()));
                        projectListModel.setImage640(jObject.getString(mApplicationKey.favCover()));
                        projectListModel.setRating(jObject.getString(mApplicationKey.favRating()));
                        projectListModels.add(projectListModel);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs on every call, including swipes, so an empty tab shows the not-found alert again on
        // each refresh.
        if(projectListModels.isEmpty()){
            //show alert
            String cannotFind=mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind());
            // The fail dialog's OK callback is empty, so dismissing this alert only closes it.
            callAlertDialog(cannotFind);
        }
    }

    private void callAlertDialog(String text) {
        OneButtonFailDialogFragment dialog = new OneButtonFailDialogFragment.Builder()
                .setAlertMessage(text)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    private void setupView(){
        projectListModels=new ArrayList<>();
        favProjectListSize=0;
        layoutManager = new GridLayoutManager(mContext, mUtils.getModelGridColumn());
        // Five pixels of spacing; setupView runs once per view, so the decoration is added once
        // per new RecyclerView.
        int spacingInPixels = 5;
        rvProject.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rvProject.setLayoutManager(layoutManager);
        rvProject.setHasFixedSize(true);
        // The adapter is built on projectListModels, so click positions index that same list.
        adapter = new ProjectAdapter(mContext, projectListModels);
        rvProject.setAdapter(adapter);

        adapter.setOnItemClickListener(new ProjectAdapter.ProjectItemClick() {
            public void getListItemPosition(int itemPosition){
                Intent projectDetail = new Intent(mContext, ProjectDetailActivity.class);
                projectDetail.putExtra(mApplicationKey.projectId(), projectListModels.get(itemPosition).getProjectId());
                // Starting an activity from a non-activity context such as the application context
                // requires this new-task flag.
                projectDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(projectDetail);
            }

            // Checking adds the project only if its id is absent from the array, so no duplicates
            // are stored, and unchecking removes it by id. The whole array is then saved and the
            // tab reloaded.
            public void favoriteItem(int itemPosition,ToggleButton favoriteToggle){
                if(favoriteToggle.isChecked()){
                    if(!mUtils.existsFavoriteList(jArrayFavProject,projectListModels.get(itemPosition).getProjectId())){
                        JSONObject jObject=new JSONObject();
                        try {
                            favoriteToggle.setBackground(mContext.getResources().getDrawable(R.drawable.favourite));
                            jObject.put(mApplicationKey.favId(),projectListModels.get(itemPosition).getProjectId());
                            jObject.put(mApplicationKey.favName(),projectListModels.get(itemPosition).getProjectName());
                            jObject.put(mApplicationKey.favLocation(),projectListModels.get(itemPosition).getLocation());
                            jObject.put(mApplicationKey.favCover(),projectListModels.get(itemPosition).getImage640());
                            jObject.put(mApplicationKey.favRating(),projectListModels.get(itemPosition).getRating());
                            // Appending changes only the in-memory array; nothing is stored until
                            // the save after this if/else.
                            jArrayFavProject.put(jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    // Unchecking removes the project by id whether or not the array holds it.
                    favoriteToggle.setBackground(mContext.getResources().getDrawable(R.drawable.fav_outline));
                    try {
                        mUtils.removeFavoriteObject(jArrayFavProject,projectListModels.get(itemPosition).getProjectId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //save new array with new project id in share pref
                allSharedPreferences.edit().putFavoriteProject(jArrayFavProject.toString()).apply();
                // The saved string's length has changed, so this reload rebuilds the shown list
                // from it.
                fetchData();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Nothing happens when the not-found alert is dismissed; the empty grid stays shown.
     */
    @Override
    public void oneButtonFailOkClick() {

    }
}
