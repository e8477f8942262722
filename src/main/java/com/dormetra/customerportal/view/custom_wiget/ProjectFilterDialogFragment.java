/*
 * Shows a dialog with three spinners that filter projects by type, location and station, and hands
 * the chosen values to the target fragment when OK is pressed. onCreateView binds the views and
 * starts the type and station POST requests. It also gives the location spinner a one-row
 * placeholder. Each response handler puts an "All" row first, then the server items, and sets an
 * adapter whose rows match the list positions. Choosing a type other than row 0 starts a location
 * request filtered by that type's value. The three selection listeners keep mTypeValue, mLocation
 * and mBts current for the OK click.
 */
package com.dormetra.customerportal.view.custom_wiget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.ProjectFilerBtsModel;
import com.dormetra.customerportal.view.model.ProjectFilterLocationModel;
import com.dormetra.customerportal.view.model.ProjectFilterTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFilterDialogFragment extends DialogFragment {

    /**
     * The full class name serves as the log tag for every printLog call in this dialog.
     */
    String TAG = getClass().getName();

    // Define some objects
    private Button btnOk;
    private Button btnCancel;
    /**
     * Set in onAttach from the target fragment. The OK click calls it with the three selected
     * values.
     */
    public OnInputSelected mOnInputSelected;

    // Argument key for the OK button text
    private static String KEY_BUTTON_OK = "button_ok";

    // Call Object
    Api mApi;
    Utils mUtils;
    private ApiKey mApiKey;
    AllSharedPreferences mAllSharedPreferences;
    private LanguageKey mLanguageKey;

    // Define TextView
    private TextView tvTypeLabel;
    private TextView tvLocationLabel;
    private TextView tvBtsLabel;

    // Spinners
    private Spinner spinnerType;
    private Spinner spinnerLocation;
    private Spinner spinnerBts;

    // Values
    private String mTypeValue;

    private String mLocation;
    private String mBts;
    private String mButtonOk;
    private String spinnerPriceSelectedPosition = "0";

    // Spinners Model and HashMap
    private ArrayList<ProjectFilterTypeModel> typeModels = new ArrayList<>();
    /**
     * Maps each spinner position to an id while the adapter array is built. The listeners read the
     * model lists by position instead, so each list's order must match its adapter's rows.
     */
    private HashMap<Integer, String> typeHashMap;
    private ArrayList<ProjectFilterLocationModel> locationModels = new ArrayList<>();
    private HashMap<Integer, String> locationHashMap;
    private ArrayList<ProjectFilerBtsModel> btsModels = new ArrayList<>();
    private HashMap<Integer, String> btsHashMap;

    /**
     * The OK text goes into the arguments bundle, and init reads it back in onCreate. The
     * arguments bundle survives fragment recreation, while plain fields do not.
     */
    public static ProjectFilterDialogFragment newInstance(String btnName) {
        ProjectFilterDialogFragment fragment = new ProjectFilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUTTON_OK, btnName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects the OK text and builds through newInstance, so the text ends up in the arguments on
     * both creation paths.
     */
    public static class Builder {
        private String buttonOk;

        public Builder setButtonOkText(String buttonText) {
            this.buttonOk = buttonText;
            return this;
        }

        public ProjectFilterDialogFragment build() {
            return newInstance(buttonOk);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Creates the helpers before onCreateView uses them. With no arguments, mButtonOk stays null
     * and the OK button shows no text.
     */
    private void init(Bundle savedInstanceState) {

        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        mAllSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());
        mLanguageKey = new LanguageKey();

        if (getArguments() != null) {
            mButtonOk = getArguments().getString(KEY_BUTTON_OK);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_dialog_project_filter, container, false);
        // Drops the dialog title bar. It is requested here, before the dialog shows its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Assign
        tvTypeLabel = view.findViewById(R.id.tvTypeLabel);
        tvLocationLabel = view.findViewById(R.id.tvLocationLabel);
        tvBtsLabel = view.findViewById(R.id.tvBtsLabel);

        spinnerType = view.findViewById(R.id.spinnerType);
        spinnerLocation = view.findViewById(R.id.spinnerLocation);
        spinnerBts = view.findViewById(R.id.spinnerBts);

        btnOk = view.findViewById(R.id.btnOk);
        btnCancel = view.findViewById(R.id.btnCancel);

        // Set first value to spinner
        setupSpinnerType();
        // The type and station lists load asynchronously. The location spinner starts with only
        // its placeholder row and gets real rows only after a type is chosen.
        setupDefaultSpinnerLocation();
        setupSpinnerBts();

        // Set label texts in the current language
        tvTypeLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_type()));
        tvLocationLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_location()));
        tvBtsLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bts()));

        // Listener
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes typeModels directly. Row 0 is the "All" model whose value is
                // "", so choosing it sends no request. Example: with two server types the list is
                // All, A, B, and picking position 2 sends B's value as type_value.
                mTypeValue = typeModels.get(position).getTypeValue();
                if (position > 0) {
                    setupSpinnerLocation(mTypeValue);
                } else {
                    // Returning to the All type reverts the location spinner to its single
                    // placeholder row.
                    setupDefaultSpinnerLocation();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mTypeValue = "";
            }
        });

        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is either the placeholder or the "All" row with id "0", and both give "".
                // The "0" id is never reported, and locationModels, which may be empty while only
                // the placeholder shows, is never read at row 0.
                if (position > 0) {
                    mLocation = locationModels.get(position).getLocationId();
                } else {
                    mLocation = "";
                }

                mUtils.printLog(TAG, "onItemSelected: spinnerLocation", mLocation);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mLocation = "";
            }
        });

        spinnerBts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as for location: row 0 gives "" instead of its "0" id.
                if (position > 0) {
                    mBts = btsModels.get(position).getBtsStationId();
                } else {
                    mBts = "";
                }

                mUtils.printLog(TAG, "onItemSelected: spinnerBts", mBts);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mBts = "";
            }
        });

        // Set typeface to button
        btnOk.setTypeface(mUtils.getTypeFace());
        // The label comes from the arguments, read in init.
        btnOk.setText(mButtonOk);
        btnOk.setOnClickListener(btnOkOnClickListener);

        return view;

    }

    final View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the fields as they stand. A spinner whose listener has not yet fired
            // contributes null rather than "". The dialog is dismissed only after the callback
            // returns.
            mOnInputSelected.buttonOkClick(mTypeValue, mLocation, mBts);
            getDialog().dismiss();
        }
    };

    // Hide the API password before a request body is logged
    private String maskApiPassword(String body) {
        // Every occurrence of the password is replaced with "****". A null or empty password
        // returns the body unchanged, because replacing "" would insert the mask between every
        // character.
        String apiPass = mApi.getApiPass();
        return apiPass == null || apiPass.isEmpty() ? body : body.replace(apiPass, "****");
    }

    private void setupSpinnerLocation(String typeValue) {

        // The thread only creates and enqueues the request. The listeners run when the
        // application's request queue delivers the response.
        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    mApi.getProjectFilterLocation(),
                    null,
                    response -> {
                        // Success response here
                        if (!isAdded()) return;
                        // The isAdded check skips responses that arrive after the dialog has gone,
                        // since the handler needs getActivity() to build the adapter.
                        prepareLocationData(response);
                    },
                    error -> {
                        // Error response here
                        mUtils.alertMessageNotLoadData();
                    }
            ) {
                @Override
                public byte[] getBody() {
                    // Built when the request is sent. It carries the current language and the
                    // typeValue captured by the lambda when the type was chosen. Only the masked
                    // copy is logged.
                    String rawPostData = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "\"type_value\": \"" + typeValue + "\"" +
                            "}";

                    mUtils.printLog(TAG, "location url", mApi.getProjectFilterLocation());
                    mUtils.printLog(TAG, "location body", maskApiPassword(rawPostData));

                    return rawPostData.getBytes();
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

    /**
     * Rebuilds locationModels as the All row with id "0" followed by each server item's id and
     * name. It then sets an adapter whose rows match the list positions.
     */
    private void prepareLocationData(JSONObject response) {

        mUtils.printLog(TAG, "prepareLocationData: response", response.toString());

        // Cleared because a new location list is fetched each time a non-"All" type is chosen. The
        // spinner goes back to its single default row with it, so it never shows rows the list no
        // longer holds.
        locationModels.clear();
        setupDefaultSpinnerLocation();

        // Add the 1st item for display "All Location"
        ProjectFilterLocationModel model = new ProjectFilterLocationModel();
        model.setLocationId("0");
        model.setLocationName(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_all()));
        locationModels.add(model);

        try {
            // A missing header or body key throws a JSONException, caught below, which leaves the
            // placeholder row in place.
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());
            // Only a successful header replaces the adapter. Otherwise the spinner keeps the
            // default row.
            if (mUtils.isResponseSuccess(jsonHeader)) {
                JSONArray jsonArray = response.getJSONArray(mApiKey.body());
                ProjectFilterLocationModel locationModel;
                JSONObject jsonObject;

                // Loop to get location from api list
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    locationModel = new ProjectFilterLocationModel();

                    // A missing id or name key in any item throws JSONException, which skips the
                    // rest of the list and the adapter update, leaving the default row.
                    locationModel.setLocationId(jsonObject.getString(mApiKey.getKeyid()));
                    locationModel.setLocationName(jsonObject.getString(mApiKey.getKeyname()));
                    locationModels.add(locationModel);
                }

                // Example: three server locations give four rows, All at 0 and the items at
                // positions 1 to 3, which are the positions the location listener reads.
                int spinnerCount = locationModels.size();
                String[] spinnerArray = new String[spinnerCount];

                locationHashMap = new HashMap<>();
                for (int i = 0; i < spinnerCount; i++) {
                    locationHashMap.put(i, locationModels.get(i).getLocationId());
                    spinnerArray[i] = locationModels.get(i).getLocationName();
                }

                // getActivity() is available here because the success listener returns early when
                // the fragment is no longer added.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                        , R.layout.custom_spinner_item
                        , R.id.tvSpinnerItem
                        , spinnerArray);
                spinnerLocation.setAdapter(adapter);

            }
        } catch (JSONException e) {
            // Parse failures are only printed. The spinner keeps whatever adapter it already had.
            e.printStackTrace();
        }
    }

    /**
     * Requests the station list. It is called once from onCreateView, and its body carries only
     * the credentials and the language.
     */
    private void setupSpinnerBts() {

        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    mApi.getProjectFilerBts(),
                    null,
                    response -> {
                        // Success response here
                        if (!isAdded()) return;
                        prepareFilterBtsResponse(response);
                    },
                    error -> {
                        // Error response here
                        mUtils.alertMessageNotLoadData();
                    }
            ) {
                @Override
                public byte[] getBody() {
                    String rawPostData = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"" +
                            "}";

                    mUtils.printLog(TAG, "Bts post body", maskApiPassword(rawPostData));

                    return rawPostData.getBytes();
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

    /**
     * Appends the All row with id "0" and then the server stations to btsModels, and sets an
     * adapter over the whole list. If the header is not a success, spinnerBts gets no adapter and
     * mBts keeps its previous value.
     */
    private void prepareFilterBtsResponse(JSONObject response) {

        mUtils.printLog(TAG, "prepareTowerData", response.toString());

        // Add the 1st item for display "All Bts / Station"
        ProjectFilerBtsModel model = new ProjectFilerBtsModel();
        model.setBtsStationId("0");
        model.setBtsStationName(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_all()));
        btsModels.add(model);

        try {
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(jsonHeader)) {
                JSONArray jsonArray = response.getJSONArray(mApiKey.body());
                ProjectFilerBtsModel btsModel;
                JSONObject jsonObject;

                // Loop to get bts stations from api list
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    btsModel = new ProjectFilerBtsModel();

                    btsModel.setBtsStationId(jsonObject.getString(mApiKey.getKeyid()));
                    btsModel.setBtsStationName(jsonObject.getString(mApiKey.getKeyname()));
                    btsModels.add(btsModel);
                }

                int spinnerCount = btsModels.size();
                String[] spinnerArray = new String[spinnerCount];

                btsHashMap = new HashMap<>();
                for (int i = 0; i < spinnerCount; i++) {
                    btsHashMap.put(i, btsModels.get(i).getBtsStationId());
                    spinnerArray[i] = btsModels.get(i).getBtsStationName();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                        , R.layout.custom_spinner_item
                        , R.id.tvSpinnerItem
                        , spinnerArray);
                spinnerBts.setAdapter(adapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets a one-row adapter showing the text for project_list_brand, with no backing model. It
     * runs at view creation, when the type returns to row 0, and before each location response is
     * parsed.
     */
    private void setupDefaultSpinnerLocation() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                , R.layout.custom_spinner_item, R.id.tvSpinnerItem);
        adapter.add(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_brand()));
        spinnerLocation.setAdapter(adapter);
    }

    /**
     * Requests the project types with the credentials and the current language. The response fills
     * spinnerType, whose listener drives the location requests.
     */
    private void setupSpinnerType() {

        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    mApi.getProjectFilterType(),
                    null,
                    response -> {
                        // Success
                        if (!isAdded()) return;
                        prepareProjectTypeData(response);
                    },
                    error -> {
                        // Error
                        mUtils.alertMessageNotLoadData();
                    }
            ) {
                @Override
                public byte[] getBody() {
                    String rawPostData =
                            "{" +
                                    "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                                    "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                                    "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"" +
                                    "}";

                    mUtils.printLog(TAG, "Tower post body", maskApiPassword(rawPostData));

                    return rawPostData.getBytes();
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

    /**
     * The All row's value "" is what makes the type listener fall back to the placeholder. Each
     * server item also needs the id, name and values keys. If any one is missing, the whole parse
     * stops and spinnerType gets no adapter.
     */
    private void prepareProjectTypeData(JSONObject response) {

        mUtils.printLog(TAG, "prepareTowerData", response.toString());

        // Add the 1st item for display "All Type"
        ProjectFilterTypeModel model = new ProjectFilterTypeModel();
        model.setTypeId("0");
        model.setTypeName(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_all()));
        model.setTypeValue("");
        typeModels.add(model);

        try {
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(jsonHeader)) {
                JSONArray jsonArray = response.getJSONArray(mApiKey.body());
                ProjectFilterTypeModel typeModel;
                JSONObject jsonObject;

                // Loop to get project types from api list
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    typeModel = new ProjectFilterTypeModel();

                    typeModel.setTypeId(jsonObject.getString(mApiKey.getKeyid()));
                    typeModel.setTypeName(jsonObject.getString(mApiKey.getKeyname()));
                    typeModel.setTypeValue(jsonObject.getString(mApiKey.values()));
                    typeModels.add(typeModel);
                }

                int spinnerCount = typeModels.size();
                String[] spinnerArray = new String[spinnerCount];

                typeHashMap = new HashMap<>();
                for (int i = 0; i < spinnerCount; i++) {
                    typeHashMap.put(i, typeModels.get(i).getTypeId());
                    spinnerArray[i] = typeModels.get(i).getTypeName();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                        , R.layout.custom_spinner_item
                        , R.id.tvSpinnerItem
                        , spinnerArray);
                spinnerType.setAdapter(adapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the target fragment. It receives the type value, location id and station id,
     * each "" for an All row.
     */
    public interface OnInputSelected {
        void buttonOkClick(String project_type, String location, String station);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener comes from getTargetFragment(), not the host activity, so the caller
            // must set a target fragment before showing the dialog. A target of another type is
            // logged and leaves the field unchanged.
            mOnInputSelected = (OnInputSelected) getTargetFragment();
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }
    }

}
