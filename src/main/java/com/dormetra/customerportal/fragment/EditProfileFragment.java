/*
 * Shows the signed-in customer's stored profile in an editable form, lets the user pick a birth
 * date and a new profile picture, and sends the edits to the server. Saving is a chain: the
 * confirm button rejects any blank field, posts the two consent flags through a Retrofit call, and
 * only a "success" status there starts the Volley POST of the profile fields, whose reply is
 * copied back into shared preferences. Opening the form fires a Retrofit request whose answer
 * pre-ticks the two consent check boxes. Pictures come back from the picture dialog through
 * cameraCapture or galleryCapture, then onActivityResult, and are kept locally as a Base64 PNG in
 * preferences.
 */
package com.dormetra.customerportal.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.TermActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ChooseProfilePictureDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.model.ConsentResponse;
import com.dormetra.model.StatusResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives three kinds of callbacks: clicks from the birth date field (the only view registered
 * with this listener), the OK tap from the one-button alert, and the camera or gallery choice from
 * the picture dialog; both dialogs reach it because they are attached with setTargetFragment.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener,
        OneButtonDialogFragment.OnInputSelected, ChooseProfilePictureDialogFragment.OnInputSelected {

    /*Retrofit*/
    private Call<List<ConsentResponse>> callGetConsent;
    /**
     * Hold the most recent consent requests; each call to callGetConsent or callSaveConsent
     * replaces the stored Call before enqueuing it.
     */
    private Call<StatusResponse> callSaveConsent;

    /**
     * Used both as the log tag and as the fragment tag when the alert dialog is shown.
     */
    String TAG = getClass().getName();
    AllSharedPreferences mAllSharedPreferences;
    private ImageView ivEditUserProfile;
    private Context mContext;
    private TextView tvProfileTitleUserName, tvProfileTitleUserlastname, tvProfileTitleEmail,
            tvProfileTitleMobile, tvProfileTitleGender, tvProfileTitleDOB,
            tvProfileStatus, tvProfileTitleStatus;
    private EditText etProfileUsername, etProfileUserlastname, etProfileEmail, etProfileMobile,
            etProfileDOB;
    /**
     * Lowercase gender values, compared case-insensitively against the stored gender and sent
     * as-is in updateData2Server.
     */
    private String KEY_MALE = "male", KEY_FEMALE = "female";
    /**
     * Filled from shared preferences in initInstances to seed the form; they are not updated when
     * the user edits the fields, so the save path reads the EditTexts instead.
     */
    private String mEmail, mFirstname, mLastname, mGender, mMobile, mCustomername;
    private RadioButton rbMen, rbWomen;
    private Button btnConfirm;
    /**
     * Stored birth date; before display it becomes "" when empty or when it holds the literal text
     * "null".
     */
    private String mDob = "";

    /**
     * Request codes shared by the permission requests and startActivityForResult; onActivityResult
     * uses them to route a returned picture.
     */
    private int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private ApiKey mApiKey;
    Api mApi;
    Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * Name of the last chosen picture: a millisecond timestamp for camera shots, or the last path
     * segment of the URI for gallery picks.
     */
    private String mFilename = null;

    // URI identifying the image
    // that is to be selected
    private Uri mImageUri;

    private CheckBox cbConsentPrivacy, cbConsentNews;
    private TextView tvHere;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read back.
     */
    public static EditProfileFragment
    newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it sets mContext and the preferences wrapper that
        // initInstances reads in onCreateView.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Builds the shared Retrofit service only when absent; callGetConsent, fired from
        // onCreateView, dereferences it, so this must happen in onCreate before the view exists.
        if (ServiceDormeTraCreate.serviceDormeTraCall == null) {
            ServiceDormeTraCreate.createDormeTraCallService();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // Takes the application-wide context from Contextor rather than the hosting activity; the
        // preferences wrapper and the later image and permission calls use this context.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApiKey = new ApiKey();
    }

    /**
     * Binds views, fills labels in the current language, copies the stored profile into the
     * fields, starts the consent fetch, and wires the picture, date, confirm and terms-link
     * handlers.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        mApi = new Api();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        ivEditUserProfile = rootView.findViewById(R.id.ivEditUserProfile);
        tvProfileTitleUserName = rootView.findViewById(R.id.tvProfileTitleUserName);
        tvProfileTitleUserlastname = rootView.findViewById(R.id.tvProfileTitleUserlastname);
        tvProfileTitleEmail = rootView.findViewById(R.id.tvProfileTitleEmail);
        tvProfileTitleMobile = rootView.findViewById(R.id.tvProfileTitleMobile);
        tvProfileTitleGender = rootView.findViewById(R.id.tvProfileTitleGender);
        tvProfileTitleDOB = rootView.findViewById(R.id.tvProfileTitleDOB);
        tvProfileTitleStatus = rootView.findViewById(R.id.tvProfileTitleStatus);

        tvHere = rootView.findViewById(R.id.text_view_here);
        cbConsentPrivacy = rootView.findViewById(R.id.check_box_one);
        cbConsentNews = rootView.findViewById(R.id.check_box_two);


        // Each label text is looked up through Utils using the key that LanguageKey returns, so
        // the visible text follows the app's current language.
        tvProfileTitleUserName.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_firstname()));
        tvProfileTitleUserlastname.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_lastname()));
        tvProfileTitleEmail.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_email()));
        tvProfileTitleMobile.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_mobile()));
        tvProfileTitleGender.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_label_gender()));
        tvProfileTitleDOB.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_input_birthday()));

        bindingUserProfile();

        // mGender and mDob are dereferenced with isEmpty below, so these preference getters must
        // return non-null strings.
        mFirstname = mAllSharedPreferences.getCustomerFirstname();
        mLastname = mAllSharedPreferences.getCustomerLastname();
        mEmail = mAllSharedPreferences.getCustomerEmail();
        mMobile = mAllSharedPreferences.getCustomerMobile();
        mDob = mAllSharedPreferences.getCutomerBirthday();
        mGender = mAllSharedPreferences.getCustomerGender();

        mUtils.printLog(TAG, "fistname", mFirstname);
        mUtils.printLog(TAG, "lastname", mLastname);
        mUtils.printLog(TAG, "email", mEmail);
        mUtils.printLog(TAG, "mMobile", mMobile);
        mUtils.printLog(TAG, "mDob", mDob);
        mUtils.printLog(TAG, "mGender", mGender);

        etProfileUsername = rootView.findViewById(R.id.etProfileUsername);
        etProfileUserlastname = rootView.findViewById(R.id.etProfileUserlastname);
        etProfileEmail = rootView.findViewById(R.id.etProfileEmail);
        etProfileMobile = rootView.findViewById(R.id.etProfileMobile);
        etProfileDOB = rootView.findViewById(R.id.etProfileDOB);
        rbMen = rootView.findViewById(R.id.rbMen);
        rbWomen = rootView.findViewById(R.id.rbWomen);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        tvProfileStatus = rootView.findViewById(R.id.tvProfileStatus);

        etProfileUsername.setTypeface(mUtils.getTypeFace());
        etProfileUserlastname.setTypeface(mUtils.getTypeFace());
        etProfileEmail.setTypeface(mUtils.getTypeFace());
        etProfileMobile.setTypeface(mUtils.getTypeFace());
        etProfileDOB.setTypeface(mUtils.getTypeFace());
        rbMen.setTypeface(mUtils.getTypeFace());
        rbWomen.setTypeface(mUtils.getTypeFace());

        rbMen.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_list_male()));
        rbWomen.setText(mUtils.getTextCurrentLanguage(mLanguageKey.register_list_female()));

        // Any non-empty value other than "male" (case-insensitive) selects the women option; an
        // empty value leaves both unchanged here.
        if (!mGender.isEmpty()) {
            if (mGender.toLowerCase().equalsIgnoreCase(KEY_MALE)) {
                rbMen.setChecked(true);
                rbWomen.setChecked(false);
            } else {
                rbWomen.setChecked(true);
                rbMen.setChecked(false);
            }
        }

        // The consent reference id is first name and last name joined with no separator, e.g.
        // "Ann" and "Lee" give "AnnLee"; the confirm handler builds the id the same way from the
        // edited fields, so renaming changes the key the consent is saved under.
        callGetConsent(mFirstname + mLastname);

        // An empty stored picture shows the bundled placeholder as a circle; otherwise Utils
        // renders the stored picture.
        if (mAllSharedPreferences.getProfilePicture().isEmpty()) {
            mUtils.glideSetupViewCircle(mContext.getResources().getDrawable(R.drawable.images6), ivEditUserProfile);
        } else {
            mUtils.glideSetupProfilePicture(ivEditUserProfile);
        }

        etProfileUsername.setText(mFirstname);
        etProfileUserlastname.setText(mLastname);
        etProfileEmail.setText(mEmail);
        etProfileMobile.setText(mMobile);

        // Repeats the gender selection from preferences, adding that an empty gender checks the
        // women option, so after this block exactly one radio button is always checked.
        if (!mAllSharedPreferences.getCustomerGender().isEmpty()) {
            if (mAllSharedPreferences.getCustomerGender().equalsIgnoreCase(KEY_MALE)) {
                rbMen.setChecked(true);
                rbWomen.setChecked(false);
            } else {
                rbMen.setChecked(false);
                rbWomen.setChecked(true);
            }
        } else {
            rbMen.setChecked(false);
            rbWomen.setChecked(true);
        }

        if (mDob.isEmpty() || mDob.equalsIgnoreCase("null")) {
            mDob = "";
        }

        etProfileDOB.setText(mDob);

        // The picture dialog reports the user's choice back through cameraCapture or
        // galleryCapture on this fragment.
        ivEditUserProfile.setOnClickListener(v -> {
            ChooseProfilePictureDialogFragment dialog = new ChooseProfilePictureDialogFragment.Builder()
                    .build();
            dialog.setTargetFragment(this, 1);
            dialog.show(getFragmentManager(), "editProfileFragment");
        });

        // TYPE_NULL stops the soft keyboard from opening, so the date is entered only through the
        // picker that onClick shows.
        etProfileDOB.setInputType(InputType.TYPE_NULL);
        etProfileDOB.setOnClickListener(this);

        // The picker opens on today's date each time, not on the stored birth date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based, hence the +1; year 2001, monthOfYear 2,
                // dayOfMonth 5 gives "5/3/2001", with no zero padding.
                String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                etProfileDOB.setText(selectedDate);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        btnConfirm.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()));
        btnConfirm.setOnClickListener(v -> {
            // Any blank text field shows the failure alert and sends nothing; gender is not
            // checked because one radio button is always selected by this point.
            if (etProfileUsername.getText().toString().isEmpty() ||
                    etProfileUserlastname.getText().toString().isEmpty() ||
                    etProfileEmail.getText().toString().isEmpty() ||
                    etProfileMobile.getText().toString().isEmpty() ||
                    etProfileDOB.getText().toString().isEmpty()) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            } else {
                // Consent flags are sent as the strings "1" or "0", the same encoding
                // callBackGetConsent reads back.
                String isConsentPrivacy = cbConsentPrivacy.isChecked() ? "1" : "0";
                String isConsentNews = cbConsentNews.isChecked() ? "1" : "0";
                callSaveConsent(etProfileUsername.getText().toString() + etProfileUserlastname.getText().toString(), isConsentPrivacy, isConsentNews);
            }
        });

        // Opens TermActivity, passing the privacy content address from Api under the "content"
        // extra.
        tvHere.setOnClickListener(v -> intent2Activity(mContext, TermActivity.class));
    }

    /**
     * Uses only the first element of the returned list; a null or empty body leaves the check
     * boxes as they are, and a failed request is ignored.
     */
    Callback<List<ConsentResponse>> callBackGetConsent = new Callback<List<ConsentResponse>>() {
        @Override
        public void onResponse(Call<List<ConsentResponse>> call, Response<List<ConsentResponse>> response) {
            if (response.body() == null || response.body().isEmpty()) return;

            // Any value other than "1" unticks the matching box.
            if (response.body().get(0).getIsConsentPrivacy().equals("1")) {
                cbConsentPrivacy.setChecked(true);
            } else {
                cbConsentPrivacy.setChecked(false);
            }

            if (response.body().get(0).getIsConsentNews().equals("1")) {
                cbConsentNews.setChecked(true);
            } else {
                cbConsentNews.setChecked(false);
            }
        }

        @Override
        public void onFailure(Call<List<ConsentResponse>> call, Throwable t) {

        }
    };

    /**
     * Sends a form map keyed by "RefID" with type "getConsent"; Retrofit delivers the result to
     * callBackGetConsent on the main thread.
     */
    public void callGetConsent(String refId) {
        Map<String, String> map = new HashMap<>();

        map.put("RefID", refId);
        map.put("type", "getConsent");

        callGetConsent = ServiceDormeTraCreate.serviceDormeTraCall.getConsent(map);
        callGetConsent.enqueue(callBackGetConsent);
    }

    /**
     * Gate of the save chain: only a body whose status is "success" leads to updateData2Server; a
     * null body or any other status shows the failure alert, and a network failure shows the Utils
     * load-error message, so in both cases the profile fields are never sent.
     */
    Callback<StatusResponse> callBackSaveConsent = new Callback<StatusResponse>() {
        @Override
        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

            if (response.body() != null && response.body().getStatus().equals("success")) {
                updateData2Server();
            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            }
        }

        @Override
        public void onFailure(Call<StatusResponse> call, Throwable t) {
            mUtils.alertMessageNotLoadData();
        }
    };

    /**
     * Sends the consent flags with type "saveConsent" under the reference id built by the confirm
     * handler.
     */
    public void callSaveConsent(String refId, String isConsentPrivacy, String isConsentNews) {
        Map<String, String> map = new HashMap<>();

        map.put("RefID", refId);
        map.put("IsConsentPrivacy", isConsentPrivacy);
        map.put("IsConsentNews", isConsentNews);
        map.put("type", "saveConsent");

        callSaveConsent = ServiceDormeTraCreate.serviceDormeTraCall.saveConsent(map);
        callSaveConsent.enqueue(callBackSaveConsent);
    }

    /**
     * Loads the bundled logo into the profile image, posting the Glide call to the UI thread
     * through the hosting activity.
     */
    private void setupProfilePicture() {
        getActivity().runOnUiThread(() -> {
            Glide.with(mContext)
                    .load(getResources().getDrawable(R.drawable.asw_logo))
                    .into(ivEditUserProfile);
        });
    }

    /**
     * Reads the form on the calling thread before the worker thread starts, so the request body
     * holds a snapshot of the fields at the time of the successful consent save; a checked men
     * option sends "male", anything else "female".
     */
    private void updateData2Server() {
        String gender, fnName, lnName, email, mobile, dob;

        if (rbMen.isChecked()) {
            gender = KEY_MALE;
        } else {
            gender = KEY_FEMALE;
        }

        fnName = etProfileUsername.getText().toString();
        lnName = etProfileUserlastname.getText().toString();
        email = etProfileEmail.getText().toString();
        mobile = etProfileMobile.getText().toString();
        dob = etProfileDOB.getText().toString();

        // The thread only builds and queues the request; Volley runs the response and error
        // listeners on the main thread, where the alerts are shown.
        new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getSettingEditProfile(), null,
                    response -> {
                        responseUpdateData(response);
                    }, error -> {
                mUtils.alertMessageNotLoadData();
            }) {
                // The JSON text is assembled by hand; JSONObject.quote adds the enclosing double
                // quotes itself, which is why the form-field keys have no literal quote after the
                // colon, while credentials and customer id are placed inside literal quotes.
                @Override
                public byte[] getBody() {
                    // user input is quoted so it cannot break out of the JSON strings
                    String requestBody = "{\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"id\": \"" + mAllSharedPreferences.getCustomerId() + "\"," +
                            "\"firstname\": " + JSONObject.quote(fnName) + "," +
                            "\"lastname\": " + JSONObject.quote(lnName) + "," +
                            "\"email\": " + JSONObject.quote(email) + "," +
                            "\"mobile\": " + JSONObject.quote(mobile) + "," +
                            "\"gender\": " + JSONObject.quote(gender) + "," +
                            "\"birthdate\": " + JSONObject.quote(dob) + "}";
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // Queues the request on the application-wide Volley queue held by MainApplication.
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();
    }

    /**
     * Success is decided from the header object alone; on success the alert is shown, the whole
     * body is stored as login data, and each field is then copied into its own preference. A
     * missing key in the body throws JSONException after the alert and the earlier writes, and the
     * catch then shows the failure alert as well.
     */
    private void responseUpdateData(JSONObject response) {
        mUtils.printLog(TAG, "Response", response.toString());
        JSONObject body = null, header = null;

        String fullname;
        try {
            header = response.getJSONObject(mApiKey.header());
            if (mUtils.isResponseSuccess(header)) {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_succresssave()));
                mAllSharedPreferences.edit().putCustomerLoginData(response.getJSONObject(mApiKey.body())
                        .toString()).apply();
                body = response.getJSONObject(mApiKey.body());

                mAllSharedPreferences.edit().putCustomerId(body.getString(mApiKey.getKeyid())).apply();
                mUtils.printLog(TAG, "Customer id", mAllSharedPreferences.getCustomerId());

                mAllSharedPreferences.edit().putCustomerRefId(body.getString(mApiKey.refId())).apply();
                mUtils.printLog(TAG, "Ref id", mAllSharedPreferences.getCustomerRefId());

                // The full name joins first and last name with a space, e.g. "Ann Lee", unlike the
                // consent id "AnnLee".
                fullname = body.getString(mApiKey.firstname()) + " " +
                        body.getString(mApiKey.lastname());
                mAllSharedPreferences.edit().putCustomerFullname(fullname).apply();
                mUtils.printLog(TAG, "Fullname", mAllSharedPreferences.getCustomerFullname());

                mAllSharedPreferences.edit().putCustomerFirstname(body.getString(mApiKey.firstname())).apply();
                mUtils.printLog(TAG, "Firstname", mAllSharedPreferences.getCustomerFirstname());

                mAllSharedPreferences.edit().putCustomerLastname(body.getString(mApiKey.lastname())).apply();
                mUtils.printLog(TAG, "Lastname", mAllSharedPreferences.getCustomerLastname());

                mAllSharedPreferences.edit().putCustomerEmail(body.getString(mApiKey.email())).apply();
                mUtils.printLog(TAG, "Email", mAllSharedPreferences.getCustomerEmail());

                // The birth date key is a literal here, while every other key comes from ApiKey.
                mAllSharedPreferences.edit().putCutomerBirthday(body.getString("birthdate")).apply();
                mUtils.printLog(TAG, "Birthday", mAllSharedPreferences.getCutomerBirthday());

                mAllSharedPreferences.edit().putCustomerGender(body.getString(mApiKey.gender())).apply();
                mUtils.printLog(TAG, "Gender", mAllSharedPreferences.getCustomerGender());

                mAllSharedPreferences.edit().putCustomerMobile(body.getString(mApiKey.mobile())).apply();
                mUtils.printLog(TAG, "Mobile", mAllSharedPreferences.getCustomerMobile());

            } else {
                callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
            }

        } catch (JSONException e) {
            callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.setting_alert_failsave()));
        }
    }

    /**
     * The alert is attached to this fragment, so its OK tap reaches buttonOkClick, which does
     * nothing.
     */
    private void callAlertDialog(String message) {
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        oneButtonDialogFragment.setTargetFragment(this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Starts the given activity with the privacy content address from Api under the "content"
     * extra.
     */
    private void intent2Activity(Context context, Class className) {
        Intent intent = new Intent(context, className);
        intent.putExtra("content", mApi.getAboutPrivacy());
        startActivity(intent);
    }


    private void bindingUserProfile() {

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void buttonOkClick() {

    }

    /**
     * Capture starts only when camera permission is already held; otherwise the permission is
     * requested through the activity with REQUEST_CAMERA, or no action is taken when a rationale
     * is due, so after a grant the user must choose the camera again.
     */
    @Override
    public void cameraCapture() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Same pattern as cameraCapture for storage read permission; with permission held it opens a
     * chooser for any image type, returning under REQUEST_GALLERY.
     */
    @Override
    public void galleryCapture() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
        }
    }

    /**
     * Only RESULT_OK results are routed, so a cancelled capture or pick leaves the current picture
     * and stored value unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * ACTION_IMAGE_CAPTURE with no output URI returns a small thumbnail Bitmap under the "data"
     * extra; it is written as JPEG quality 50 to the external storage root as "<timestamp>.jpg",
     * and a failed write is only printed, so the preview and stored picture still update.
     */
    private void onCaptureImageResult(Intent data) {
        mUtils.freeMemory();
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        mFilename = String.valueOf(System.currentTimeMillis());
        File destination = new File(Environment.getExternalStorageDirectory(), mFilename + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Glide.with(mContext).load(bitmap)
                .apply(new RequestOptions().circleCrop())
                .into(ivEditUserProfile);


        String base64String;
        ByteArrayOutputStream pictureOS = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 is ignored here; Base64.DEFAULT inserts line
        // breaks into the stored text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, pictureOS);
        byte[] bytesPicture = pictureOS.toByteArray();
        base64String = Base64.encodeToString(bytesPicture, Base64.DEFAULT);
        mAllSharedPreferences.edit().putProfilePicture(base64String).apply();
    }

    /**
     * Glide shows the preview straight from the URI, then the image is decoded again in full to
     * store it; if decoding throws IOException the method returns, so the preview can change while
     * the stored picture does not.
     */
    private void onSelectFromGalleryResult(Intent data) {
        mUtils.freeMemory();
        Uri selectedImageUri = data.getData();
        mFilename = new File(selectedImageUri.getPath()).getName();

        Glide.with(mContext)
                .load(selectedImageUri)
                .apply(new RequestOptions().circleCrop())
                .into(ivEditUserProfile);

        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String base64String;
        ByteArrayOutputStream pictureOS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, pictureOS);
        byte[] bytesPicture = pictureOS.toByteArray();
        base64String = Base64.encodeToString(bytesPicture, Base64.DEFAULT);
        mAllSharedPreferences.edit().putProfilePicture(base64String).apply();
    }

    /**
     * Only etProfileDOB registers this listener, so every click here opens the date picker.
     */
    @Override
    public void onClick(View v) {
        fromDatePickerDialog.show();
    }
}
