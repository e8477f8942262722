/*
 * Shows the user's saved favorite units as a grid built from a JSON array string kept in shared
 * preferences. The list and its adapter are created with each new view, and fetchData fills the
 * list when the pager marks the tab visible and after each favorite toggle. Toggling a heart edits
 * the in-memory array, saves its string form back to preferences and reloads, so the grid follows
 * the stored array. Tapping a unit opens its detail screen when logged in; otherwise a one-button
 * alert is shown, and its OK callback opens the login screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.dormetra.customerportal.adapter.UnitListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonFailDialogFragment;
import com.dormetra.customerportal.view.model.ProjectUnitListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog callbacks because it shows both dialog types with itself as the target
 * fragment, and each reports its OK press back here.
 */
public class TabFavProjectUnitListFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected, OneButtonFailDialogFragment.OnInputSelected {
    private String TAG = getClass().getName();

    private RecyclerView rvUnitList;

    private UnitListAdapter adapter;

    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place, so the
     * adapter sees each change after a notify call.
     */
    private ArrayList<ProjectUnitListModel> projectUnitListModels;

    private Context mContext;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * In-memory copy of the stored favorites; favoriteItem edits it and writes it back whole, so
     * it must hold the last loaded array before any toggle.
     */
    private JSONArray jArrayFavUnit;
    /**
     * Length of the stored JSON string at the last reload, compared in fetchData to decide whether
     * to rebuild; 0 means nothing has been loaded into this view yet.
     */
    private int favUnitListSize=0;

    public TabFavProjectUnitListFragment() {

    }

    /**
     * The arguments bundle is empty; everything the fragment shows comes from shared preferences.
     */
    public static TabFavProjectUnitListFragment newInstance() {
        TabFavProjectUnitListFragment fragment = new TabFavProjectUnitListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so the helpers and context are ready when onCreateView and
        // the visibility callback need them.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore value of members from saved state
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_fav_unit, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // Uses the application-wide context from Contextor rather than the host activity, so it
        // does not depend on the fragment being attached.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // A fresh list and a zero counter for each new view mean the first visible fetch after the
        // view is rebuilt always reloads if anything is stored.
        projectUnitListModels=new ArrayList<>();
        favUnitListSize=0;
        // Init 'View' instance(s) with rootView.findViewById here
        rvUnitList=rootView.findViewById(R.id.rvUnitList);
        adapter=new UnitListAdapter(mContext,projectUnitListModels);
        swipeRefresh=rootView.findViewById(R.id.swipeRefresh);
        // Refreshing here only stops the spinner; it does not call fetchData, so a swipe leaves
        // the list as it is.
        swipeRefresh.setOnRefreshListener(() -> Utils.swipeRefreshOnRefreshCompleted(swipeRefresh));

        // setupView attaches the adapter created above, so it must run after the adapter and the
        // list exist.
        setupView();
    }

    private void fetchData(){
        // Reload is keyed on the character length of the stored JSON string, not its content. The
        // counter starts at 0 with each new list, so a new view reloads whenever anything is
        // stored. An edit that leaves the length equal keeps the list already shown, and an empty
        // stored string never enters this block.
        if(favUnitListSize!=mAllSharedPreferences.getFavoriteUnit().length()) {
            //to remove existing list
            projectUnitListModels.clear();
            // Notifying right after clearing keeps the RecyclerView from holding positions for
            // rows that are gone while the new array is parsed.
            adapter.notifyDataSetChanged();
            favUnitListSize=mAllSharedPreferences.getFavoriteUnit().length();
            if(mAllSharedPreferences.getFavoriteUnit().length()>0) {
                //fetch saved favorite units
                try {
                    // If parsing throws, jArrayFavUnit keeps its previous value, which is null
                    // before any successful load, and the null check below then skips the loop.
                    jArrayFavUnit = new JSONArray(mAllSharedPreferences.getFavoriteUnit());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                //otherwhise generate new array onject
                jArrayFavUnit = new JSONArray();
            }

            if(jArrayFavUnit!=null) {
                for (int i = 0; i < jArrayFavUnit.length(); i++) {
                    // Each array element becomes one unit row; if a key is missing part way
                    // through, the row is still added with only the fields set before that key.
                    ProjectUnitListModel unitListModel = new ProjectUnitListModel(ViewType.TYPE_UNIT_LIST);

                    try {
                        JSONObject jObject = jArrayFavUnit.getJSONObject(i);
                        unitListModel.setUnitId(jObject.getString(mApplicationKey.favId()));
                        unitListModel.setUnitType(jObject.getString(mApplicationKey.favName()));
                        unitListModel.setBuilding(jObject.getString(mApplicationKey.favBuilding()));
                        unitListModel.setFloor(jObject.getString(mApplicationKey.favFloor()));
                        unitListModel.setUnitType(jObject.getString(mApplicationKey.favType()));
                        unitListModel.setUnitname(jObject.getString(mApplicationKey.favUnitname()));
                        unitListModel.setArea(jObject.getString(mApplicationKey.favArea()));
                        unitListModel.setBedroom(jObject.getString(mApplicationKey.favBedroom()));
                        unitListModel.setBathroom(jObject.getString(mApplicationKey.favBathroom()));
                        unitListModel.setPrice(jObject.getString(mApplicationKey.favPrice()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    projectUnitListModels.add(unitListModel);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Runs on every call, even when nothing was reloaded, so each time the tab becomes visible
        // with no favorites the not-found alert shows again.
        if(projectUnitListModels.isEmpty()){
            //show alert
            String cannotFind=mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind());
            // The fail dialog's OK callback is empty, so dismissing this alert only closes it.
            callDismissDialog(cannotFind);
        }
    }

    private void setupView(){
        // Column count comes from Utils rather than being fixed here.
        int cols=mUtils.getModelGridColumn();
        GridLayoutManager manager = new GridLayoutManager(mContext, cols);
        rvUnitList.setLayoutManager(manager);
        rvUnitList.setHasFixedSize(true);
        rvUnitList.setAdapter(adapter);
        adapter.setOnItemClickListener(new UnitListAdapter.UnitItemClick() {
            @Override
            public void getListItemPosition(int itemPosition) {
                // Detail pages need a login; the position indexes projectUnitListModels because
                // the adapter was built on that same list.
                if(mUtils.isLogin()) {
                    String unitId = projectUnitListModels.get(itemPosition).getUnitId();
                    gotoActivity(unitId);
                }else{
                    String loginAlert=mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login());
                    // Uses the dialog whose OK callback is buttonOkClick, which opens the login
                    // screen.
                    callAlertDialog(loginAlert);
                }
            }

            // Example: with one stored unit, unchecking removes it by id, the saved string becomes
            // "[]" with length 2, which differs from the old length, so fetchData clears the grid,
            // finds the array empty and shows the not-found alert.
            public void favoriteItem(int itemPosition,ToggleButton favoriteToggle){
                if(favoriteToggle.isChecked()){
                    // Checks by id first so a unit already in the array is not appended a second
                    // time.
                    if(!mUtils.existsFavoriteList(jArrayFavUnit,projectUnitListModels.get(itemPosition).getUnitId())){
                        JSONObject jObject=new JSONObject();
                        try {
                            favoriteToggle.setBackground(mContext.getResources().getDrawable(R.drawable.favourite));
                            jObject.put(mApplicationKey.favId(),projectUnitListModels.get(itemPosition).getUnitId());
                            jObject.put(mApplicationKey.favName(),projectUnitListModels.get(itemPosition).getUnitType());
                            jObject.put(mApplicationKey.favBuilding(),projectUnitListModels.get(itemPosition).getBuilding());
                            jObject.put(mApplicationKey.favFloor(),projectUnitListModels.get(itemPosition).getFloor());
                            jObject.put(mApplicationKey.favType(),projectUnitListModels.get(itemPosition).getUnitType());
                            jObject.put(mApplicationKey.favUnitname(),projectUnitListModels.get(itemPosition).getUnitname());
                            jObject.put(mApplicationKey.favArea(),projectUnitListModels.get(itemPosition).getArea());
                            jObject.put(mApplicationKey.favBedroom(),projectUnitListModels.get(itemPosition).getBedroom());
                            jObject.put(mApplicationKey.favBathroom(),projectUnitListModels.get(itemPosition).getBathroom());
                            jObject.put(mApplicationKey.favPrice(),projectUnitListModels.get(itemPosition).getPrice());
                            jArrayFavUnit.put(jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    favoriteToggle.setBackground(mContext.getResources().getDrawable(R.drawable.fav_outline));
                    try {
                        mUtils.removeFavoriteObject(jArrayFavUnit,projectUnitListModels.get(itemPosition).getUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //save new array of favorite units in share pref
                mAllSharedPreferences.edit().putFavoriteUnit(jArrayFavUnit.toString()).apply();
                // The saved string's length has changed, so this reload rebuilds the shown list
                // from it.
                fetchData();
            }
        });
    }

    private void callAlertDialog(String text) {
        OneButtonDialogFragment dialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(text)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Registers this fragment as the dialog's target with request code 1; both dialog types
        // use the same code.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    private void callDismissDialog(String text) {
        OneButtonFailDialogFragment dialog = new OneButtonFailDialogFragment.Builder()
                .setAlertMessage(text)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    private void gotoActivity(String unitId){
        Intent intent = new Intent(mContext, UnitDetailActivity.class);
        // The unit id is passed under the ApplicationKey unit-id key, so the detail screen must
        // read it with that key.
        intent.putExtra(mApplicationKey.unitId(),unitId);
        startActivity(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Reached only from the login-required alert, since that is the only OneButtonDialogFragment
     * shown here.
     */
    @Override
    public void buttonOkClick() {
        Intent gotoLogin=new Intent(mContext,LoginActivity.class);
        startActivity(gotoLogin);
    }

    @Override
    public void oneButtonFailOkClick() {

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The pager may mark the tab visible before onCreate/onCreateView made its list and adapter.
        if (visible && adapter != null) {

            // Loading on visibility rather than in onCreateView means a tab that is never shown
            // never reads its favorites.
            fetchData();
        }
    }
}
