/*
 * Shows the repair cases of the unit stored in shared preferences as a grid and lets the user
 * close a case by tapping it. onCreate builds the helpers; onCreateView then binds the
 * RecyclerView and starts fetchRepairList. Its Volley response is parsed by responseList into the
 * models list that the adapter reads. A tap posts the case id through callUpdateStatusApi, and
 * responseCloseJob picks the success or failure dialog from the response header. Pressing OK on
 * the success dialog hands this fragment to refreshFragment, while OK on the failure dialog does
 * nothing.
 */
package com.dormetra.customerportal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.MyUnitRepairListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonFailDialogFragment;
import com.dormetra.customerportal.view.model.MyUnitRepairListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog callback interfaces because the dialogs shown by callAlertDialog and
 * callFailAlertDialog name this fragment as their target and report the OK press back through
 * these methods.
 */
public class TabRepairListFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected, OneButtonFailDialogFragment.OnInputSelected{
    private Context mContext;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;

    AllSharedPreferences mAllSharedPreferences;
    Utils mUtils;
    Api mApi;
    private RecyclerView rvRepair;
    private MyUnitRepairListAdapter adapter;
    private ArrayList<MyUnitRepairListModel> models;
    private LinearLayoutManager layoutManager = null;
    /**
     * Read once from shared preferences in initInstances and then sent as unit_id by every
     * fetchRepairList body.
     */
    String mUnitId;
    String TAG = this.getClass().getName();

    public TabRepairListFragment() {}

    /**
     * The argument bundle stays empty, because the unit and customer ids come from shared
     * preferences rather than from arguments.
     */
    public static TabRepairListFragment newInstance() {
        TabRepairListFragment fragment = new TabRepairListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run here, before onCreateView, because initInstances uses the
        // mAllSharedPreferences, mUtils and mContext that it creates.
        init(savedInstanceState);

        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }
    }


    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_repair_list, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    /**
     * Creates the helpers and the shared preferences used by this fragment.
     * **/
    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        // The context comes from Contextor, not from the hosting activity. It feeds the
        // preferences, the adapter, the layout manager and the resource lookup.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    /**
     * Binds the views, sets up the repair list and loads its data.
     * **/
    @SuppressLint("WrongViewCast")
    private void initInstances(View view, Bundle savedInstanceState) {
        rvRepair = view.findViewById(R.id.rvRepair);
        mUnitId = mAllSharedPreferences.getMyUnitId();
        models = new ArrayList<>();
        adapter = new MyUnitRepairListAdapter(mContext, models);
        // The column count is a resource integer, so it can differ between resource qualifiers; a
        // value of 2 puts two cases in each row.
        int grid_column_repair = mContext.getResources().getInteger(R.integer.grid_column_repair);
        mUtils.printLog(TAG, "Grid Column", String.valueOf(grid_column_repair));
        layoutManager = new GridLayoutManager(mContext, grid_column_repair);
        rvRepair.addItemDecoration(new SpacesItemDecoration(5));
        rvRepair.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so a data
        // change does not force it to measure itself again.
        rvRepair.setHasFixedSize(true);
        rvRepair.setAdapter(adapter);

        // The request is queued asynchronously, so the grid stays empty until responseList fills
        // models and notifies the adapter.
        fetchRepairList();

        adapter.setOnClickListener(position -> {
            //api update status
            String caseId = models.get(position).getCaseId();
            callUpdateStatusApi(caseId);
        });


    }

    private void callUpdateStatusApi(String caseId) {
        // The thread only builds the request and adds it to the queue. Volley runs the network
        // call on its own threads and calls responseCloseJob or the error listener on the main
        // thread.
        new Thread(() -> {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitRepairCloseJob(), null,
                    TabRepairListFragment.this:: responseCloseJob,
                    error -> {
                        // handle error response
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {
                    // Volley calls getBody when it sends the request, so this string carries the
                    // API credentials and the tapped case id.
                    final String requestBody =
                            "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"defect_id\": \"" + caseId + "\"" +
                            "}";
                    // the password is masked in the log
                    mUtils.printLog(TAG,"callUpdateStatusApi post body", requestBody.replace(
                            "\"api_password\": \"" + mApi.getApiPass() + "\"", "\"api_password\": \"***\""));
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the declared content type.
                    return requestBody.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            // Add the request to the RequestQueue.
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }

    private void responseCloseJob(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            // If the header object is missing, the JSONException is only printed, so no dialog
            // appears for that response.
            JSONObject objHeader = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(objHeader)){
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.project_alert_bookingcomplete()));
            }else {
                callFailAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.project_alert_bookingfail()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void callAlertDialog(String strMessage){
        // Showing a dialog after the fragment is detached or after its state is saved would fail
        // in the FragmentManager. The alert is therefore dropped, for example when a response
        // arrives after the user has left the screen.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(strMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // With this fragment as target and request code 1, the dialog can reach buttonOkClick. TAG
        // is used as the dialog's fragment tag.
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    private void callFailAlertDialog(String strMessage) {
        // Same guard as callAlertDialog. This dialog reports OK through oneButtonFailOkClick,
        // which does nothing.
        if (!isAdded() || isStateSaved()) return;
        OneButtonFailDialogFragment dialogFailFragment = new OneButtonFailDialogFragment.Builder()
                .setAlertMessage(strMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialogFailFragment.setTargetFragment(this, 1);
        dialogFailFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Requests the repair list for the stored customer ref id and mUnitId,
     * and responseList handles the result.
     */
    private void fetchRepairList(){
        new Thread(() -> {
            // On a network or server error the failure dialog shows the not-loaded text, then a
            // new line and the error title.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitRepairList(), null,
                    TabRepairListFragment.this::responseList,
                    error -> {
                        // handle error response
                        callFailAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
                    }) {
                @Override
                public byte[] getBody() {
                    // customer_id is read from preferences each time the body is built, while
                    // unit_id uses the value captured in initInstances.
                    final String requestBody =
                            "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                                    "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                                    "\"customer_id\": \"" + mAllSharedPreferences.getCustomerRefId() + "\"," +
                                    "\"unit_id\": \"" + mUnitId + "\"" + "}";
                    // the password is masked in the log
                    mUtils.printLog(TAG,"post body", requestBody.replace(
                            "\"api_password\": \"" + mApi.getApiPass() + "\"", "\"api_password\": \"***\""));
                    return requestBody.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Add the request to the RequestQueue.
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }

    private void responseList(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            // A response without a header object throws here and falls to the catch, which shows
            // the load-error dialog.
            JSONObject objHeader = response.getJSONObject(mApiKey.header());

            // When the header reports failure, nothing is shown and the grid stays as it was.
            if (mUtils.isResponseSuccess(objHeader)){
                //... success condition

                JSONArray jsonMyUnitRepair = response.getJSONArray(mApiKey.body());
                // Every element must hold each key read below as a string. A missing key throws
                // JSONException and ends the loop, keeping the cases added before it.
                if (jsonMyUnitRepair.length() > 0) {
                    for (int i=0; i<jsonMyUnitRepair.length(); i++){
                        mUtils.printLog(TAG,"case_id", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.case_id()));
                        mUtils.printLog(TAG,"case_no", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.case_no()));
                        mUtils.printLog(TAG,"topic", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.topic()));
                        mUtils.printLog(TAG,"detail", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.detail()));
                        mUtils.printLog(TAG,"getKeystatus", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.getKeystatus()));
                        mUtils.printLog(TAG,"update_date", jsonMyUnitRepair.getJSONObject(i).getString(mApiKey.update_date()));

                        // Each case becomes one TYPE_REPAIR_LIST model holding the six fields
                        // logged above.
                        MyUnitRepairListModel myunitRepairDetailModel = new MyUnitRepairListModel(ViewType.TYPE_REPAIR_LIST);
                        JSONObject jsonObjectUnitRepairListDetail = jsonMyUnitRepair.getJSONObject(i);
                        myunitRepairDetailModel.setCaseId(jsonObjectUnitRepairListDetail.getString(mApiKey.case_id()));
                        myunitRepairDetailModel.setCaseNo(jsonObjectUnitRepairListDetail.getString(mApiKey.case_no()));
                        myunitRepairDetailModel.setTopic(jsonObjectUnitRepairListDetail.getString(mApiKey.topic()));
                        myunitRepairDetailModel.setDetail(jsonObjectUnitRepairListDetail.getString(mApiKey.detail()));
                        myunitRepairDetailModel.setIssueStatus(jsonObjectUnitRepairListDetail.getString(mApiKey.getKeystatus()));
                        myunitRepairDetailModel.setUpdateDate(jsonObjectUnitRepairListDetail.getString(mApiKey.update_date()));


                        // Cases are appended to the existing models list, and the adapter is
                        // notified after each append rather than once at the end.
                        models.add(myunitRepairDetailModel);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The check tests the list, not the array length. A success header with body []
                // shows the cannot-find dialog only when no cases were added before.
                if(models.isEmpty()){
                    callFailAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callFailAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so a recreated view reruns initInstances and fetches the list
        // again.
        super.onSaveInstanceState(outState);
    }
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void buttonOkClick() {
        //refresh fragment
        mUtils.refreshFragment(getFragmentManager().beginTransaction(), this);
    }

    @Override
    public void oneButtonFailOkClick() {

    }
}
