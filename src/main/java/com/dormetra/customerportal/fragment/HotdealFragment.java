/*
 * Shows hot-deal listings in a grid, fetched from the server. When the view is built, an adapter
 * is bound to an empty list and a POST request asks for one page of deals. Each returned row is
 * parsed into a model, appended to that same list and the adapter refreshed. Tapping a cell opens
 * the detail screen with that row's id. A non-success header, malformed JSON or an empty result
 * shows a localized one-button dialog, and request errors go to a utility alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.adapter.HotdealAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.HotdealListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotdealFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Taken from the runtime class name; used as the log tag and as the tag under which the alert
     * dialog is shown.
     */
    private String TAG = getClass().getName();

    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private ApplicationKey mApplicationKey;
    AllSharedPreferences mAllSharedPreferences;

    private AnalyticKey analyticKey;

    Api mApi;
    private Context mContext;

    private Toolbar toolbar;
    private TextView tvToolbar;

    private RecyclerView rvHotdeal;

    private HotdealAdapter mHotdealAdapter;
    /**
     * The same list instance is handed to the adapter, so rows appended in setupResponseData are
     * what the grid shows and what the click handler indexes by position; it is null until
     * onCreateView runs.
     */
    private ArrayList<HotdealListModel> mHotdealListModel;

    /**
     * Sent as the currentpage field of the request body; nothing in this class changes it, so each
     * fetch asks for page 0.
     */
    int currentPage = 0;

    /**
     * Takes no parameters; the attached Bundle is empty.
     */
    public static HotdealFragment newInstance() {
        HotdealFragment fragment = new HotdealFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers built here in onCreate must exist before onCreateView, because initInstances
        // uses mUtils, mLanguageKey and mApplicationKey straight away.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_hotdeal, container, false);
        initInstances(fragmentView, savedInstanceState);
        return fragmentView;
    }

    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mApplicationKey = new ApplicationKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();

        // The context comes from the Contextor singleton, not the hosting activity; it is reused
        // for preferences, the adapter, the layout manager and the detail intent.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        toolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        tvToolbar = rootView.findViewById(R.id.hotDealToolbarTitle);
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.home_title_hotdeal()));

        rvHotdeal = rootView.findViewById(R.id.rvHotdeal);

        mHotdealListModel = new ArrayList<HotdealListModel>();

        mHotdealAdapter = new HotdealAdapter(mContext,mHotdealListModel);

        // The column count is whatever mUtils.getModelGridColumn returns, so the grid width is set
        // outside this class.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(mContext,mUtils.getModelGridColumn());

        // Adds a SpacesItemDecoration built with 5 as its spacing between grid cells.
        rvHotdeal.addItemDecoration(new SpacesItemDecoration(5));

        rvHotdeal.setLayoutManager(gridLayoutManager);
        rvHotdeal.setHasFixedSize(true);
        rvHotdeal.setAdapter(mHotdealAdapter);

        // The position indexes mHotdealListModel directly, so it relies on the adapter showing
        // that list in the same order. The detail activity must read the id under the key from
        // mApplicationKey.projectId().
        mHotdealAdapter.setOnItemClickListener(position -> {
            mUtils.printLog(TAG,"adapter click",mHotdealListModel.get(position).getHotdealId());
            Intent hotdealDetailIntent = new Intent(mContext, HotdealDetailActivity.class);
            hotdealDetailIntent.putExtra(mApplicationKey.projectId(), mHotdealListModel.get(position).getHotdealId());
            startActivity(hotdealDetailIntent);
        });

        // The fetch starts only after the adapter is attached, so parsed rows land in a list that
        // is already bound.
        fetchApi();

        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyHotdealList(), analyticKey.getKeyHotdealList(), analyticKey.propHotdeal());
    }

    private void fetchApi() {
        new Thread(() -> {
            // The jsonRequest argument is null because getBody is overridden below to supply the
            // body. Success goes to setupData, and any Volley error goes to
            // mUtils.alertMessageNotLoadData.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getHotdealList(), null,
                    this::setupData
                    , error -> mUtils.alertMessageNotLoadData()) {
                // Sends credentials, language and paging as a JSON body
                @Override
                public byte[] getBody() {

                    // Every value, numbers included, is written as a JSON string; for example,
                    // with currentPage 0 the body contains "currentpage": "0".
                    String body = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "\"currentpage\": \"" + currentPage + "\"," +
                            "\"recordperpage\": \"" + mApi.getRecordPerpage() + "\"" +
                            "}";

                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as JSON so the server parses the bytes from getBody as
                    // such.
                    return "application/json; charset=utf-8";
                }
            };

            // The request is only built on the new thread; the queue held by MainApplication
            // dispatches it.
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }

    public void setupData(JSONObject response) {
        try {
            // A missing header or body key throws JSONException, which leads to the same two-line
            // localized dialog as a header that mUtils.isResponseSuccess rejects.
            JSONObject header = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(header)) {
                mUtils.printLog(TAG, "Response", response.toString());
                JSONArray body = response.getJSONArray(mApiKey.body());

                setupResponseData(body);
            } else {
                String notLoadApi = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi());
                String tryAgain = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
                callAlertDialog(notLoadApi + "\n" + tryAgain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String notLoadApi = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi());
            String tryAgain = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
            callAlertDialog(notLoadApi + "\n" + tryAgain);
        }
    }

    private void setupResponseData(JSONArray body) {
        try {
            // An empty array skips the loop and falls through to the empty-list check below.
            if (body.length() > 0) {

                for (int i = 0; i < body.length(); i++) {
                    // Every key read below must be present, including the nested image object with
                    // its image640 entry. A missing key throws and stops the loop, but rows
                    // already appended stay in the list and on screen.
                    HotdealListModel hotdealListModel = new HotdealListModel(ViewType.TYPE_HOTDEAL_LIST);

                    JSONObject rowBody = body.getJSONObject(i);

                    hotdealListModel.setHotdealId(rowBody.getString(mApiKey.getKeyid()));
                    hotdealListModel.setHotdealProjectName(rowBody.getString(mApiKey.project_name()));
                    hotdealListModel.setHotdealType(rowBody.getString(mApiKey.keyType()));
                    hotdealListModel.setHotdealArea(rowBody.getString(mApiKey.area()));
                    hotdealListModel.setHotdealBedroom(rowBody.getString(mApiKey.bedroom()));
                    hotdealListModel.setHotdealBathroom(rowBody.getString(mApiKey.bathroom()));
                    hotdealListModel.setHotdealPrice(rowBody.getString(mApiKey.price()));
                    hotdealListModel.setImage640(rowBody.getJSONObject(mApiKey.image()).getString(mApiKey.image640()));

                    mHotdealListModel.add(hotdealListModel);
                    mHotdealAdapter.notifyDataSetChanged();

                }
            }

            // The whole list is checked, not just this response. Since fetchApi runs once per
            // created view and the list starts empty, it is empty only when the server returned no
            // rows.
            if (mHotdealListModel.isEmpty()) {
                String notFound = mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind());
                callAlertDialog(notFound);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A malformed row reports through the utility alert, not through the dialog used for
            // header failures.
            mUtils.alertMessageNotLoadData();
        }
    }

    private void callAlertDialog(String message) {
        // The response can arrive after the fragment is detached, when getFragmentManager has no
        // manager to show the dialog on, so the dialog is skipped in that case.
        if (!isAdded()) return;
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // This fragment, which implements OnInputSelected, is set as the dialog's target with
        // request code 1, so the dialog can call back into it.
        oneButtonDialogFragment.setTargetFragment(HotdealFragment.this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void buttonOkClick() {

    }
}
