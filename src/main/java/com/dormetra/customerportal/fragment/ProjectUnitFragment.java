/*
 * Shows a paged grid of units for one project model, loaded with POST requests, and lets a
 * logged-in user mark units as favorites and open a unit's detail. newInstance stores the project,
 * model and model type, and initInstances reads them back. Each fetchApi call posts the current
 * filters with a page number; setupData and then setupResponseData append the parsed units to
 * models, which the adapter displays. Favorites are held in a JSON array that is loaded from
 * shared preferences and written back after each change. The filter dialog reports back through
 * buttonOkClick, which resets the list and refetches from the first page.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.dormetra.customerportal.adapter.UnitListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.EndlessRecyclerOnScrollListener;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.UnitFilterDialogFragment;
import com.dormetra.customerportal.view.model.ProjectUnitListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUnitFragment extends Fragment implements UnitFilterDialogFragment.OnInputSelected,
        OneButtonDialogFragment.OnInputSelected
{
    /**
     * Class name used both as the log tag and as the tag of every dialog this fragment shows.
     */
    String TAG = getClass().getName();
    private Context mContext;
    Api mApi;
    AllSharedPreferences mAllSharedPreferences;
    /**
     * Static so that the static newInstance can use the same argument key names that initInstances
     * later reads.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private RecyclerView recyclerView;
    /**
     * Filled page by page by setupResponseData and emptied by buttonOkClick; every position an
     * adapter callback reports is used as an index into this list.
     */
    private ArrayList<ProjectUnitListModel> models;
    private UnitListAdapter adapter;
    Utils mUtils;
    /**
     * Page number for the first request and for the first request after each filter change; later
     * pages come from the scroll listener's page counter.
     */
    private int initPage = 0;
    private Toolbar toolbar;
    private TextView tvToolbar;
    private TextView tvUnitFilter;

    String mProjectId;
    String mModelId;
    private String mModelType;
    /**
     * An empty tower, floor or price value is sent as an empty string in the request body;
     * buttonOkClick turns the dialog's "0" into this empty value.
     */
    String mTowerId = "";
    String mFloorId = "";
    String mSortPrice = "";

    private AnalyticKey analyticKey;

    //FAV
    private JSONArray arrFavoriteObject;

    /**
     * Kept as a field because pageListener hands it to each new scroll listener, so initInstances
     * must assign it before the first pageListener call.
     */
    private LinearLayoutManager layoutManager = null;

    /**
     * The three strings are stored under ApplicationKey names; the fragment only reads them in
     * initInstances, so a fragment created without this factory keeps all three fields null.
     */
    public static ProjectUnitFragment newInstance(String projectId, String modelId, String modelType) {
        ProjectUnitFragment mProjectUnitFragment = new ProjectUnitFragment();

        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), projectId);
        args.putString(mApplicationKey.modelId(), modelId);
        args.putString(mApplicationKey.modelType(), modelType);
        mProjectUnitFragment.setArguments(args);

        return mProjectUnitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the helper objects and the context in onCreate, so they already exist when
        // onCreateView calls initInstances.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_project_unit, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    // Init Functions
    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();

        // Analytic Key
        analyticKey = new AnalyticKey();

        // The context comes from the Contextor singleton rather than from the host activity; the
        // adapter, the resource lookups and the explicit intents all use it.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    /**
     * Reads the arguments, looks up the views, loads the stored favorites, sets up the grid and
     * its callbacks, then starts the first fetch and wires the filter button.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        if (getArguments() != null) {
            mProjectId = getArguments().getString(mApplicationKey.projectId());
            mModelId = getArguments().getString(mApplicationKey.modelId());
            mModelType = getArguments().getString(mApplicationKey.modelType());
        }

        // Both toolbar views are looked up in the host activity's layout, not in this fragment's
        // rootView.
        toolbar = getActivity().findViewById(R.id.registerToolbar);
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvUnitFilter = rootView.findViewById(R.id.tvUnitFilter);

        // For example, a localized label "Plan" and model type "A2" give the title "Plan : A2".
        String strUnitList = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_plan()) + " : " + mModelType;
        tvToolbar.setText(strUnitList);

        recyclerView = rootView.findViewById(R.id.rvProject);
        models = new ArrayList<>();
        adapter = new UnitListAdapter(mContext, models);

        // Stored favorites are parsed only when the saved string is non-empty. If parsing fails,
        // the exception is only printed and the field is not assigned.
        if(mAllSharedPreferences.getFavoriteUnit().length() > 0) {
            try {
                arrFavoriteObject = new JSONArray(mAllSharedPreferences.getFavoriteUnit());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            arrFavoriteObject = new JSONArray();
        }
        mUtils.printLog(TAG, "FAV Unit", mAllSharedPreferences.getFavoriteUnit());

        // The column count comes from an integer resource, so resource qualifiers can give
        // different configurations different grid widths.
        int gridNumber = mContext.getResources().getInteger(R.integer.grid_column_model);
        mUtils.printLog(TAG, "Grid Column", String.valueOf(gridNumber));

        layoutManager = new GridLayoutManager(mContext, gridNumber);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(pageListener());

        // Both callbacks receive an adapter position and index models with it.
        adapter.setOnItemClickListener(new UnitListAdapter.UnitItemClick() {
            @Override
            public void getListItemPosition(int position) {
                mUtils.printLog(TAG, "getListItemPosition", models.get(position).getUnitname());

                // For a logged-in user, tapping a card toggles the unit's favorite entry and then
                // opens its detail. A unit already in the array is removed, and any other unit is
                // added. Without a login the user gets an alert instead, and nothing changes.
                if (mAllSharedPreferences.getLogin()) {

                    if(!mUtils.existsFavoriteList(arrFavoriteObject, models.get(position).getUnitId())) {

                        JSONObject objUnit = new JSONObject();
                        try {
                            objUnit.put(mApplicationKey.favId(), models.get(position).getUnitId());
                            objUnit.put(mApplicationKey.favName(), models.get(position).getUnitType());
                            objUnit.put(mApplicationKey.favBuilding(), models.get(position).getBuilding());
                            objUnit.put(mApplicationKey.favFloor(), models.get(position).getFloor());
                            objUnit.put(mApplicationKey.favType(), models.get(position).getUnitType());
                            objUnit.put(mApplicationKey.favUnitname(), models.get(position).getUnitname());
                            objUnit.put(mApplicationKey.favArea(), models.get(position).getArea());
                            objUnit.put(mApplicationKey.favBedroom(), models.get(position).getBedroom());
                            objUnit.put(mApplicationKey.favBathroom(), models.get(position).getBathroom());
                            objUnit.put(mApplicationKey.favPrice(), models.get(position).getPrice());
                            arrFavoriteObject.put(objUnit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mUtils.removeFavoriteObject(arrFavoriteObject, models.get(position).getUnitId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The whole array is serialized and stored, replacing the previous saved
                    // string, so the stored favorites always match the in-memory array.
                    mAllSharedPreferences.edit()
                            .putFavoriteUnit(arrFavoriteObject.toString())
                            .apply();

                    // Show Detail
                    Intent mIntentUnitDetail = new Intent(mContext, UnitDetailActivity.class);
                    // The unit id is the only data passed on; the detail screen gets everything
                    // else from that id.
                    mIntentUnitDetail.putExtra(mApplicationKey.unitId(), models.get(position).getUnitId());
                    startActivity(mIntentUnitDetail);
                } else {
                    callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.home_alert_login()));
                }

            }

            @Override
            public void favoriteItem(int position, ToggleButton favoriteToggle) {
                mUtils.printLog(TAG, "favoriteItem", "true");

                if (favoriteToggle.isChecked()) {
                    if(!mUtils.existsFavoriteList(arrFavoriteObject, models.get(position).getUnitId())) {
                        // The selected background is applied only when a new entry is actually
                        // added; a checked toggle for a unit that is already listed keeps its
                        // current look.
                        mUtils.setBackgroundFavSelected(favoriteToggle, mContext);

                        JSONObject objUnit = new JSONObject();
                        try {
                            objUnit.put(mApplicationKey.favId(), models.get(position).getUnitId());
                            objUnit.put(mApplicationKey.favName(), models.get(position).getUnitType());
                            objUnit.put(mApplicationKey.favBuilding(), models.get(position).getBuilding());
                            objUnit.put(mApplicationKey.favFloor(), models.get(position).getFloor());
                            objUnit.put(mApplicationKey.favType(), models.get(position).getUnitType());
                            objUnit.put(mApplicationKey.favUnitname(), models.get(position).getUnitname());
                            objUnit.put(mApplicationKey.favArea(), models.get(position).getArea());
                            objUnit.put(mApplicationKey.favBedroom(), models.get(position).getBedroom());
                            objUnit.put(mApplicationKey.favBathroom(), models.get(position).getBathroom());
                            objUnit.put(mApplicationKey.favPrice(), models.get(position).getPrice());
                            arrFavoriteObject.put(objUnit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mUtils.setBackgroundFavUnSelect(favoriteToggle, getContext());
                    try {
                        mUtils.removeFavoriteObject(arrFavoriteObject, models.get(position).getUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mUtils.printLog(TAG, "FavoriteUnit", arrFavoriteObject.toString());
                mAllSharedPreferences.edit()
                        .putFavoriteUnit(arrFavoriteObject.toString())
                        .apply();
            }
        });

        // Fetch Api
        fetchApi(initPage);

        // Send Analytics
        mUtils.sendAnalytics(getActivity(),
                analyticKey.getKeyUnitList(),
                analyticKey.getKeyUnitList(),
                analyticKey.propUnit()
        );

        // Button Click
        tvUnitFilter.setOnClickListener(v -> {

            // setTargetFragment lets the dialog call buttonOkClick(towerId, floorId, sortPrice) on
            // this fragment through UnitFilterDialogFragment.OnInputSelected.
            UnitFilterDialogFragment unitFilterDialog = new UnitFilterDialogFragment.Builder()
                    .setProjectId(mProjectId)
                    .setButtonOkText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                    .setButtonCloseText(mUtils.getTextCurrentLanguage(mLanguageKey.button_cancel()))
                    .build();
            unitFilterDialog.setTargetFragment(ProjectUnitFragment.this, 1);
            unitFilterDialog.show(getFragmentManager(), TAG);
        });


    }

    // Each further page is appended to models; the first page is fetched explicitly, not by this
    // listener.
    private EndlessRecyclerOnScrollListener pageListener() {
        return new EndlessRecyclerOnScrollListener(layoutManager){
            @Override
            public void onLoadMore(int current_page) {
                // current_page is supplied by EndlessRecyclerOnScrollListener and is passed
                // unchanged as the request's currentpage.
                mUtils.printLog(TAG, "CurrentPage", String.valueOf(current_page));
                fetchApi(current_page);
            }
        };
    }

    // Call Custom Alert Dialog
    private void callAlertDialog(String alertMessage) {
        // Network callbacks can arrive after the fragment is detached or after its state is saved.
        // Showing a dialog in either state would fail, so the alert is simply dropped.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        oneButtonDialogFragment.setTargetFragment(ProjectUnitFragment.this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    private void fetchApi(int currentpage) {

        // The request is built on a new thread and added to the application's Volley queue. Volley
        // delivers the response and error listeners on the main thread, so setupData and
        // callAlertDialog run there.
        new Thread(() -> {

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getProjectUnitList(), null,
                    response -> {
                        setupData(response);
                    },
                    error -> { callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title())); }) {

                @Override
                public byte[] getBody() {
                    // JSON built by string concatenation, with every value sent as a quoted
                    // string; for example, page 2 is sent as "currentpage": "2", and an unset
                    // tower as "tower_id": "".
                    String body = "{" +
                            "\"" + "api_username" + "\"" + ": " + "\"" + mApi.getApiUser() + "\"" + ","+
                            "\"" + "api_password" + "\"" + ": " + "\"" + mApi.getApiPass() + "\"" + ","+
                            "\"" + "language" + "\"" + ": " + "\"" + mAllSharedPreferences.getCurrentLang() + "\"" + ","+
                            "\"" + "project_id" + "\"" + ": " + "\"" + mProjectId + "\"" + ","+
                            "\"" + "model_id" + "\"" + ": " + "\"" + mModelId + "\"" + ","+
                            "\"" + "tower_id" + "\"" + ": " + "\"" + mTowerId + "\"" + ","+
                            "\"" + "floor_id" + "\"" + ": " + "\"" + mFloorId + "\"" + ","+
                            "\"" + "price" + "\"" + ": " + "\"" + mSortPrice + "\"" + ","+
                            "\"" + "currentpage" + "\"" + ": " + "\"" + currentpage + "\"" + ","+
                            "\"" + "recordperpage" + "\"" + ": " + "\"" + mApi.getRecordPerpage() + "\"" +
                            "}";

                    // Mask the password before logging the body
                    mUtils.printLog(TAG, "post body", body.replace(
                            "\"api_password\": \"" + mApi.getApiPass() + "\"",
                            "\"api_password\": \"***\""));

                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8 and so matches the declared content type.
                    return body.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            //Add the request to the RequestQueue.
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();

    }

    /**
     * When the header does not report success, nothing is added and no alert is shown. A missing
     * header or body key raises a JSONException, which leads to the generic load-error alert.
     */
    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            JSONObject headerObj = response.getJSONObject(mApiKey.header());

            if(mUtils.isResponseSuccess(headerObj)) {
                setupResponseData(response.getJSONArray(mApiKey.body()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    /**
     * Maps each element of the body array to a list model using ApiKey field names. If any element
     * lacks a key, the JSONException ends the loop, so units already added stay in the list and
     * the load-error alert is shown.
     */
    public void setupResponseData(JSONArray body) {
        try {
            if (body.length() > 0) {
                for (int i = 0; i < body.length(); i++) {
                    ProjectUnitListModel unitModel = new ProjectUnitListModel(ViewType.TYPE_UNIT_LIST);

                    JSONObject bodyObj = body.getJSONObject(i);
                    unitModel.setUnitId(bodyObj.getString(mApiKey.getKeyid()));
                    unitModel.setBuilding(bodyObj.getString(mApiKey.building()));
                    unitModel.setFloor(bodyObj.getString(mApiKey.floor()));
                    unitModel.setUnitType(bodyObj.getString(mApiKey.keyType()));
                    unitModel.setUnitname(bodyObj.getString(mApiKey.unitname()));
                    unitModel.setArea(bodyObj.getString(mApiKey.area()));
                    unitModel.setBedroom(bodyObj.getString(mApiKey.bedroom()));
                    unitModel.setBathroom(bodyObj.getString(mApiKey.bathroom()));
                    unitModel.setPrice(bodyObj.getString(mApiKey.price()));

                    models.add(unitModel);
                    adapter.notifyDataSetChanged();
                }
            }

            // This checks the whole accumulated list, not only this page. An empty first page
            // shows "cannot find", while an empty later page, after earlier units were loaded,
            // shows nothing.
            if(models.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    // Lifecycle Init
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No fragment fields are saved. After recreation, the filters return to their empty
        // defaults, while the project, model and type come back from getArguments.
        super.onSaveInstanceState(outState);
        // Save Instance (Fragment level's variables) State here
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore Instance (Fragment level's variables) State here
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Public Interface

    @Override
    public void buttonOkClick(String towerId, String floorId, String sortPrice) {

        mUtils.printLog(TAG, "before condition", "");
        mUtils.printLog(TAG, "buttonOkClick towerId", towerId);
        mUtils.printLog(TAG, "buttonOkClick floorId", floorId);
        mUtils.printLog(TAG, "buttonOkClick sortPrice", sortPrice);

        switch (sortPrice) {
            case "0":
                mSortPrice = "asc";
                break;
            case "1":
                mSortPrice = "asc";
                break;
            case "2":
                mSortPrice = "desc";
                break;
        }

        if(towerId.equalsIgnoreCase("0")) { mTowerId = ""; } else { mTowerId = towerId; }
        if(floorId.equalsIgnoreCase("0")) { mFloorId = ""; } else { mFloorId = floorId; }

        mUtils.printLog(TAG, "After condition", "");
        mUtils.printLog(TAG, "buttonOkClick towerId", mTowerId);
        mUtils.printLog(TAG, "buttonOkClick floorId", mFloorId);
        mUtils.printLog(TAG, "buttonOkClick sortPrice", mSortPrice);

        // Clearing before the refetch makes the filtered result replace the old list instead of
        // being appended to it; a new scroll listener counts the new list's pages from the start.
        models.clear();
        adapter.notifyDataSetChanged();
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(pageListener());
        // Fetch Api
        fetchApi(initPage);
    }

    @Override
    public void buttonOkClick() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }
}
