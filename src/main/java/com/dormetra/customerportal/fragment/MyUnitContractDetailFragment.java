/*
 * Shows the details of one contract: the fragment inflates its layout, resolves its views, then
 * posts a request for the contract whose id is stored in shared preferences and fills the text
 * views from the reply. Setup runs in two steps: onCreate builds the helper objects and the
 * preferences wrapper, and onCreateView then calls initInstances, which depends on them and starts
 * fetchApi. fetchApi queues a Volley POST whose JSON body carries the API credentials, current
 * language, customer reference and contract id. The reply goes to setupData, which checks the
 * header and hands the body object to setupResponseData. The contract id read here is the one
 * MyUnitFragment stores when a list item is tapped.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitContractDetailFragment extends Fragment {

    String TAG=getClass().getName();

    /**
     * Taken from the Contextor singleton in init rather than from the host activity; used for
     * resources, the preferences wrapper and the default profile drawable.
     */
    private Context mContext;
    AllSharedPreferences mAllSharedPreferences;
    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    Utils mUtils;
    Api mApi;
    private AnalyticKey analyticKey;

    /**
     * Each value view is paired with a label view: setupResponseData fills labels with text in the
     * current language and values with fields of the response body.
     */
    private TextView tvToolbar,tvUsername,tvlogout,tvContractNameLabel,tvContractName,tvContractBookingNoLabel,tvContractBookingNo,
            tvContractContractNumberLabel,tvContractContractNumber,tvContractContractDateLabel,tvContractContractDate,
            tvContractIdLabel,tvContractId,tvContractPlanDetailTitle,tvContractProjectNameLabel,tvContractProjectName,
            tvContractBookingDateLabel,tvContractBookingDate,tvContractRoomPlanLabel,tvContractRoomPlan,
            tvContractHouseNumberLabel,tvContractHouseNumber,tvContractModelNameLabel,tvContractModelName;
    private ImageView ivProfile;

    //Newe Instance Fragemnt
    public static MyUnitContractDetailFragment newInstance() {
        // The arguments bundle stays empty because every input, such as the contract id, is read
        // from preferences instead.
        MyUnitContractDetailFragment fragment = new MyUnitContractDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //life cycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run here, before onCreateView, because initInstances uses the helpers and
        // preferences it creates.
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
        View view = inflater.inflate(R.layout.fragment_myunit_contractdetail, container, false);
        // initInstances runs on every view creation, so each time the view is rebuilt, for example
        // when returning from the back stack, the contract is fetched again.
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
        // Supplies the language, customer reference, contract id and profile picture used below
        // and in the request body.
        mAllSharedPreferences = new AllSharedPreferences(mContext);


    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // The toolbar title lives in the host activity's layout, not this fragment's, so it is
        // looked up through getActivity(); the fragment must already be attached.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        ivProfile = rootView.findViewById(R.id.ivProfile);
        tvUsername = rootView.findViewById(R.id.tvUsername);
        tvlogout = rootView.findViewById(R.id.tvlogout);
        tvContractNameLabel = rootView.findViewById(R.id.tvContractNameLabel);
        tvContractName = rootView.findViewById(R.id.tvContractName);
        tvContractBookingNoLabel = rootView.findViewById(R.id.tvContractBookingNoLabel);
        tvContractBookingNo = rootView.findViewById(R.id.tvContractBookingNo);
        tvContractContractNumberLabel = rootView.findViewById(R.id.tvContractContractNumberLabel);
        tvContractContractNumber = rootView.findViewById(R.id.tvContractContractNumber);
        tvContractContractDateLabel = rootView.findViewById(R.id.tvContractContractDateLabel);
        tvContractContractDate = rootView.findViewById(R.id.tvContractContractDate);
        tvContractIdLabel = rootView.findViewById(R.id.tvContractIdLabel);
        tvContractId = rootView.findViewById(R.id.tvContractId);
        tvContractPlanDetailTitle = rootView.findViewById(R.id.tvContractPlanDetailTitle);
        tvContractProjectNameLabel = rootView.findViewById(R.id.tvContractProjectNameLabel);
        tvContractProjectName = rootView.findViewById(R.id.tvContractProjectName);
        tvContractBookingDateLabel = rootView.findViewById(R.id.tvContractBookingDateLabel);
        tvContractBookingDate = rootView.findViewById(R.id.tvContractBookingDate);
        tvContractRoomPlanLabel = rootView.findViewById(R.id.tvContractRoomPlanLabel);
        tvContractRoomPlan = rootView.findViewById(R.id.tvContractRoomPlan);
        tvContractHouseNumberLabel = rootView.findViewById(R.id.tvContractHouseNumberLabel);
        tvContractHouseNumber = rootView.findViewById(R.id.tvContractHouseNumber);
        tvContractModelNameLabel = rootView.findViewById(R.id.tvContractModelNameLabel);
        tvContractModelName = rootView.findViewById(R.id.tvContractModelName);

        // This screen hides the username and logout views that the layout includes.
        tvUsername.setVisibility(View.GONE);
        tvlogout.setVisibility(View.GONE);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_title_contractdetail()));
        // An empty stored picture value falls back to a bundled drawable drawn as a circle;
        // otherwise glideSetupProfilePicture loads the stored picture.
        if(mAllSharedPreferences.getProfilePicture().isEmpty()){
            mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.images6), ivProfile);
        }
        else{
            mUtils.glideSetupProfilePicture(ivProfile);
        }

        // The request completes asynchronously, so analytics below is sent right away, not after
        // the reply arrives.
        fetchApi();

        // The contract-detail key with the stored contract id appended is passed as both of the
        // first two arguments, so each contract is tracked under its own name.
        mUtils.sendAnalytics(getActivity(),analyticKey.getKeyContractDetail()+mAllSharedPreferences.getContractId()
        ,analyticKey.getKeyContractDetail()+mAllSharedPreferences.getContractId(),analyticKey.propContract());

    }

    private void fetchApi(){
        // The thread only builds the request and hands it to the application's queue, then ends.
        Thread thread = new Thread(() -> {
            // A success reply goes to setupData; any Volley error shows the generic not-loaded
            // alert.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitContractDetail(), null, this::setupData, error -> mUtils.alertMessageNotLoadData()) {
                @Override
                public byte[] getBody() {
                    // The body is built by string concatenation, inserting each value between
                    // quotes as-is; with user u, password p, language en, customer c1 and contract
                    // k9 it reads {"api_username": "u","api_password": "p","language":
                    // "en","customer_id": "c1","contract_id": "k9"}.
                    String bodyStr = "{" +
                            "\"api_username\": \""+mApi.getApiUser()+"\","+
                            "\"api_password\": \""+mApi.getApiPass()+"\","+
                            "\"language\": \""+mAllSharedPreferences.getCurrentLang()+"\","+
                            "\"customer_id\": \""+mAllSharedPreferences.getCustomerRefId()+"\","+
                            "\"contract_id\": \""+mAllSharedPreferences.getContractId()+"\""+
                            "}";

                    // Leave the password out of the log
                    String logStr = bodyStr.replace("\"api_password\": \""+mApi.getApiPass()+"\",", "");
                    // logStr removes the password pair together with its trailing comma, so the
                    // example above is logged as {"api_username": "u","language": "en",...}.
                    mUtils.printLog(TAG,"post body",logStr);

                    // getBytes() uses the platform default charset, which on Android is UTF-8 and
                    // so matches the content type declared below.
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

            // A reply without a header object throws JSONException and ends in the not-loaded
            // alert.
            JSONObject header = response.getJSONObject(mApiKey.header());

            if(mUtils.isResponseSuccess(header)){
                // On this endpoint the body must be a single JSON object; an array or missing body
                // throws and shows the alert.
                JSONObject jsonObject = response.getJSONObject(mApiKey.body());
                setupResponseData(jsonObject);

            }else{
                mUtils.alertMessageNotLoadData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    /**
     * Sets each label and then its value in turn, reading values with getString, which throws when
     * a key is missing.
     */
    private void setupResponseData(JSONObject jsonObject){
        try {
            tvContractNameLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractor()));
            tvContractName.setText(jsonObject.getString(mApiKey.fullname()));
            tvContractBookingNoLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_bookingno()));
            tvContractBookingNo.setText(jsonObject.getString(mApiKey.booking_number()));
            tvContractContractNumberLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractno()));
            tvContractContractNumber.setText(jsonObject.getString(mApiKey.contract_number()));
            tvContractContractDateLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractdate()));
            tvContractContractDate.setText(jsonObject.getString(mApiKey.contract_date()));
            tvContractIdLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractid()));
            tvContractId.setText(jsonObject.getString(mApiKey.contract_id()));
            tvContractPlanDetailTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_plandetail()));
            tvContractProjectNameLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_projectname()));
            tvContractProjectName.setText(jsonObject.getString(mApiKey.project_name()));
            tvContractBookingDateLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_bookingdate()));
            tvContractBookingDate.setText(jsonObject.getString(mApiKey.booking_date()));
            tvContractRoomPlanLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_plan()));
            tvContractRoomPlan.setText(jsonObject.getString(mApiKey.unit_number()));
            tvContractHouseNumberLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_houseno()));
            tvContractHouseNumber.setText(jsonObject.getString(mApiKey.house_number()));
            tvContractModelNameLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_model()));
            tvContractModelName.setText(jsonObject.getString(mApiKey.unit_type()));



        } catch (JSONException e) {
            // Unlike setupData, no alert is shown here: views after the first missing key keep
            // their layout text while those before it are already filled.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved, so there is nothing to restore; the data is rebuilt by refetching in
     * onCreateView.
     */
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
    }

}
