/*
 * Lists the floor-plan models of one project in a grid and opens the detail screen for a tapped
 * model. newInstance stores the project id, and onCreateView binds the list and requests page
 * zero. setupData checks the response header before setupResponseData appends each model to the
 * adapter's list. Each failure path (network error, unsuccessful header, malformed JSON or no
 * models) ends in callAlertDialog, which shows a one-button dialog targeted back at this fragment.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.ModelListAdapter;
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
import com.dormetra.customerportal.view.model.ModelListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailModelFragment extends androidx.fragment.app.Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Used as the log tag, the dialog tag and the back-stack name.
     */
    String TAG = getClass().getName();

    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    Utils mUtils;
    private AnalyticKey analyticKey;
    Api mApi;
    private Context mContext;
    AllSharedPreferences mAllSharedPreferences;

    String mProjectId;

    private RecyclerView recyclerView;
    private ModelListAdapter adapter;

    /**
     * Declared as LinearLayoutManager but assigned a GridLayoutManager, which extends it.
     */
    private LinearLayoutManager layoutManager= null;

    private TextView tvToolbar;

    private ArrayList<ModelListModel> models;

    /**
     * Page index sent with the request. Nothing here changes it, so it stays 0 and only the first
     * recordperpage models are requested.
     */
    private int currentPage = 0;


    public static ProjectDetailModelFragment newInstance(String projectId) {
        ProjectDetailModelFragment mProjectDetailModelFragment = new ProjectDetailModelFragment();
        Bundle args = new Bundle();

        args.putString(mApplicationKey.projectId(), projectId);

        mProjectDetailModelFragment.setArguments(args);
        return mProjectDetailModelFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // The restore and save hooks do nothing, so a recreated fragment rereads its argument and
        // fetches again.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_project_gallery, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    private void initInstances(View rootView, Bundle savedInstanceState) {

        if (getArguments() != null ) {
            // Without arguments mProjectId stays null and is sent as the text "null".
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }

        // The toolbar title belongs to the host activity's layout.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);

        recyclerView = rootView.findViewById(R.id.rvProjectGallery);

        // The adapter keeps this list, and setupResponseData adds to the same instance.
        models = new ArrayList<>();
        adapter = new ModelListAdapter(mContext,models);


        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_plan()));

        // setupView must run after the adapter exists, since it attaches the adapter and its click
        // listener.
        setupView();

        fetchApi(currentPage);

        mUtils.sendAnalytics(getActivity(),analyticKey.getKeyModelList(), analyticKey.getKeyModelList(), analyticKey.propModel());
    }

    private void setupView() {


        mUtils.printLog(TAG,"Screen width", String.valueOf(mUtils.getScreenWidth(mContext)));

        // The column count comes from a helper; the screen width logged above is only printed.
        layoutManager = new GridLayoutManager(mContext, mUtils.getModelGridColumn());
        // Adds a spacing of 5 between grid cells through the decoration; one decoration is added
        // each time the view is created.
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        // Position indexes models, the same list the adapter shows. The tapped model's id becomes
        // the detail fragment's argument, and the back stack lets Back return to the grid.
        adapter.setOnClickListener(position -> {
            mUtils.printLog(TAG,"Click Item", models.get(position).getModelId());
            mUtils.printLog(TAG,"Click Item", models.get(position).getModelType());


            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.registerContentContainer, ProjectDetailModelDetailFragment.newInstance(mProjectId,models.get(position).getModelId()))
            .addToBackStack(TAG)
            .commit();
        });
    }

    private void fetchApi(int currentPage) {
        // The parameter shadows the field, so the lambda captures the value passed in, which is 0
        // here.
        Thread thread = new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getProjectModelList(), null,
                    response -> {
                        setupData(response);
                    }, error -> {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+ mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }) {
                @Override
                public byte[] getBody() {
                    // currentpage and recordperpage are sent as quoted strings, so page 0 becomes
                    // "0".
                    String param = "{"
                            +"\"api_username\": "+"\""+mApi.getApiUser()+"\","
                            + "\"api_password\": "+"\""+mApi.getApiPass()+"\","
                            + "\"language\": "+"\""+mAllSharedPreferences.getCurrentLang()+"\","
                            + "\"project_id\": "+"\""+mProjectId+"\","
                            + "\"currentpage\": "+"\""+currentPage+"\","
                            + "\"recordperpage\": "+"\""+mApi.getRecordPerpage()+"\""
                            +"}";
                    return param.getBytes();
                }

                @Override
                public String getBodyContentType() {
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
            if (mUtils.isResponseSuccess(header)) {
                // Here body is an array of models, unlike the detail screen, where it is an
                // object.
                setupResponseData(response.getJSONArray(mApiKey.body()));
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+ mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+ mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void setupResponseData(JSONArray jsonArray) {
        try {
            // Each model is added as soon as it parses. A missing key stops the loop, keeping the
            // earlier models and showing the load-failure dialog.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelListModel mModelListModel = new ModelListModel(ViewType.TYPE_MODEL_LIST);
                    JSONObject obj = jsonArray.getJSONObject(i);
                    mModelListModel.setModelId(obj.getString(mApiKey.getKeyid()));
                    mModelListModel.setModelType(obj.getString(mApiKey.keyType()));
                    mModelListModel.setModelArea(obj.getString(mApiKey.area()));
                    mModelListModel.setBedRoom(obj.getString(mApiKey.bedroom()));
                    mModelListModel.setBathRoom(obj.getString(mApiKey.bathroom()));
                    mModelListModel.setPrice(obj.getString(mApiKey.price()));
                    JSONObject objectImage = obj.getJSONObject(mApiKey.image());
                    mModelListModel.setImage640(objectImage.getString(mApiKey.image640()));

                    models.add(mModelListModel);
                    adapter.notifyDataSetChanged();
                }
            }
            // Checks the accumulated list rather than the array, so a zero-length response shows
            // the not-found message.
            if (models.isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+ mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }


    private void callAlertDialog(String message) {
        // Responses can arrive after the fragment has been removed; this check keeps the dialog
        // from being shown through a fragment that is no longer attached.
        if (!isAdded()) return;
        FragmentManager fm = getFragmentManager();
        OneButtonDialogFragment alertDialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Targets this fragment with request code 1 so that the dialog can reach buttonOkClick
        // through OnInputSelected.
        alertDialog.setTargetFragment(ProjectDetailModelFragment.this, 1);
        alertDialog.show(fm, TAG);
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void buttonOkClick() {

    }
}
