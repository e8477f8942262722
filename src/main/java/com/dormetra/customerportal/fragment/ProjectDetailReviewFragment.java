/*
 * Shows the reviews of one project and lets the customer post a new one. On view creation it reads
 * the project id from its arguments and posts a list request; the reply passes from fetchApi to
 * setupData and then to setupResponseData, which turns the body array into rows of a vertical
 * list. The adapter's item callback hands a rating and a description to insertReview. insertReview
 * checks the text and posts the review with the customer's stored name, email and id, and
 * responsePostReview reports the outcome. An empty description opens a one-button dialog instead,
 * and its callback buttonOkClick does nothing.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.ProjectReviewAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.ProjectReviewListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailReviewFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {
    /**
     * Static so that the static newInstance stores the id under the same key that initInstances
     * reads.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private Context mContext;
    String mProjectId;
    String TAG = getClass().getName();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private AnalyticKey analyticKey;
    Utils mUtils;
    Api mApi;
    AllSharedPreferences mAllSharedPreferences;

    private TextView tvToolbar;
    private RecyclerView recyclerView;
    private ArrayList<ProjectReviewListModel> models;
    private ProjectReviewAdapter adapter;

    public ProjectDetailReviewFragment() {
    }

    /**
     * The arguments bundle keeps the id across system recreation through the empty constructor.
     */
    public static ProjectDetailReviewFragment newInstance(String projectId) {
        ProjectDetailReviewFragment fragment = new ProjectDetailReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(mApplicationKey.projectId(), projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which needs mUtils, mLanguageKey, mApi and mContext from init.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_review, container, false);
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

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // The toolbar title lives in the host activity's layout; a host without this id makes the
        // setText below throw.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        recyclerView = rootView.findViewById(R.id.rvProjectReview);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_review()));

        // Missing arguments leave mProjectId null, and it is then sent as the text null in both
        // requests and in the analytics names.
        if (getArguments() != null) {
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }
        // A new list is made for each created view; since no state is saved, a recreated view
        // fetches the reviews again.
        models = new ArrayList<ProjectReviewListModel>();
        adapter = new ProjectReviewAdapter(mContext, models);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        fetchApi();
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyProjectReview() + mProjectId, analyticKey.getKeyProjectReview() + mProjectId, analyticKey.propProject());

        // The callback supplies position, description and rating, but insertReview takes the
        // rating first, so the order is swapped in the call and position is unused.
        adapter.setOnItemClickListener((position, description, rating) -> {
            insertReview(rating, description);
        });
    }

    private void insertReview(String rating, String description) {
        // description must be non-null. An empty one only shows the dialog and sends nothing; text
        // made only of spaces is not empty and passes.
        if (description.isEmpty()) {
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.project_alert_inputcomment()));
        } else {
            // The thread only builds and enqueues the request; each valid submit sends a new
            // request, with no check for one still pending.
            Thread thread = new Thread(() -> {
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectReviewInsert(), null,
                        response -> {
                            responsePostReview(response);
                        }, error -> {
                    mUtils.alertMessageNotLoadData();
                }) {
                    @Override
                    public byte[] getBody() {
                        // Built as a JSONObject so that user input is escaped; the password is masked in the log
                        JSONObject body = new JSONObject();
                        try {
                            // JSONObject escapes quotes and other special characters in the user's
                            // text. String.valueOf turns a null stored field into the text null.
                            body.put("api_username", String.valueOf(mApi.getApiUser()));
                            body.put("api_password", "***");
                            body.put("typeid", String.valueOf(mProjectId));
                            body.put("typename", "Project");
                            body.put("customer_name", String.valueOf(mAllSharedPreferences.getCustomerFullname()));
                            body.put("customer_email", String.valueOf(mAllSharedPreferences.getCustomerEmail()));
                            body.put("description", String.valueOf(description));
                            body.put("customer_id", String.valueOf(mAllSharedPreferences.getCustomerId()));
                            body.put("rating", String.valueOf(rating));
                            mUtils.printLog(TAG, "post review(post body)", body.toString());
                            // put replaces the masked entry, so the log line above shows the mask
                            // while the body that is sent carries the real password.
                            body.put("api_password", String.valueOf(mApi.getApiPass()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The platform default charset on Android is UTF-8, which matches the
                        // declared content type.
                        return body.toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
                MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
            });
            thread.start();
        }
    }

    private void responsePostReview(JSONObject dataResponse) {
        try {
            mUtils.printLog(TAG, "Post Response", dataResponse.toString());
            JSONObject jsonHeader = dataResponse.getJSONObject(mApiKey.header());
            // Success shows the localized review-success note; a failed header check or a missing
            // header object shows the generic alert.
            if (mUtils.isResponseSuccess(jsonHeader)) {
                mUtils.alertMessage(mUtils.getTextCurrentLanguage(mLanguageKey.project_note_reviewsuccess()));
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
        // Runs whatever the outcome. A post does not change models, so the new review does not
        // appear in the list here.
        adapter.notifyDataSetChanged();
    }

    private void callAlertDialog(String message) {
        OneButtonDialogFragment dialog = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Setting this fragment as the target, with request code 1, lets the dialog reach its
        // OnInputSelected callback.
        dialog.setTargetFragment(ProjectDetailReviewFragment.this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * Nothing follows OK, so the user returns to the list with nothing sent.
     */
    @Override
    public void buttonOkClick() {

    }

    private void fetchApi() {
        // Uses the same enqueue-only thread as insertReview. Reviews are requested with reftype
        // Project and the project id as refid.
        Thread thread = new Thread(() -> {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectReviewList(), null,
                    response -> {
                        setupData(response);
                    }, error -> {
                mUtils.alertMessageNotLoadData();
            }) {
                @Override
                public byte[] getBody() {
                    // The password is read once, so the same value goes into the body and the
                    // mask. A null or empty password skips masking, because replacing an empty
                    // string would insert the mask between every character.
                    String apiPass = mApi.getApiPass();
                    String body = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + apiPass + "\"," +
                            "\"reftype\": \"Project\"," +
                            "\"refid\": \"" + mProjectId + "\"" +
                            "}";
                    // The password is masked in the log
                    mUtils.printLog(TAG, "Post body", apiPass == null || apiPass.isEmpty() ? body : body.replace(apiPass, "***"));
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        });
        thread.start();
    }

    private void setupData(JSONObject dataResponse) {
        try {
            mUtils.printLog(TAG, "Response review list", dataResponse.toString());
            JSONObject jsonHeader = dataResponse.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(jsonHeader)) {
                mUtils.printLog(TAG, "Response", dataResponse.toString());
                // Here the body must be an array of reviews; a missing body or an object in its
                // place throws and shows the alert.
                setupResponseData(dataResponse.getJSONArray(mApiKey.body()));
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    private void setupResponseData(JSONArray arrBody) {
        try {
            // Models are appended in reply order, after any rows already in the list. A missing
            // key in entry i keeps the entries before i and drops the rest without an alert.
            for (int i = 0; i < arrBody.length(); i++) {
                ProjectReviewListModel model = new ProjectReviewListModel(ViewType.REVIEW_LIST);
                JSONObject jObj = arrBody.getJSONObject(i);
                model.setUserName(jObj.getString(mApiKey.user_name()));
                model.setDescription(jObj.getString(mApiKey.getKeydescription()));
                model.setDisplayDate(jObj.getString(mApiKey.getKeydate()));
                model.setRating(jObj.getString(mApiKey.rating()));
                models.add(model);
                // Notifies once per appended review rather than once after the loop.
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved, and onRestoreInstanceState is empty, so recreation relies on the
        // arguments and a new fetch.
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

}
