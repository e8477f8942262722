/*
 * Lists the customer's units in a grid and opens a unit's menu when one is tapped. onCreate builds
 * helpers and the preferences wrapper; onCreateView inflates the layout, and initInstances wires a
 * fresh model list and adapter to the RecyclerView, installs the click handler and starts
 * fetchApi. The POST reply flows through setupData, which checks the header, to setupResponseData,
 * which turns each element of the body array into a MyUnitListModel and refreshes the adapter. A
 * tap stores the unit's contract id, later read by MyUnitContractDetailFragment, and its unit id,
 * then replaces the content container with MyUnitMenuFragment. Load errors and an empty list are
 * reported through a one-button dialog.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.MyUnitListAdapter;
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
import com.dormetra.customerportal.view.model.MyUnitListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    private String TAG=getClass().getName();

    private RecyclerView rvMyUnit;
    private TextView tvToolbar;
    private Toolbar toolbar;

    private MyUnitListAdapter adapter;
    /**
     * The click handler indexes this list by adapter position, and setupResponseData only appends
     * to it in response order.
     */
    private ArrayList<MyUnitListModel> models;
    /**
     * Declared as LinearLayoutManager but assigned a GridLayoutManager, which is a subclass of it.
     */
    private LinearLayoutManager layoutManager = null;

    private Context mContext;

    AllSharedPreferences mAllSharedPreferences;
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private Utils mUtils;
    Api mApi;

    private AnalyticKey analyticKey;


    //Newe Instance Fragemnt
    public static MyUnitFragment newInstance() {
        MyUnitFragment fragment = new MyUnitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //life cycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**** Restore Fragment Instance ****/
        init(savedInstanceState);
        if(savedInstanceState!= null){
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        /**** Inflate the layout for this fragment ****/
        View view = inflater.inflate(R.layout.fragment_myunit, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState){
        mApplicationKey = new ApplicationKey();
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils=new Utils();
        mApi= new Api();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);


    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);


        /**** RecyclerView Settings ****/
        rvMyUnit = rootView.findViewById(R.id.rvMyUnit);
        // A new list and adapter are made on each view creation, so returning from the back stack
        // starts empty and is filled again by the refetch below.
        models = new ArrayList<>();
        adapter = new MyUnitListAdapter(mContext, models);

        // The column count comes from an integer resource, so it can differ by device
        // configuration; the value is logged for checking.
        int columnNo = mContext.getResources().getInteger(R.integer.grid_column_model);
        mUtils.printLog(TAG,"Grid Column", String.valueOf(columnNo));

        layoutManager = new  GridLayoutManager(mContext, columnNo);

        rvMyUnit.addItemDecoration(new SpacesItemDecoration(5));
        rvMyUnit.setLayoutManager(layoutManager);
        rvMyUnit.setHasFixedSize(true);
        rvMyUnit.setAdapter(adapter);

        // Tapping a unit stores its ids and opens its menu, titled with type and name; a unit of
        // type Condo named A-101 gets "Condo | A-101".
        adapter.setOnItemClickListener(position -> {
            // The unit id is removed and then written again, and each of the three edits is
            // applied on its own.
            mAllSharedPreferences.edit().removeMyUnitId().apply();
            mAllSharedPreferences.edit().putContractId(models.get(position).getContractId()).apply();
            mAllSharedPreferences.edit().putMyUnitId(models.get(position).getMyUnitId()).apply();
            String unit_detail = models.get(position).getUnitType()+ " | "+ models.get(position).getUnitName();
            // Adding the transaction to the back stack lets Back return to this list, which then
            // recreates its view and fetches again.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.registerContentContainer,MyUnitMenuFragment.newInstance(unit_detail))
                    .addToBackStack(TAG).commit();
        });

        fetchApi();

        // Unlike the detail screen, the list key is sent without any id appended.
        mUtils.sendAnalytics(getActivity(),analyticKey.getKeyContractList(),analyticKey.getKeyContractList(),analyticKey.propContract());

    }


    private void fetchApi(){
        Thread thread = new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitList(), null,
                    this::setupData, error -> {
                        // The message is the not-loaded text, a line break, then the alert title
                        // text; setupData and setupResponseData build the same message for their
                        // failures.
                        String message = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
                        callAlertDialog(message);
                    }
                    ) {
                @Override
                public byte[] getBody() {
                    // Same body as the contract detail request minus contract_id; with user u,
                    // password p, language en and customer c1 it reads {"api_username":
                    // "u","api_password": "p","language": "en","customer_id": "c1"}.
                    String bodyStr = "{" +
                            "\"api_username\": \""+mApi.getApiUser()+"\","+
                            "\"api_password\": \""+mApi.getApiPass()+"\","+
                            "\"language\": \""+mAllSharedPreferences.getCurrentLang()+"\","+
                            "\"customer_id\": \""+mAllSharedPreferences.getCustomerRefId()+"\""+
                            "}";

                    // Leave the password out of the log
                    String logStr = bodyStr.replace("\"api_password\": \""+mApi.getApiPass()+"\",", "");
                    // Logged with Log.d under the tag "!!!" rather than printLog, after the
                    // password pair is stripped as in the detail screen.
                    Log.d("!!!","post body"+logStr);

                    return bodyStr.getBytes();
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

    private void setupData(JSONObject response){
        try {
            mUtils.printLog(TAG,"response",response.toString());

            JSONObject header = response.getJSONObject(mApiKey.header());

            if(mUtils.isResponseSuccess(header)){
                // Here the body must be a JSON array; an object or missing body throws and shows
                // the load error.
                JSONArray data= response.getJSONArray(mApiKey.body());
                setupResponseData(data);
            }else{
                String message = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
                callAlertDialog(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            String message = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
            callAlertDialog(message);
        }
    }

    /**
     * Every field is read with getString, so a missing key throws and stops the loop: rows added
     * before it stay in the list and the load error dialog is shown.
     */
    public void setupResponseData(JSONArray data) {
        try {
            if(data.length()>0){
                for (int i=0;i<data.length();i++){
                    MyUnitListModel model = new MyUnitListModel(ViewType.TYPE_MYUNIT_LIST);
                    JSONObject item=data.getJSONObject(i);

                    model.setMyUnitId(item.getString(mApiKey.getKeyid()));
                    model.setProjectName(item.getString(mApiKey.project_name()));
                    model.setLocation(item.getString(mApiKey.getKeylocation()));
                    model.setUnitType(item.getString(mApiKey.unit_type()));
                    model.setUnitName(item.getString(mApiKey.unit_name()));
                    model.setContractId(item.getString(mApiKey.contract_id()));
                    model.setFloor(item.getString(mApiKey.floor()));

                    models.add(model);

                    // The adapter is notified after every append, so it refreshes once per
                    // element.
                    adapter.notifyDataSetChanged();

                }
            }

            // This also catches an empty body: [] skips the loop, leaves models empty and shows
            // the cannot-find message.
            if(models.isEmpty()){
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            String message = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
            callAlertDialog(message);
        }

    }

    private void callAlertDialog(String message){
        // Showing a dialog when detached or after state is saved would commit a transaction the
        // FragmentManager rejects, so the message is dropped instead, not queued.
        if (!isAdded() || isStateSaved()) return;

        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();

        // Registers this fragment as the dialog's target with request code 1.
        dialogFragment.setTargetFragment(MyUnitFragment.this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    @Override
    public void buttonOkClick() {

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore Instance State Here
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save Instance State Here
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once in initInstances, so the shared toolbar title is
        // restored after another screen has changed it.
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_title()));
    }

}
