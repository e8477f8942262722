/*
 * Shows one project's image gallery as a grid. newInstance stores the project id; initInstances
 * reads it back, sets the host toolbar title, builds the grid, starts the request and sends an
 * analytics event. fetchApi queues a Volley POST whose JSON body holds the credentials, the
 * language and the project id. setupData checks the header, and setupResponseData turns each body
 * item into a GalleryModel in the list the adapter shows. Network errors, unsuccessful headers,
 * parse errors and an empty result each end in a one-button dialog. Tapping an image opens the
 * full-screen gallery with the project id and the image's index.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryFullScreenActivity;
import com.dormetra.customerportal.adapter.GalleryListAdapter;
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
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGalleryFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {
    String TAG = "ProjectGalleryFragment";
    private AnalyticKey analyticKey;
    /**
     * Static so that the static newInstance can use the same argument key that initInstances
     * reads.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    String mProjectId;
    private Context mContext;

    Api mApi;
    private GalleryListAdapter adapter;
    private TextView tvToolbar;
    private RecyclerView rvProjectGallery;
    AllSharedPreferences mAllSharedPreferences;
    private ArrayList<GalleryModel> mGalleryModels;
    Utils mUtils;

    private LinearLayoutManager layoutManager = null;

    /**
     * The project id is stored under the key from mApplicationKey.projectId(), which both the
     * fragment and the full-screen screen read.
     */
    public static ProjectGalleryFragment newInstance(String projectId) {
        ProjectGalleryFragment fragment = new ProjectGalleryFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(),projectId);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_gallery, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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


    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Without arguments mProjectId stays null, and String.valueOf then sends the text "null"
        // as project_id.
        if (getArguments() != null){
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }

        // The toolbar title view is looked up in the host activity's layout, not in this
        // fragment's view, so the host must contain it.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        rvProjectGallery = rootView.findViewById(R.id.rvProjectGallery);
        mGalleryModels = new ArrayList<GalleryModel>();
        // The adapter is given mGalleryModels itself, so adding to that list and notifying the
        // adapter is enough to update the grid.
        adapter = new GalleryListAdapter(mContext, mGalleryModels);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_gallery()));

        setupView();
        fetchApi();
        // The event name and the screen name are both the gallery key followed by the project id.
        mUtils.sendAnalytics(getActivity(),  analyticKey.getKeyGallery()+mProjectId , analyticKey.getKeyGallery()+mProjectId, analyticKey.propGallery());
    }

    private void setupView(){
        mUtils.printLog(TAG,"Screen width",String.valueOf(mUtils.getScreenWidth(mContext)));
        // A column setting of 1 is turned into a two-column grid; any other value is used as it
        // is, e.g. 3 gives three columns. Both branches add the same spacing of 5.
        if(mUtils.getGridColumn()==1){
            layoutManager = new GridLayoutManager(mContext, 2);
            rvProjectGallery.addItemDecoration(new SpacesItemDecoration(5));
        }else {
            layoutManager = new GridLayoutManager(mContext, mUtils.getGridColumn());
            rvProjectGallery.addItemDecoration(new SpacesItemDecoration(5));
        }


        rvProjectGallery.setLayoutManager(layoutManager);
        rvProjectGallery.setHasFixedSize(true);
        rvProjectGallery.setAdapter(adapter);

        // Only the project id and the tapped index are passed, so the full-screen screen finds the
        // image again from these.
        adapter.setOnClickListener(position -> {
            mUtils.printLog(TAG,"Click Item", mGalleryModels.get(position).getImage640());
            Intent intent = new Intent(mContext, GalleryFullScreenActivity.class);
            intent.putExtra(mApplicationKey.projectId(), mProjectId);
            intent.putExtra(mApplicationKey.listPosition(), position);
            startActivity(intent);
        });

    }

    private void fetchApi() {
        // The request is built and queued on a new thread; Volley delivers the response and error
        // listeners on the main thread by default, which is where setupData touches the adapter.
        final Runnable thread = () -> {
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectGallery(), null,
                    response -> {
                        setupData(response);
                    }, error -> {
                // Network or HTTP errors show the could-not-load message followed by the error
                // title.
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }) {
                @Override
                public byte[] getBody() {
                    // Built with JSONObject so that values are escaped properly
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("api_username", String.valueOf(mApi.getApiUser()));
                        requestJson.put("api_password", String.valueOf(mApi.getApiPass()));
                        requestJson.put("language", String.valueOf(mAllSharedPreferences.getCurrentLang()));
                        requestJson.put("project_id", String.valueOf(mProjectId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body is serialized JSON; getBytes uses the platform default charset,
                    // which on Android is UTF-8 and matches the declared content type.
                    String requestBody = requestJson.toString();
                    // Only language and project id are logged, not the credentials.
                    mUtils.printLog(TAG,"getBody", "language=" + mAllSharedPreferences.getCurrentLang() + ", project_id=" + mProjectId);
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            MainApplication.getInstance().addToRequestQueue(jsObjRequest);
        };
        new Thread(thread).start();
    }


    private void setupData(JSONObject response){
        try {
            // The header must report success before the body array is read; a missing header or
            // body throws JSONException and ends in the same alert.
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());
            boolean isSuccess = mUtils.isResponseSuccess(jsonHeader);
            if (isSuccess){
                mUtils.printLog(TAG,"Response", response.toString());
                setupResponseData(response.getJSONArray(mApiKey.body()));
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void setupResponseData(JSONArray body){
        try {
            if (body.length() > 0){
                for (int i = 0; i < body.length(); i++){
                    GalleryModel model = new GalleryModel(ViewType.TYPE_GALLERY);
                    JSONObject jsonObject = body.getJSONObject(i);
                    // getString throws on a missing field, which stops the loop; items added
                    // before that stay in the grid next to the alert.
                    model.setTitle(jsonObject.getString(mApiKey.title()));
                    model.setOriginal(jsonObject.getString(mApiKey.original()));
                    model.setImage1024(jsonObject.getString(mApiKey.image1024()));
                    model.setImage640(jsonObject.getString(mApiKey.image640()));
                    model.setImage340(jsonObject.getString(mApiKey.image340()));
                    mGalleryModels.add(model);
                    // The adapter is notified after each item, so the grid fills as the array is
                    // read.
                    adapter.notifyDataSetChanged();
                }
            }

            // An empty body array leaves the list empty and shows the cannot-find message instead
            // of an empty grid.
            if (mGalleryModels.isEmpty()){
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi())+"\n"+mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
        }
    }

    private void callAlertDialog(String alertMessage){
        // Replies can arrive after the fragment has left its activity; then there is no fragment
        // manager to show the dialog, so nothing is shown.
        if (!isAdded()) return;
        OneButtonDialogFragment dialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Targeting this fragment with request code 1 lets the dialog call back through
        // OnInputSelected.
        dialog.setTargetFragment(ProjectGalleryFragment.this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void buttonOkClick() {

    }

}
