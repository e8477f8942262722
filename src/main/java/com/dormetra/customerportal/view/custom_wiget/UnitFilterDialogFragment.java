/*
 * Collects a tower, a floor and a price order for one project and passes them to the target
 * fragment as three strings. The tower and floor lists each start with a placeholder row whose id
 * is "0", and towerMap and floorMap translate a spinner position into the server id of the row
 * shown there. Tower and floor rows come from POST requests added to the application request
 * queue; each response handler rebuilds the model list, the map and the adapter together so index
 * i names the same row in all three. The selection listeners keep mTowerId, mFloorId and
 * spinnerPriceSelectedPosition current, and the OK listener reads just those fields.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dormetra.customerportal.view.model.SortProjectFloorModel;
import com.dormetra.customerportal.view.model.SortProjectTowerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter dialog with tower, floor and price spinners. Towers load from the server when the dialog
 * opens. Floors load only after a real tower is picked. OK sends the tower id, floor id and price
 * position to the target fragment.
 */
public class UnitFilterDialogFragment extends DialogFragment {

    String TAG = this.getClass().getName();
    /**
     * Keys shared by newInstance and init; renaming one side alone makes init read null.
     */
    private static String KEY_PROJECT_ID = "project_id";
    private static String KEY_BUTTON_OK = "button_ok";
    private static String KEY_BUTTON_CLOSE = "button_close";

    private String mProjectId;
    private String mButtonOk;
    private String mButtonClose;
    /**
     * Both start at "0", the id that prepareTowerData and prepareFloorData give their placeholder
     * rows, so an untouched spinner and a placeholder pick report the same value.
     */
    private String mTowerId = "0";
    private String mFloorId = "0";
    private String mTowerName;

    private TextView tvBuildingLabel;
    private TextView tvFloorLabel;
    private TextView tvPriceLabel;

    private Spinner spinnerTower;
    private Spinner spinnerFloor;
    private Spinner spinnerPrice;

    /**
     * Replaced by a new map on each successful tower response; key 0 always holds the placeholder
     * id "0".
     */
    private HashMap<Integer, String> towerMap;//spinner position to towerId
    /**
     * Replaced only by prepareFloorData; switching back to the default floor list leaves the old
     * entries in place, and the floor listener reads the map only for positions above 0, which the
     * one-row default list never produces.
     */
    private HashMap<Integer, String> floorMap;//spinner position to floorId

    private Button btnOk;
    private Button btnCancel;

    Api mApi;
    private ApiKey mApiKey;
    Utils mUtils;
    private LanguageKey mLanguageKey;

    AllSharedPreferences mAllSharedPreferences;

    //default
    private String spinnerPriceSelectedPosition = "0";

    public static UnitFilterDialogFragment newInstance(String projectId, String buttonOk, String buttonClose) {

        UnitFilterDialogFragment unitFilterDialogFragment = new UnitFilterDialogFragment();

        Bundle args = new Bundle();
        args.putString(UnitFilterDialogFragment.KEY_PROJECT_ID, projectId);
        args.putString(UnitFilterDialogFragment.KEY_BUTTON_OK, buttonOk);
        args.putString(UnitFilterDialogFragment.KEY_BUTTON_CLOSE, buttonClose);

        unitFilterDialogFragment.setArguments(args);

        return unitFilterDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();

        mAllSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());

        mLanguageKey = new LanguageKey();

        if (getArguments() != null) {

            this.mProjectId = getArguments().getString(UnitFilterDialogFragment.KEY_PROJECT_ID);
            this.mButtonOk = getArguments().getString(UnitFilterDialogFragment.KEY_BUTTON_OK);
            this.mButtonClose = getArguments().getString(UnitFilterDialogFragment.KEY_BUTTON_CLOSE);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_unit_filter, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        tvBuildingLabel = view.findViewById(R.id.tvBuildingLabel);
        tvFloorLabel = view.findViewById(R.id.tvFloorLabel);
        tvPriceLabel = view.findViewById(R.id.tvPriceLabel);

        spinnerTower = view.findViewById(R.id.spinnerTower);
        spinnerFloor = view.findViewById(R.id.spinnerFloor);
        spinnerPrice = view.findViewById(R.id.spinnerPrice);

        btnOk = view.findViewById(R.id.btnOk);
        btnCancel = view.findViewById(R.id.btnCancel);


        // The tower request is only started here and completes later, while the default floor list
        // and the price list are set at once, so the dialog shows placeholders until the tower
        // response arrives.
        setupSpinnerTower(mProjectId);
        setupDefaultSpinnerFloor();
        setupSpinnerPrice();

        tvBuildingLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_tower()));
        tvFloorLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_floor()));
        tvPriceLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_price()));

        spinnerTower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: with towers A (id "5") and B (id "7") loaded, picking position 2 sets
                // mTowerName to B's name and mTowerId to towerMap.get(2), which is "7".
                mTowerName = spinnerTower.getSelectedItem().toString();//tower name
                mTowerId = towerMap.get(spinnerTower.getSelectedItemPosition());//tower id

                // The check is on the id, not the position: the placeholder's id "0" swaps in the
                // one-row default floor list, and any real tower id starts a floor request for
                // that tower.
                if (!mTowerId.equalsIgnoreCase("0")) {

                    setupSpinnerFloor(mProjectId, mTowerId);

                } else setupDefaultSpinnerFloor();

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mUtils.printLog(TAG, "position", String.valueOf(position));
                mUtils.printLog(TAG, "id", String.valueOf(id));

                // Position 0 is the placeholder row in both the default and the loaded floor
                // lists, so "0" means no floor filter. Any other row is a loaded floor, reported by
                // its id from floorMap.
                if (position > 0) {

                    // Example: floors loaded as placeholder, F1 (id "11") and F2 (id "12") give
                    // floorMap {0:"0", 1:"11", 2:"12"}, so position 2 yields "12".
                    mFloorId = floorMap.get(position);

                } else mFloorId = "0";

                mUtils.printLog(TAG, "onItemSelected: floorId", mFloorId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The stored index follows the row order of arraySpinnerPrice in
                // setupSpinnerPrice; reordering that array changes what each value means to the
                // receiver.
                spinnerPriceSelectedPosition = String.valueOf(position);
                //0 : all price on default
                //1 : price ASC
                //2 : price DESC
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnOk.setTypeface(mUtils.getTypeFace());
        btnCancel.setTypeface(mUtils.getTypeFace());

        btnOk.setText(mButtonOk);
        btnCancel.setText(mButtonClose);

        btnOk.setOnClickListener(this.btnOkOnClickListener);
        // Cancel dismisses without calling the listener, so the target fragment hears nothing.
        btnCancel.setOnClickListener(v -> getDialog().dismiss());


        return view;
    }

    /**
     * Requests the floors of one tower. The POST body carries the API credentials, the current
     * language, the project id and the tower id; success goes to prepareFloorData, and failure
     * shows a long toast with the error message and stack trace if the fragment is still added.
     */
    private void setupSpinnerFloor(final String projectId, final String towerId) {

        // The thread only builds the request and adds it to the queue; the request itself runs
        // when the queue processes it.
        new Thread(() -> {

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectUnitFilterFloor(),

                    null, response -> prepareFloorData(response), error -> {
                        // getActivity returns null once the fragment is detached, so the toast is
                        // skipped when the dialog has already gone.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity().getApplicationContext(), error.getMessage() + " / " + Arrays.toString(error.getStackTrace()), Toast.LENGTH_LONG).show();
                    }
            ) {

                @Override
                public byte[] getBody() {

                    // Volley calls getBody when it sends the request, so these values are read at
                    // send time, not when the request object is built.
                    String requestBody = "{"
                            + "\"api_username\": \"" + mApi.getApiUser() + "\","
                            + "\"api_password\": \"" + mApi.getApiPass() + "\","
                            + "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\","
                            + "\"project_id\": \"" + projectId + "\","
                            + "\"tower_id\": \"" + towerId + "\""
                            + "}";

                    // getBytes without a charset uses the platform default, which on Android is
                    // UTF-8 and so matches the declared content type.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            MainApplication.getInstance().addToRequestQueue(jsonRequest);

        }).start();

    }

    /**
     * Turns a floor response into the floor spinner's rows and floorMap; nothing changes unless
     * the header reports success and every row parses.
     */
    private void prepareFloorData(JSONObject response) {

        if (!isAdded()) return;
        mUtils.printLog(TAG, "prepareFloorData: response", response.toString());

        List<SortProjectFloorModel> floorModels = new ArrayList<>();

        // The placeholder goes in first so server floors occupy positions 1 and up, which the
        // floor listener relies on.
        SortProjectFloorModel floorModel = new SortProjectFloorModel();
        floorModel.setFloorId("0");
        floorModel.setFloorFloorName(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_floor()));

        floorModels.add(floorModel);

        try {

            JSONObject header = response.getJSONObject(mApiKey.header());

            // mUtils.isResponseSuccess judges the header; on failure the spinner keeps whatever
            // list it showed before.
            if (mUtils.isResponseSuccess(header)) {

                JSONArray jsonData = response.getJSONArray(mApiKey.body());

                // Each body entry needs both the floor id and floor name keys; a missing key
                // throws JSONException and abandons the whole update.
                for (int i = 0; i < jsonData.length(); i++) {

                    JSONObject indexJsonObject = jsonData.getJSONObject(i);

                    SortProjectFloorModel sortProjectFloorModel = new SortProjectFloorModel();
                    sortProjectFloorModel.setFloorId(indexJsonObject.getString(mApiKey.floorid()));
                    sortProjectFloorModel.setFloorFloorName(indexJsonObject.getString(mApiKey.floorname()));

                    floorModels.add(sortProjectFloorModel);
                }


                // The map and the name array are filled from the same list in one loop, keeping
                // map key i and adapter row i on the same floor.
                int floorSize = floorModels.size();
                String[] floorArray = new String[floorSize];
                this.floorMap = new HashMap<Integer, String>();

                for (int i = 0; i < floorSize; i++) {

                    floorMap.put(i, floorModels.get(i).getFloorId());

                    //Spinner Drop down elements
                    floorArray[i] = floorModels.get(i).getFloorFloorName();
                }

                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, floorArray);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                spinnerFloor.setAdapter(dataAdapter);

            }

        } catch (JSONException e) {

            // Parse errors are printed only; they can arise only before floorMap is replaced, so
            // the map and the adapter are left as they were.
            e.printStackTrace();

        }
    }

    /**
     * Three fixed rows: the price label row, then the ascending and descending labels; the row
     * index is what the price listener stores.
     */
    private void setupSpinnerPrice() {

        String[] arraySpinnerPrice = new String[]{
                mUtils.getTextCurrentLanguage(mLanguageKey.project_list_price()),
                mUtils.getTextCurrentLanguage(mLanguageKey.project_list_asc()),
                mUtils.getTextCurrentLanguage(mLanguageKey.project_list_desc()),
        };

        // Uses the custom row layout and its tvSpinnerItem text view, as the tower list and
        // default floor list do; the loaded floor list uses the platform layouts instead.
        ArrayAdapter adapterPrice = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.custom_spinner_item, R.id.tvSpinnerItem, arraySpinnerPrice);


        this.spinnerPrice.setAdapter(adapterPrice);
    }

    /**
     * This list has a single placeholder row, so any selection here yields mFloorId "0".
     */
    private void setupDefaultSpinnerFloor() {

        // Built empty, filled with add and set directly; floorMap is left untouched.
        ArrayAdapter floorAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.custom_spinner_item, R.id.tvSpinnerItem);
        floorAdapter.add(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_floor()));
        this.spinnerFloor.setAdapter(floorAdapter);

    }

    /**
     * Requests the towers of a project. The body carries the credentials, the language and the
     * project id; success goes to prepareTowerData and failure to mUtils.alertMessageNotLoadData.
     */
    private void setupSpinnerTower(final String projectId) {

        mUtils.printLog(TAG, "setupSpinnerTower: projectId ", projectId);

        new Thread(() -> {

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, mApi.getProjectUnitFilterTower(),

                    null, response -> prepareTowerData(response), error ->
                    mUtils.alertMessageNotLoadData()
            ) {

                @Override
                public byte[] getBody() {

                    String requestBody = "{"
                            + "\"api_username\": \"" + mApi.getApiUser() + "\","
                            + "\"api_password\": \"" + mApi.getApiPass() + "\","
                            + "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\","
                            + "\"project_id\": \"" + projectId + "\""
                            + "}";

                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            MainApplication.getInstance().addToRequestQueue(jsonRequest);

        }).start();

    }

    /**
     * Builds the tower spinner rows and towerMap from a tower response, following the same steps
     * as prepareFloorData.
     */
    private void prepareTowerData(JSONObject response) {

        if (!isAdded()) return;
        mUtils.printLog(TAG, "prepareTowerData", response.toString());

        List<SortProjectTowerModel> towerModels = new ArrayList<>();
        SortProjectTowerModel towerModel = new SortProjectTowerModel();

        // Placeholder id "0" is what the tower listener compares against to choose the default
        // floor list.
        towerModel.setSortTowerID("0");
        towerModel.setSortTowerName(mUtils.getTextCurrentLanguage(mLanguageKey.project_list_tower()));

        towerModels.add(towerModel);

        try {

            JSONObject header = response.getJSONObject(mApiKey.header());

            // On a failed header the tower spinner keeps its previous adapter, which on the first
            // load means no rows at all.
            if (mUtils.isResponseSuccess(header)) {

                JSONArray jsonData = response.getJSONArray(mApiKey.body());

                // Example: a body of tower A (id "5") and tower B (id "7") gives towerArray
                // [placeholder, A, B] and towerMap {0:"0", 1:"5", 2:"7"}.
                for (int x = 0; x < jsonData.length(); x++) {

                    JSONObject indexJsonObject = jsonData.getJSONObject(x);

                    SortProjectTowerModel sortProjectTowerModel = new SortProjectTowerModel();
                    sortProjectTowerModel.setSortTowerID(indexJsonObject.getString(mApiKey.towerid()));
                    sortProjectTowerModel.setSortTowerName(indexJsonObject.getString(mApiKey.towername()));

                    towerModels.add(sortProjectTowerModel);
                }


                int towerSize = towerModels.size();
                String[] towerArray = new String[towerSize];
                this.towerMap = new HashMap<Integer, String>();

                for (int i = 0; i < towerSize; i++) {

                    towerMap.put(i, towerModels.get(i).getSortTowerID());

                    //Spinner Drop down elements
                    towerArray[i] = towerModels.get(i).getSortTowerName();
                }


                ArrayAdapter adapterTower = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.custom_spinner_item, R.id.tvSpinnerItem, towerArray);
                // attaching data adapter to spinner
                this.spinnerTower.setAdapter(adapterTower);

            }

        } catch (JSONException e) {

            // As with floors, parse errors are printed and leave the previous map and rows in
            // place.
            e.printStackTrace();
        }


    }


    /**
     * Sends the tower id and the floor id. Both stay "0" (any) if their spinner has not yet reported
     * a selection.
     */
    final View.OnClickListener btnOkOnClickListener = view -> {
        // The price position goes out as a string index alongside the two ids; the listener is
        // called before the dialog closes.
        this.mOnInputSelected.buttonOkClick(mTowerId, mFloorId, spinnerPriceSelectedPosition);
        getDialog().dismiss();
    };

    public OnInputSelected mOnInputSelected;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {

            // A target that does not implement this interface is only logged and leaves the field
            // unset.
            mOnInputSelected = (OnInputSelected) getTargetFragment();

        } catch (ClassCastException e) {

            Log.e(TAG, "onAttach: ClassCastException : " + e.getMessage());
        }

    }

    // inner Builder class here
    public static class Builder {

        /**
         * Unset fields reach newInstance as null; a null project id goes into the tower request
         * body as the text null.
         */
        private String projectId;
        private String buttonOk;
        private String buttonClose;

        public UnitFilterDialogFragment.Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public UnitFilterDialogFragment.Builder setButtonOkText(String buttonOk) {
            this.buttonOk = buttonOk;
            return this;
        }

        public UnitFilterDialogFragment.Builder setButtonCloseText(String buttonClose) {
            this.buttonClose = buttonClose;
            return this;
        }

        public UnitFilterDialogFragment build() {
            return UnitFilterDialogFragment.newInstance(projectId, buttonOk, buttonClose);
        }
    }

    public interface OnInputSelected {
        /**
         * towerId and floorId are server ids or "0"; spinnerPriceSelectedPosition is the price row
         * index as a string.
         */
        void buttonOkClick(String towerId, String floorId, String spinnerPriceSelectedPosition);
    }

}
