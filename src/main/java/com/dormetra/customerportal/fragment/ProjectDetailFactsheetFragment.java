/*
 * Shows one project's factsheet. onCreate builds the helper objects; onCreateView then inflates
 * the layout, reads the project id from the arguments, binds the views and fills the labels with
 * localized text. It then posts a JSON request to the factsheet endpoint through the app-wide
 * Volley queue and sends an analytics event. The response callback, setupData, writes the values
 * into the views that initInstances bound, so binding must come before the fetch. A failed
 * request, a header that reports failure or a missing JSON key each end in the same alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Each field is bound once in initInstances and is not touched again until the asynchronous
 * response arrives.
 */
public class ProjectDetailFactsheetFragment extends Fragment {

    private TextView tvToolbar;
    private TextView   tvProjectTitle, tvProjectPlace, tvProjectRentalYield, tvProjectPriceTrend;
    private TextView tvProjectnameLabel, tvProjectname, tvDevelopernameLabel, tvDevelopername, tvBuildingLabel, tvBuilding, tvFloorLabel, tvFloor, tvUnitLabel, tvUnit, tvModelTypeLabel, tvModelType, tvZoneLabel, tvZone, tvAddressLabel, tvAddress, tvBuildSuccessLabel, tvBuildSuccess, tvStartPriceLabel, tvStartPrice, tvAreaLabel, tvArea;

    /**
     * Static so that the static newInstance can use it. The same projectId key is read back in
     * initInstances.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private Utils mUtils;
    Api mApi;
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private AnalyticKey analyticKey;
    private Context mContext;
    AllSharedPreferences mAllSharedPreferences;
    /**
     * The full class name is used as the log tag when the response is printed.
     */
    private String TAG = getClass().getName();

    /**
     * Keeps its empty default when the fragment has no arguments, so the analytics key then ends
     * with nothing appended.
     */
    String mProjectId = "";

    /**
     * Create a new instance of ProjectDetailFactsheetFragment for the given project.
     */
    public static ProjectDetailFactsheetFragment newInstance(String projectId) {
        ProjectDetailFactsheetFragment f = new ProjectDetailFactsheetFragment();

        // Supply the project id as an argument.
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so the id is still there after the fragment is
        // rebuilt.
        args.putString(mApplicationKey.projectId(), projectId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, recreation included, so the helpers are never left null after a
        // restore.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_project_factsheet, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        // Init Api
        mApi = new Api();
        // Init Key
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        // Init Utils
        mUtils = new Utils();

        analyticKey = new AnalyticKey();

        // Init Preference
        mContext = Contextor.getInstance().getContext();
        // Preferences use the Contextor singleton's context rather than the fragment's. They
        // supply the language sent in the request body.
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        if(getArguments() != null){
            // If the arguments lack the key, getString returns null and mProjectId becomes null
            // rather than "". JSONObject.quote then sends the project id as an empty string, and the
            // analytics key ends in "null".
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }

        // The toolbar title is looked up in the host activity, not in rootView. If the activity
        // layout lacks this id, the setText below throws a NullPointerException.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvProjectTitle = rootView.findViewById(R.id.tvProjectTitle);
        tvProjectPlace = rootView.findViewById(R.id.tvProjectPlace);
        tvProjectRentalYield = rootView.findViewById(R.id.tvProjectRentalYield);
        tvProjectPriceTrend = rootView.findViewById(R.id.tvProjectPriceTrend);
        tvProjectnameLabel = rootView.findViewById(R.id.tvProjectnameLabel);
        tvProjectname = rootView.findViewById(R.id.tvProjectname);
        tvDevelopernameLabel= rootView.findViewById(R.id.tvDevelopernameLabel);
        tvDevelopername = rootView.findViewById(R.id.tvDevelopername);
        tvBuildingLabel = rootView.findViewById(R.id.tvBuildingLabel);
        tvBuilding = rootView.findViewById(R.id.tvBuilding);
        tvFloorLabel = rootView.findViewById(R.id.tvFloorLabel);
        tvFloor = rootView.findViewById(R.id.tvFloor);
        tvUnitLabel = rootView.findViewById(R.id.tvUnitLabel);
        tvUnit = rootView.findViewById(R.id.tvUnit);
        tvModelTypeLabel = rootView.findViewById(R.id.tvModelTypeLabel);
        tvModelType = rootView.findViewById(R.id.tvModelType);
        tvZoneLabel = rootView.findViewById(R.id.tvZoneLabel);
        tvZone = rootView.findViewById(R.id.tvZone);
        tvAddressLabel = rootView.findViewById(R.id.tvAddressLabel);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        tvBuildSuccessLabel = rootView.findViewById(R.id.tvBuildSuccessLabel);
        tvBuildSuccess = rootView.findViewById(R.id.tvBuildSuccess);
        tvStartPriceLabel = rootView.findViewById(R.id.tvStartPriceLabel);
        tvStartPrice = rootView.findViewById(R.id.tvStartPrice);
        tvAreaLabel = rootView.findViewById(R.id.tvAreaLabel);
        tvArea = rootView.findViewById(R.id.tvArea);

        // Set Text
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_factsheet()));
        // Labels are set at once from localized text, while their value views stay empty until
        // setupData runs.
        tvProjectnameLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_projectname()));
        tvDevelopernameLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_developer()));
        tvBuildingLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_building()));
        tvFloorLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_floor()));
        tvUnitLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_totalunit()));
        tvModelTypeLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_modeltype()));
        tvZoneLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_zone()));
        tvAddressLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_address()));
        tvBuildSuccessLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_buildsuccess()));
        tvStartPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_start()));
        tvAreaLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area()));

        // Fetch Api
        fetchApi();

        // Send Analytics
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyProjectFactsheet()+mProjectId, analyticKey.getKeyProjectFactsheet()+mProjectId, analyticKey.propProject());

    }



    /**
     * The request is built and queued from a new thread; the response and error listeners run
     * wherever the queue delivers them.
     */
    private void fetchApi() {
        new Thread(() -> {
            // The JSON request argument is null, so the body comes only from the getBody override
            // below.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    mApi.getProjectFactsheet(),
                    null,
                    (JSONObject response) -> setupData(response),
                    error -> {
                        // Covers network failures and unparseable responses with the same alert
                        // that setupData uses.
                        mUtils.alertMessageNotLoadData();
                    }) {

                @Override
                public byte[] getBody() {
                    // Values are quoted and escaped so they cannot break the JSON body
                    String strRequestBody = "{\"api_username\": "+ JSONObject.quote(mApi.getApiUser()) +",\"api_password\": "+ JSONObject.quote(mApi.getApiPass()) +",\"language\": "+ JSONObject.quote(mAllSharedPreferences.getCurrentLang()) +",\"project_id\": "+ JSONObject.quote(mProjectId) + "}";
                    // getBytes() uses the platform default charset, which on Android is UTF-8.
                    // That matches the charset in the content type below.
                    return strRequestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Tells the server the body is JSON. Without this override the request would
                    // carry the JsonRequest default type.
                    return "application/json; charset=utf-8";
                }
            };
            //Adding request to request queue
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();

    }

    /**
     * The header is checked before anything is read from the body. A missing key throws
     * JSONException partway through, so the views set before that point keep their new text and
     * the alert is still shown.
     */
    private void setupData(JSONObject response) {

        try {
            JSONObject jheader = response.getJSONObject(mApiKey.header());
            // Only a success header lets the response be logged and shown; any other header skips
            // every view update.
            if(mUtils.isResponseSuccess(jheader)) {
                mUtils.printLog(TAG, "Response", response.toString());
                JSONObject jbody = response.getJSONObject(mApiKey.body());

                // The info object is fetched again for each field; every value except the start
                // price comes from it.
                tvProjectTitle.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.getKeyname()));
                tvProjectPlace.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.getKeylocation()));
                // The location icon is added only once data has loaded, so a failed load shows no
                // icon.
                tvProjectPlace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locationblack, 0, 0, 0);
                // For example, rentalyield "4" and rentalyieldmax "6" give "<rental yield label>:
                // 4 - 6 <percentage label>". The price trend below uses the same pattern.
                String rentalYield = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_rentalyield()) + ": " + jbody.getJSONObject(mApiKey.info()).getString(mApiKey.rentalyield()) + " - " + jbody.getJSONObject(mApiKey.info()).getString(mApiKey.rentalyieldmax()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProjectRentalYield.setText(rentalYield);
                String pricetrend = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_pricetrend()) + ": " + jbody.getJSONObject(mApiKey.info()).getString(mApiKey.pricetrend()) + " - " + jbody.getJSONObject(mApiKey.info()).getString(mApiKey.pricetrendmax()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());
                tvProjectPriceTrend.setText(pricetrend);

                // Factsheet
                tvProjectname.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.getKeyname()));
                tvDevelopername.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.developer_name()));
                // The area value is followed by a space and the localized unit label.
                String area = jbody.getJSONObject(mApiKey.info()).getString(mApiKey.area()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_rai());
                tvArea.setText(area);
                String totalFloor = jbody.getJSONObject(mApiKey.info()).getString(mApiKey.total_floor());
                // replaceAll takes a regex, but " \n " has no special characters, so each
                // space-newline-space becomes a bare newline: "A \n B" turns into "A\nB".
                tvBuilding.setText(totalFloor.replaceAll(" \n ", "\n"));
                tvFloor.setText(totalFloor.replaceAll(" \n ", "\n"));

                // Hide floor
                tvFloorLabel.setVisibility(View.GONE);
                // Floor gets the same total_floor text as building but is then hidden along with
                // its label, so only the building row shows it.
                tvFloor.setVisibility(View.GONE);

                // The unit count is followed by a space and the localized unit label.
                String unit = jbody.getJSONObject(mApiKey.info()).getString(mApiKey.total_unit()) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit());
                tvUnit.setText(unit);
                tvModelType.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.model_type()));
                tvZone.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.district()));
                tvAddress.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.address()));
                tvBuildSuccess.setText(jbody.getJSONObject(mApiKey.info()).getString(mApiKey.build_success()));
                // Read from the body itself, not from info. It goes through checkIsNullOrEmpty,
                // then formatCurrency, then gets the baht label appended.
                String price = mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(jbody.getString(mApiKey.price()))) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht());
                tvStartPrice.setText(price);
            } else {
                // The value views keep whatever the layout gave them; only the labels set earlier
                // show text.
                mUtils.alertMessageNotLoadData();
            }


        } catch (JSONException e) {
            // The trace goes to standard error before the user sees the same alert as for a failed
            // request.
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

}
