/*
 * Builds a repair request form that sends a topic, a note and an optional photo for the customer's
 * current unit. When the view is created, a POST for the contract detail fills mProjectIdREM and
 * mUnitNumber. The photo chooser dialog calls back cameraCapture or galleryCapture, and the result
 * handlers store mFilename and strImageBase64. The submit button opens a confirmation dialog whose
 * submitRepair callback posts every field. The result dialog's OK clears and refreshes the form.
 * Until the contract response succeeds, projectid and unitnumber are sent as empty strings, and
 * with no picture filename and fileattach are empty too.
 */
package com.dormetra.customerportal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ChooseProfilePictureDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.RepairConfirmDialogFragment;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each dialog is given this fragment through setTargetFragment, and it reports back through the
 * matching OnInputSelected interface.
 */
public class TabRepairCreateTaskFragment extends Fragment implements RepairConfirmDialogFragment.OnInputSelected, ChooseProfilePictureDialogFragment.OnInputSelected, OneButtonDialogFragment.OnInputSelected {

    /**
     * The runtime class name serves as the log tag and as the fragment manager tag for every
     * dialog shown here.
     */
    String TAG = getClass().getName();
    AllSharedPreferences mAllSharedPreferences;

    Utils mUtils;
    Api mApi;

    private Context mContext;
    private CardView cardView;

    private ImageViewListItem ivRepairPhoto;
    EditText etTitle, etComment;
    private Button btnSubmit;

    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private AnalyticKey analyticKey;

    /**
     * Each code is used twice: for the permission request and for startActivityForResult.
     * onActivityResult dispatches on these same values.
     */
    private int REQUEST_CAMERA = 1;
    private int REQUEST_GALLERY = 2;

    /**
     * Filled only by a successful responseContractDetail. A failed or missing response keeps the
     * previous values.
     */
    String mProjectIdREM = "";
    String mUnitNumber = "";

    /**
     * Both are written together by the two picture handlers and stay empty until a picture is
     * decoded. With no picture, JSONObject.quote("") puts "fileattach": "" in the body.
     */
    String strImageBase64 = "";
    String mFilename = "";

    public TabRepairCreateTaskFragment() {
    }



    /**
     * The Bundle is empty, so the fragment takes all its data from shared preferences and the
     * contract request.
     */
    public static TabRepairCreateTaskFragment newInstance() {
        TabRepairCreateTaskFragment fragment = new TabRepairCreateTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * init runs here, before onCreateView, because initInstances needs mUtils and mLanguageKey to
     * be set.
     */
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
        View view = inflater.inflate(R.layout.fragment_tab_repair_createtask, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    /**
     * mContext is the application-wide context from Contextor, not the host activity. It is used
     * for permission checks, Glide and the content resolver.
     */
    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();

        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        analyticKey = new AnalyticKey();

        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    // Init Widget
    private void initInstances(View view, Bundle savedInstanceState) {

        // Hints and the button label are looked up by language key through mUtils, so they follow
        // the language in force each time the view is built.
        cardView = view.findViewById(R.id.cardView);

        ivRepairPhoto = view.findViewById(R.id.ivRepairPhoto);
        etTitle = view.findViewById(R.id.etTitle);
        etComment = view.findViewById(R.id.etComment);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        etTitle.setTypeface(mUtils.getTypeFace());
        etComment.setTypeface(mUtils.getTypeFace());

        etTitle.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_topic()));
        etComment.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_input_note()));
        btnSubmit.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_repaire()));

        // Runs on every view creation, so a recreated view fetches the contract detail again.
        fetchMyUnitContractDetail();

        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractRepaire() + mProjectIdREM
                , analyticKey.getKeyContractRepaire() + mProjectIdREM, analyticKey.propContract());

        // Neither tap sends anything. The request is posted only from submitRepair, after the user
        // confirms in the dialog.
        ivRepairPhoto.setOnClickListener(v -> callChoosePhoto());
        btnSubmit.setOnClickListener(v -> callAlertDialog(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_alert_repaire())));
    }

    /**
     * The thread only enqueues the request. Volley does the network work and by default delivers
     * the listener callbacks on the main thread.
     */
    private void fetchMyUnitContractDetail() {

        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitContractDetail(), null,
                    response -> responseContractDetail(response),
                    error -> mUtils.alertMessageNotLoadData()) {

                @Override
                public byte[] getBody() {

                    // The password is read once so that the replace pattern used for the log
                    // matches exactly the text put into the body.
                    String apiPass = mApi.getApiPass();
                    // The stored values are inserted unescaped, so each must be free of double
                    // quotes and backslashes for the body to stay valid JSON.
                    String httpPostBody = "{\"api_username\": \"" + mApi.getApiUser() + "\","
                            + "\"api_password\": \"" + apiPass + "\","
                            + "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\","
                            + "\"customer_id\": \"" + mAllSharedPreferences.getCustomerRefId() + "\","
                            + "\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"}";

                    // The password is masked before the body is logged
                    mUtils.printLog(TAG, "post body", httpPostBody.replace("\"api_password\": \"" + apiPass + "\"", "\"api_password\": \"***\""));

                    // On Android the default charset is UTF-8, which matches the declared content
                    // type.
                    return httpPostBody.getBytes();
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
     * The header is checked first, and the body is read only on success. A missing project_id or
     * unit_number key throws a JSONException, which ends in the same not-loaded alert as a failed
     * header.
     */
    private void responseContractDetail(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());

            JSONObject headerObj = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(headerObj)) {
                JSONObject bodyObj = response.getJSONObject(mApiKey.body());

                mProjectIdREM = bodyObj.getString(mApiKey.project_id());
                mUnitNumber = bodyObj.getString(mApiKey.unit_number());

            } else {
                mUtils.alertMessageNotLoadData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }

    /**
     * The dialog answers through cameraCapture or galleryCapture on this target fragment.
     */
    private void callChoosePhoto() {

        ChooseProfilePictureDialogFragment chooseProfilePictureDialogFragment = new ChooseProfilePictureDialogFragment.Builder()
                .build();

        chooseProfilePictureDialogFragment.setTargetFragment(this, 1);
        chooseProfilePictureDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * The cancel label is passed through setTextButtonAgain. Send leads to submitRepair and the
     * other button to cancelRepair.
     */
    private void callAlertDialog(String alertMessage) {
        RepairConfirmDialogFragment repairConfirmDialogFragment = new RepairConfirmDialogFragment.Builder()
                .setAlertMessage(alertMessage)
                .setTextButtonAgain(mUtils.getTextCurrentLanguage(mLanguageKey.button_cancel()))
                .setTextButtonSend(mUtils.getTextCurrentLanguage(mLanguageKey.button_submit()))
                .build();

        repairConfirmDialogFragment.setTargetFragment(this, 1);
        repairConfirmDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Reads the form and the picture fields at the moment Volley builds the body, so a picture
     * chosen after confirming could still be included.
     */
    private void postData() {
        Thread thread = new Thread(() -> {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitRepairCreate(), null,
                    response -> responsePostCreate(response),
                    error -> mUtils.alertMessageNotLoadData()) {

                @Override
                public byte[] getBody() {

                    // As in the contract request, one password string feeds both the body and the
                    // masking pattern.
                    String apiPass = mApi.getApiPass();
                    // User-typed text and the picture's Base64 (with its line breaks) are escaped so
                    // they cannot break the JSON body
                    String httpPostBody = "{\"api_username\": \"" + mApi.getApiUser() + "\","
                            + "\"api_password\": \"" + apiPass + "\","
                            + "\"topic\": " + JSONObject.quote(etTitle.getText().toString()) + ","
                            + "\"detail\": " + JSONObject.quote(etComment.getText().toString()) + ","
                            + "\"projectid\": \"" + mProjectIdREM + "\","
                            + "\"unitnumber\": \"" + mUnitNumber + "\","
                            + "\"contactname\": \"" + mAllSharedPreferences.getCustomerFullname() + "\","
                            + "\"filename\": \"" + mFilename + "\","
                            + "\"fileattach\": " + JSONObject.quote(strImageBase64) + "}";

                    // The password is masked before the body is logged
                    mUtils.printLog(TAG, "RepairCreate post body", httpPostBody.replace("\"api_password\": \"" + apiPass + "\"", "\"api_password\": \"***\""));

                    // A topic typed as Leak "kitchen" goes out as "topic": "Leak \"kitchen\"", so
                    // the quotes stay inside the JSON string.
                    return httpPostBody.getBytes();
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
     * Both outcomes end in the same one-button dialog, and the failure text joins two localized
     * strings with a newline. A JSONException is only printed, so no dialog appears.
     */
    private void responsePostCreate(JSONObject response) {
        try {
            mUtils.printLog(TAG, "response", response.toString());

            JSONObject headerObj = response.getJSONObject(mApiKey.header());

            if (mUtils.isResponseSuccess(headerObj)) {
                callResultDialog(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_alert_repairecomplete()));
            } else {
                callResultDialog(mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n"
                        + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void callResultDialog(String message) {
        // A fragment that is not attached has no fragment manager. Showing a dialog after state is
        // saved would commit a transaction too late and throw IllegalStateException.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();

        // Targeting this fragment sends the OK press to buttonOkClick.
        oneButtonDialogFragment.setTargetFragment(this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    // Store instance variables
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Restore Instance (Rotation, etc.) State
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Called by the confirmation dialog. It posts with whatever title, note and picture are
     * current.
     */
    @Override
    public void submitRepair() {
        mUtils.printLog(TAG, "Submit", "submit");
        postData();
    }

    /**
     * Only logs, so the typed text and the chosen picture stay in place.
     */
    @Override
    public void cancelRepair() {
        mUtils.printLog(TAG, "Cancel", "cancel");

    }

    /**
     * Without ACTION_IMAGE_CAPTURE's EXTRA_OUTPUT, the camera returns only a small thumbnail
     * Bitmap in the result's "data" extra, which onCaptureImageResult reads.
     */
    @Override
    public void cameraCapture() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when no rationale is due. When one is due, this tap
            // does nothing and the user must tap again after granting elsewhere.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            mUtils.printLog(TAG, "cameraCapture", "permission grant");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void galleryCapture() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns a result other than RESULT_OK and is ignored, so
        // any earlier picture and its Base64 stay in place.
        if (resultCode == Activity.RESULT_OK) {
            mUtils.printLog(TAG, "onActivityResult", "result_ok");

            if (requestCode == REQUEST_GALLERY) {
                mUtils.printLog(TAG, "onActivityResult", "request gallery");
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                mUtils.printLog(TAG, "onActivityResult", "request camera");
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * The thumbnail is used three ways: as JPEG quality 80 written to a file, as a preview through
     * Glide, and as PNG encoded to Base64 for the upload.
     */
    private void onCaptureImageResult(Intent data) {

        mUtils.freeMemory();

        Bitmap rawBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpegStream);

        // The file sits in the root of external storage and is named after the current epoch
        // milliseconds followed by .jpg.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        mUtils.printLog(TAG, "onCaptureImageResult: filename", System.currentTimeMillis() + ".jpg");
        mFilename = System.currentTimeMillis() + ".jpg";
        FileOutputStream fo;
        // Write failures are only printed. The upload does not depend on the file, because
        // strImageBase64 is built from the bitmap.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(jpegStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Glide.with(mContext)
                .load(rawBitmap)
                .into(ivRepairPhoto);

        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 has no effect. The uploaded bytes are this PNG,
        // not the JPEG written above.
        rawBitmap.compress(Bitmap.CompressFormat.PNG, 80, pngStream);
        byte[] b = pngStream.toByteArray();
        strImageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        mUtils.printLog(TAG, "Base64", strImageBase64);
    }

    private void onSelectFromGalleryResult(Intent data) {

        mUtils.freeMemory();

        Uri selectedImageUri = data.getData();
        mUtils.printLog(TAG, "onSelectFromGalleryResult: filename", selectedImageUri.getLastPathSegment());
        // For a content URI the last segment may be an id rather than a file name: a URI ending in
        // images/media/42 gives "42".
        mFilename = selectedImageUri.getLastPathSegment();
        Glide.with(mContext)
                .load(selectedImageUri)
                .into(ivRepairPhoto);

        Bitmap rawBitmap = null;
        try {
            // Decodes the image at full size through the content resolver, unlike the camera path,
            // which only has a thumbnail.
            rawBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
            // If decoding fails, the picture is not used and the request goes without one.
            mFilename = "";
            strImageBase64 = "";
            return;
        }

        // Base64
        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // As in the camera path, PNG ignores the quality value, so 50 does not shrink the output.
        rawBitmap.compress(Bitmap.CompressFormat.PNG, 50, pngStream);
        byte[] b = pngStream.toByteArray();
        strImageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        mUtils.printLog(TAG, "Base64", strImageBase64);
    }

    /**
     * OK on the result dialog clears the inputs, then refreshes both this form and the repair list
     * tab beside it, where there is one, so the list can show the new request.
     */
    @Override
    public void buttonOkClick() {
        // Only the text is cleared here. The picture fields and preview are reset by the refresh
        // below.
        etTitle.setText("");
        etComment.setText("");

        mUtils.refreshFragment(getFragmentManager().beginTransaction(), this);
        // A new transaction is begun for each match, and with no list fragment in this manager
        // only the form itself is refreshed.
        for (Fragment shown : getFragmentManager().getFragments()) {
            if (shown instanceof TabRepairListFragment) {
                mUtils.refreshFragment(getFragmentManager().beginTransaction(), shown);
            }
        }
    }
}
