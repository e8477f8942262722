/*
 * Shows one unit's details and lets the signed-in customer book it. When the view is created, the
 * unit id from the arguments is posted to the unit-detail API, and the reply fills both the labels
 * and the fields that the booking post reuses. The customer rows and the booking identity come
 * from shared preferences. Tapping OK posts a booking built from those fields plus the remark
 * text. Success opens a one-button dialog that targets this fragment, and its OK leads back
 * through buttonOkClick; any failure re-enables OK and shows the load-failure alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitDetailBookingFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Static so newInstance can use the same key names to write the arguments that initInstances
     * later reads back; both sides must use the same key methods for the bundle to round-trip.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    //View
    private TextView tvToolbar, tvUnitDetailTitleLabel, tvUnitDetailProjectName,
            tvUnitDetailPlace, tvUnitDetailBuilding, tvUnitDetailFloor, tvUnitDetailUnitType,
            tvUnitDetailUnitName, tvUnitDetailArea, tvUnitDetailBedroom,
            tvUnitDetailBathroom, tvUnitPrice, tvUnitCustomerDetailLable,
            tvDetailFirstname, tvDetailLastname, tvDetailEmail, tvDetailMobile, tvOk;
    private ImageView ivUnitDetailLocation;
    EditText etPersonalExtra;

    AllSharedPreferences mAllSharedPreferences;
    Utils mUtils;
    private LanguageKey mLanguageKey;
    Api mApi;
    /**
     * Runtime class name, used both as the log tag and as the tag of the success dialog.
     */
    String TAG = this.getClass().getName();
    private Context mContext;
    private ApiKey mApiKey;
    /**
     * Only mRemark gets the "" initializer; every other field here stays null until
     * setupResponseData assigns it, which is why insertBookingData checks mFloor for null.
     */
    String mProjectId, mProjectName, mTowerId, mTowerName, mFloor, mUnitTypeId, mType,
            mBedRoom, mBathRoom, mUnitId, mUnitNumber, mUnitPrice, mUnitArea, mRemark = "";
    private AnalyticKey analyticKey;
    /**
     * When non-empty, this value replaces the server price as it stands, with no currency
     * formatting.
     */
    private String mHotdealPrice;

    /**
     * Create a new instance of this fragment
     *
     * @return A new instance of fragment UnitDetailBooking.
     */
    public static UnitDetailBookingFragment newInstance(String unitId, String hotdealPrice) {
        // Values go into the argument bundle rather than fields, so they are still there when the
        // framework recreates the fragment.
        UnitDetailBookingFragment fragment = new UnitDetailBookingFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.unitId(), unitId);
        args.putString(mApplicationKey.hotdealPrice(), hotdealPrice);
        fragment.setArguments(args);
        return fragment;
    }

    public UnitDetailBookingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are built here because onCreate runs before onCreateView, and initInstances
        // needs mUtils, mLanguageKey and mApi to be ready.
        init(savedInstanceState);
        // The restore hook is only called when there is saved state; onSaveInstanceState adds
        // nothing of its own.
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_project_unit_detail_booking, container, false);
        // Initialize view
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        mApi = new Api();
        analyticKey = new AnalyticKey();
        // The context comes from the Contextor singleton rather than from the host activity, and
        // the shared preferences are built on it.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        if (getArguments() != null) {
            // Arguments are read again on every view creation, and fetchApi then posts this
            // mUnitId.
            mUnitId = getArguments().getString(mApplicationKey.unitId());
            mHotdealPrice = getArguments().getString(mApplicationKey.hotdealPrice());
        }

        // The toolbar title is part of the host activity's layout, not this fragment's, so the
        // host must contain a view with this id.
        tvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvUnitDetailTitleLabel = rootView.findViewById(R.id.tvUnitDetailTitleLabel);
        tvUnitDetailProjectName = rootView.findViewById(R.id.tvUnitDetailProjectName);
        ivUnitDetailLocation = rootView.findViewById(R.id.ivUnitDetailLocation);
        tvUnitDetailPlace = rootView.findViewById(R.id.tvUnitDetailPlace);
        tvUnitDetailBuilding = rootView.findViewById(R.id.tvUnitDetailBuilding);
        tvUnitDetailFloor = rootView.findViewById(R.id.tvUnitDetailFloor);
        tvUnitDetailUnitType = rootView.findViewById(R.id.tvUnitDetailUnitType);
        tvUnitDetailUnitName = rootView.findViewById(R.id.tvUnitDetailUnitName);
        tvUnitDetailArea = rootView.findViewById(R.id.tvUnitDetailArea);
        tvUnitDetailBedroom = rootView.findViewById(R.id.tvUnitDetailBedroom);
        tvUnitDetailBathroom = rootView.findViewById(R.id.tvUnitDetailBathroom);
        tvUnitPrice = rootView.findViewById(R.id.tvUnitPrice);
        tvUnitCustomerDetailLable = rootView.findViewById(R.id.tvUnitCustomerDetailLable);
        tvDetailFirstname = rootView.findViewById(R.id.tvDetailFirstname);
        tvDetailLastname = rootView.findViewById(R.id.tvDetailLastname);
        tvDetailEmail = rootView.findViewById(R.id.tvDetailEmail);
        tvDetailMobile = rootView.findViewById(R.id.tvDetailMobile);
        etPersonalExtra = rootView.findViewById(R.id.etPersonalExtra);
        tvOk = rootView.findViewById(R.id.tvOk);

        etPersonalExtra.setTypeface(mUtils.getTypeFace());
        etPersonalExtra.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_option()));

        // Static labels are set before the request starts, so they show while the unit detail is
        // still loading.
        setupTextMenu();
        // The unit detail is fetched again on each view creation; the analytics event name and
        // label are both the booking key followed by the unit id, e.g. key + "42".
        fetchApi();
        //send analytics
        mUtils.sendAnalytics(getActivity(),
                analyticKey.getKeyBooking() + mUnitId,
                analyticKey.getKeyBooking() + mUnitId,
                analyticKey.propBooking());

        //handle event onClick Ok
        tvOk.setOnClickListener(view -> insertBookingData());
    }

    /**
     * Fills blank unit fields with "0" so the booking post always carries a value for them. These
     * fields are set only in setupResponseData, so a tap before the unit detail response has been
     * applied (mFloor, the last one it sets, still null) books nothing. OK stays disabled while the
     * booking is pending, so a second tap cannot post it twice.
     */
    private void insertBookingData() {
        if (mFloor == null) return;
        tvOk.setEnabled(false);
        if (mBathRoom.isEmpty()){
            mBathRoom = "0";
        }
        if (mUnitId.isEmpty()){
            mUnitId = "0";
        }
        if (mUnitNumber.isEmpty()){
            mUnitNumber = "0";
        }
        if (mUnitPrice.isEmpty()){
            mUnitPrice = "0";
        }
        if (mUnitArea.isEmpty()){
            mUnitArea = "0";
        }
        if (mTowerId.isEmpty()){
            mTowerId = "0";
        }
        if (mTowerName.isEmpty()){
            mTowerName = "0";
        }

        if (mFloor.isEmpty()){
            mFloor = "0";
        }

        // The worker thread only builds the request and adds it to the queue. Volley sends the
        // request on its own dispatcher and, by default, delivers the response and error callbacks
        // on the main thread, where they update views.
        Thread thread = new Thread(() -> {
            JsonObjectRequest bookingRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    mApi.getProjectUnitBooking(),
                    null,
                    this::bookingResponse,
                    error -> bookingFailed()
            ) {
                @Override
                public byte[] getBody() {
                    // getBody runs when Volley sends the request, so the remark is whatever the
                    // field holds at that moment, not at the time of the tap.
                    mRemark = etPersonalExtra.getText().toString();
                    // JSONObject.quote adds its own surrounding quotes and escapes the text, so
                    // the remark has no literal quote characters around it. For example, the input
                    // He said "hi" is sent as "He said \"hi\"".
                    String postBody = "{" +
                            "\"api_username\": " + "\"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": " + "\"" + mApi.getApiPass() + "\"," +
                            "\"userId\": " + "\"" + mAllSharedPreferences.getCustomerId() + "\"," +
                            "\"userrefid\": " + "\"" + mAllSharedPreferences.getCustomerRefId() + "\"," +
                            "\"firstname\": " + "\"" + mAllSharedPreferences.getCustomerFirstname() + "\"," +
                            "\"lastname\": " + "\"" + mAllSharedPreferences.getCustomerLastname() + "\"," +
                            "\"mobile\": " + "\"" + mAllSharedPreferences.getCustomerMobile() + "\"," +
                            "\"email\": " + "\"" + mAllSharedPreferences.getCustomerEmail() + "\"," +
                            "\"projectid\": " + "\"" + mProjectId + "\"," +
                            "\"projectname\": " + "\"" + mProjectName + "\"," +
                            "\"unittypeid\": " + "\"" + mUnitTypeId + "\"," +
                            "\"unittypename\": " + "\"" + mType + "\"," +
                            "\"bedroom\": " + "\"" + mUtils.checkIsNullOrEmpty(mBedRoom) + "\"," +
                            "\"bathroom\": " + "\"" + mUtils.checkIsNullOrEmpty(mBathRoom) + "\"," +
                            "\"unitid\": " + "\"" + mUtils.checkIsNullOrEmpty(mUnitId) + "\"," +
                            "\"unitnumber\": " + "\"" + mUtils.checkIsNullOrEmpty(mUnitNumber) + "\"," +
                            "\"unitprice\": " + "\"" + mUtils.checkIsNullOrEmpty(mUnitPrice) + "\"," +
                            "\"unitarea\": " + "\"" + mUtils.checkIsNullOrEmpty(mUnitArea) + "\"," +
                            "\"towerid\": " + "\"" + mUtils.checkIsNullOrEmpty(mTowerId) + "\"," +
                            "\"towername\": " + "\"" + mUtils.checkIsNullOrEmpty(mTowerName) + "\"," +
                            "\"floor\": " + "\"" + mUtils.checkIsNullOrEmpty(mFloor) + "\"," +
                            // the remark is free user input, so it is escaped as a JSON string
                            "\"remark\": " + JSONObject.quote(mRemark) + "," +
                            "\"status\": " + "\"" + "booking" + "\"" +
                            "}";
                    // keep the API password out of the log
                    String passwordEntry = "\"api_password\": " + "\"" + mApi.getApiPass() + "\"";
                    // The mask only works because passwordEntry is built with exactly the same
                    // spacing and quoting as the body; if one of them changes, the real password
                    // is logged.
                    mUtils.printLog(TAG, "post body", postBody.replace(passwordEntry, "\"api_password\": \"***\""));
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the declared content type.
                    return postBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // This overrides JsonObjectRequest's own body type so the hand-built string is
                    // sent as JSON.
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(bookingRequest);
        });
        thread.start();
    }

    private void bookingResponse(JSONObject response) {
        mUtils.printLog(TAG, "bookingResponse",response.toString());

        try {
            JSONObject header = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(header)) {
                // Showing a dialog after the state has been saved would throw, so in that case the
                // method just returns, and OK stays disabled.
                if (!isAdded() || isStateSaved()) return;
                OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                        .setAlertMessage(mUtils.getTextCurrentLanguage(mLanguageKey.project_note_booksuccess()))
                        .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                        .build();
                // The target lets the dialog call buttonOkClick through OnInputSelected; request
                // code 1 is not checked anywhere in this class.
                oneButtonDialogFragment.setTargetFragment(UnitDetailBookingFragment.this, 1);
                oneButtonDialogFragment.show(getFragmentManager(), TAG);
            } else {
                // A reply whose header is not a success is treated like a network error, so OK is
                // enabled again.
                bookingFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bookingFailed();
        }

    }

    /** A booking that did not go through: OK can be tapped again, and the load failure shows. */
    private void bookingFailed() {
        // Undoes the disabling done in insertBookingData.
        tvOk.setEnabled(true);
        mUtils.alertMessageNotLoadData();
    }

    //fetchApi
    private void fetchApi() {
        // Works like the booking request: the thread only enqueues, and the callbacks run on the
        // main thread.
        Thread thread = new Thread(() -> {
            JsonObjectRequest unitDetailRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    mApi.getProjectUnitDetail(),
                    null,
                    this::setupData,
                    error -> mUtils.alertMessageNotLoadData()
            ) {
                @Override
                public byte[] getBody() {
                    String postBody =
                            "{" +
                                    "\"api_username\": " + "\"" + mApi.getApiUser() + "\"," +
                                    "\"api_password\": " + "\"" + mApi.getApiPass() + "\"," +
                                    "\"language\": " + "\"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                                    "\"unit_id\": " + "\"" + mUnitId + "\"" +
                                    "}";
                    // keep the API password out of the log
                    String passwordEntry = "\"api_password\": " + "\"" + mApi.getApiPass() + "\"";
                    mUtils.printLog(TAG, "post body", postBody.replace(passwordEntry, "\"api_password\": \"***\""));
                    return postBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(unitDetailRequest);
        });
        thread.start();
    }

    private void setupData(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());
            JSONObject header = response.getJSONObject(mApiKey.header());
            // Only a success header leads to setupResponseData; otherwise the alert shows and the
            // unit fields stay null.
            if (mUtils.isResponseSuccess(header)) {
                mUtils.printLog(TAG, "Response", response.toString());
                JSONObject body = response.getJSONObject(mApiKey.body());
                setupResponseData(body);
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }

    /**
     * mFloor must stay the last booking field assigned. If any getString before it throws on a
     * missing key, mFloor stays null, OK keeps doing nothing, and no later label is filled. The
     * exception is only printed, with no alert.
     */
    private void setupResponseData(JSONObject body) {
        try {
            mUtils.printLog(TAG, "body", body.toString());
            mProjectId = body.getString(mApiKey.project_id());
            mProjectName = body.getString(mApiKey.project_name());
            mUnitTypeId = body.getString(mApiKey.unittype_id());
            mType = body.getString(mApiKey.keyType());
            mBedRoom = body.getString(mApiKey.bedroom());
            mBathRoom = body.getString(mApiKey.bathroom());
            mUnitNumber = body.getString(mApiKey.unit_name());

            // A hot-deal price takes priority. For example, "1,990,000" is shown and posted as it
            // is, and the server price is ignored for the value.
            if (!mHotdealPrice.isEmpty()){
                mUnitPrice = mHotdealPrice;
            }else {
                // Without a hot deal, the raw server price goes through checkIsNullOrEmpty and
                // formatCurrency, and that formatted string is also what the booking posts as
                // unitprice.
                mUnitPrice = mUtils.formatCurrency(
                        mUtils.checkIsNullOrEmpty(
                                body.getString(mApiKey.price())
                        )
                );
            }

            mUnitArea = body.getString(mApiKey.area());
            mTowerId = body.getString(mApiKey.building_id());
            mTowerName = body.getString(mApiKey.building());
            mFloor = body.getString(mApiKey.floor());

            tvUnitDetailProjectName.setText(mProjectName);
            tvUnitDetailPlace.setText(body.getString(mApiKey.getKeylocation()));
            String building = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_building()) + " : " + mTowerName;
            tvUnitDetailBuilding.setText(building);
            String floor = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_floor()) + " : " + mFloor;
            tvUnitDetailFloor.setText(floor);
            String type = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_type()) + " : " + mType;
            tvUnitDetailUnitType.setText(type);
            String unit = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit()) + " : " + mUnitNumber;
            tvUnitDetailUnitName.setText(unit);
            String area = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area()) + " : " + mUnitArea;
            tvUnitDetailArea.setText(area);
            String bedroom = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom()) + " : " + mBedRoom;
            tvUnitDetailBedroom.setText(bedroom);
            String bathroom = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom()) + " : " + mBathRoom;
            tvUnitDetailBathroom.setText(bathroom);
            String price = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_price()) + " : ";
            // Whether the price row is shown depends on the raw server price, not on mUnitPrice.
            // So if the server price is "" and a hot-deal price exists, the row is blank while the
            // booking still posts the hot-deal price.
            if (!body.getString(mApiKey.price()).isEmpty()) {
                price += mUnitPrice + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht());
                tvUnitPrice.setText(price);
            } else {
                tvUnitPrice.setText("");
            }

            // These rows read the same preference values that the booking body sends, so what the
            // customer sees matches what is posted.
            String firstname = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_firstname()) + " : " + mAllSharedPreferences.getCustomerFirstname();
            tvDetailFirstname.setText(firstname);
            String lastname = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_lastname()) + " : " + mAllSharedPreferences.getCustomerLastname();
            tvDetailLastname.setText(lastname);
            String email = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_email()) + " : " + mAllSharedPreferences.getCustomerEmail();
            tvDetailEmail.setText(email);
            String telephone = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_telephone()) + " : " + mAllSharedPreferences.getCustomerMobile();
            tvDetailMobile.setText(telephone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs before any response arrives, and every text is looked up through the current-language
     * keys.
     */
    private void setupTextMenu() {
        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_booking()));
        tvUnitDetailTitleLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unitdetail()));
        tvUnitCustomerDetailLable.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_customerdetail()));
        tvOk.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing beyond the framework state is saved; the unit fields are rebuilt by the fetch in
        // initInstances.
        super.onSaveInstanceState(savedInstanceState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void buttonOkClick() {
        // Called by the success dialog's button; going back leaves this screen after the booking.
        getActivity().onBackPressed();
    }
}
