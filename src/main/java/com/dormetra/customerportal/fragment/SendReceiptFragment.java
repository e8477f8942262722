/*
 * Lets the customer attach a payment receipt image to the current contract and upload it. Tapping
 * the image opens a chooser dialog whose callbacks, cameraCapture and galleryCapture, check the
 * runtime permission and launch the camera or an image picker. onActivityResult routes the result
 * to a handler that fills the filename label, shows a circular preview and stores the picture as a
 * Base64 PNG string. The upload button posts that string with the customer and contract ids, and
 * outcomes are shown in a one-button dialog. The filename label doubles as the "image chosen"
 * flag: the upload click and the dialog's OK callback both test whether it is empty.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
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
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * The three interfaces supply the chooser callbacks, a plain click handler and the alert's OK
 * callback.
 */
public class SendReceiptFragment extends Fragment implements ChooseProfilePictureDialogFragment.OnInputSelected, View.OnClickListener, OneButtonDialogFragment.OnInputSelected {

    /**
     * Class initiate variable(s)
     */
    private String TAG = "SendReceiptFragment";
    private Context mContext;

    // Permission
    private int REQUEST_CAMERA = 1;
    /**
     * Codes 1 and 2 are used both as permission request codes and as startActivityForResult codes;
     * onActivityResult tells camera from gallery results by them.
     */
    private int REQUEST_GALLERY = 2;

    private AnalyticKey analyticKey;
    private AllSharedPreferences mAllSharedPreferences;
    private Api mApi;
    private ApiKey mApiKey;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    private TextView tvNotePaymentSend, tvFilename, tvUpload;
    private Button btnOk;
    private ImageView ivReceipt;

    /**
     * Null until a capture or gallery pick succeeds; only the two result handlers write it, and
     * getBody reads it at send time.
     */
    private String strImageBase64;
    private Uri mImageUri;

    public static SendReceiptFragment newInstance() {
        SendReceiptFragment fragment = new SendReceiptFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore last state
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_send_receipt, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    // Init
    private void init(Bundle savedInstanceState) {
        // Helpers are created once in onCreate; mContext comes from the Contextor singleton, not
        // from the host activity.
        mApi = new Api();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    /**
     * ---------------------
     * Custom function method
     * init create view instance
     * ---------------------
     *
     * @param rootView
     * @param savedInstanceState
     */

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // The event name is the upload key followed by the contract id, e.g. contract "77" gives
        // the key plus "77"; it is sent each time the view is created.
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyContractUpload() + mAllSharedPreferences.getContractId(), analyticKey.getKeyContractUpload() + mAllSharedPreferences.getContractId(), analyticKey.propContract());

        mUtils.printLog(TAG, "initInstances contractid", mAllSharedPreferences.getContractId());

        // The receipt preview uses the view id ivUserProfile and is also the tap target that opens
        // the picture chooser.
        ivReceipt = rootView.findViewById(R.id.ivUserProfile);
        tvNotePaymentSend = rootView.findViewById(R.id.tvNotePaymentSend);
        tvFilename = rootView.findViewById(R.id.tvFilename);
        tvUpload = rootView.findViewById(R.id.tvUpload);
        btnOk = rootView.findViewById(R.id.btnOk);

        tvNotePaymentSend.setText(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_note_capture()));
        tvUpload.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_upload()));

        ivReceipt.setOnClickListener(v -> {
            ChooseProfilePictureDialogFragment dialogFragment = new ChooseProfilePictureDialogFragment.Builder()
                    .build();
            // Setting this fragment as target with request code 1 is how the chooser's camera and
            // gallery choices arrive at cameraCapture and galleryCapture here.
            dialogFragment.setTargetFragment(SendReceiptFragment.this, 1);
            dialogFragment.show(getFragmentManager(), TAG);
        });

        btnOk.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_upload()));
        btnOk.setOnClickListener(v -> {
            // An empty label means no image has been taken yet, or the last gallery decode failed
            // and cleared it; either way the user is asked to pick one and nothing is sent.
            if (tvFilename.getText().toString().isEmpty()) {
                callConfirmDialog(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_alert_upload()));
            } else {
                callInsertAttachFile();
            }
        });
    }


    /**
     * Unlike the password screen, the request is queued straight from the click on the main
     * thread; Volley performs the network work on its own threads.
     */
    private void callInsertAttachFile() {

        mUtils.printLog(TAG, "callInsertAttachFile: filename", tvFilename.getText().toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mApi.getMyUnitUploadReceipt(), null, this::responseAttachFile, error -> {

            // A network or HTTP error shows only the generic alert; the label and image stay, so
            // the user can press upload again.
            mUtils.alertMessageNotLoadData();

        }) {
            @Override
            public byte[] getBody() {
                // Base64 with NO_WRAP contains only letters, digits, "+", "/" and "=", so filedata
                // can sit between literal quotes without escaping; the filename goes through
                // JSONObject.quote, while the credentials and ids are inserted as they are.
                String jsonBody = "{" +
                        "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                        "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                        "\"userid\": \"" + mAllSharedPreferences.getCustomerId() + "\"," +
                        "\"contract_id\": \"" + mAllSharedPreferences.getContractId() + "\"," +
                        "\"filedata\": \"" + strImageBase64 + "\"," +
                        "\"filename\": " + JSONObject.quote(tvFilename.getText().toString()) +
                        "}";
                // Android's default charset is UTF-8, matching the declared content type.
                return jsonBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        MainApplication.getInstance().addToRequestQueue(request);
    }

    private void responseAttachFile(JSONObject response) {

        // The reply's content is only logged: any JSON reply, whatever its header says, leads to
        // the completion message.
        mUtils.printLog(TAG, "responseAttachFile: response", response.toString());

        callConfirmDialog(mUtils.getTextCurrentLanguage(mLanguageKey.myunit_alert_paycomplete()));


    }

    /* -----------------------------------------------
     * Activity Override Method
     * ----------------------------------------------- */

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // For fragment sate Save in Activity
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void buttonOkClick() {
        // After the "choose a file" alert the label is still empty, so the screen stays; after the
        // completion alert it holds a name such as "1234.jpg", so the screen closes.
        if (!tvFilename.getText().toString().isEmpty()) {
            getActivity().onBackPressed();
        }
    }

    /* -------------------------------------------------
     * Custom Function
     * ------------------------------------------------- */

    private void intent2Activity(Context activity, Class mClass) {
        // Starts the given activity class with no extras.
        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
    }


    @Override
    public void cameraCapture() {
        // The permission request goes through the activity, which comes back here once it is
        // granted. When a rationale is due, nothing happens at all.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                // Only the permission request is sent here; the camera is not launched in the same
                // call, so the user has to pick the camera option again.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            Log.e(TAG, "cameraCapture: permission grant");

            // Without EXTRA_OUTPUT the camera app returns a small bitmap in the "data" extra,
            // which onCaptureImageResult reads.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }


    @Override
    public void galleryCapture() {
        // Same permission pattern as cameraCapture, for READ_EXTERNAL_STORAGE and request code 2.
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
        // Cancelled or failed results are ignored, so the label, preview and Base64 string keep
        // their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: result_ok");
            if (requestCode == REQUEST_GALLERY) {
                Log.e(TAG, "onActivityResult: request gallery");
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                Log.e(TAG, "onActivityResult: request camera");
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {

        mUtils.freeMemory();

        // The thumbnail bitmap from the camera result; this is all the picture data the upload
        // uses.
        Bitmap photo = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        // The JPEG copy at quality 50 is used only for the file written below.
        photo.compress(Bitmap.CompressFormat.JPEG, 50, jpegStream);

        // The file goes in the external storage root under a name made from the current time in
        // milliseconds.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        Log.e(TAG, "onCaptureImageResult: filename: " + System.currentTimeMillis() + ".jpg");
        String fileName = System.currentTimeMillis() + ".jpg";
        // The label is filled before the file write, so the upload becomes possible even if
        // writing the file fails.
        tvFilename.setText(fileName);
        tvUpload.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_upload()));

        FileOutputStream fo;
        // Write failures are only printed; the preview and the Base64 string below are still
        // produced.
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

        // Glide crops the preview to a circle.
        Glide.with(mContext).load(photo).apply(RequestOptions.circleCropTransform()).into(ivReceipt);

        // Convert to base64
        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality of 50 here; filedata therefore
        // carries PNG bytes.
        photo.compress(Bitmap.CompressFormat.PNG, 50, pngStream);
        byte[] b = pngStream.toByteArray();
        strImageBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
        System.out.println("Base64: " + strImageBase64);
    }

    private void onSelectFromGalleryResult(Intent data) {

        mUtils.freeMemory();
        Uri imageUri = data.getData();

        Log.e(TAG, "onSelectFromGalleryResult: filename: " + imageUri.getLastPathSegment() + ".jpg");

        // The name is the Uri's last path segment plus ".jpg", e.g. a last segment "5678" gives
        // "5678.jpg".
        String fileName = imageUri.getLastPathSegment() + ".jpg";
        tvFilename.setText(fileName);
        tvUpload.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_upload()));

        // The preview loads straight from the Uri, before the bitmap is decoded below.
        Glide.with(mContext).load(imageUri).apply(RequestOptions.circleCropTransform()).into(ivReceipt);

        Bitmap bm = null;
        try {
            // Decodes the full-size image from the content resolver; this bitmap is what gets
            // encoded for the upload.
            bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            // the picture is not used: upload asks for one again
            tvFilename.setText("");
            return;
        }

        // Convert to base64
        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // As in the camera path, PNG ignores the quality value and the encoding is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 50, pngStream);

        byte[] b = pngStream.toByteArray();
        strImageBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
        System.out.println("Base64: " + strImageBase64);

    }

    private void callConfirmDialog(String message) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException; this
        // return drops the message when the fragment is detached or its state is saved, such as a
        // reply arriving while the app is in the background.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // Makes this fragment the alert's target with request code 1, the fragment whose
        // buttonOkClick decides whether to leave the screen.
        dialogFragment.setTargetFragment(SendReceiptFragment.this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Called from onCreate only when a saved state exists; it restores nothing.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // For Fragment state receive in Activity
        // Fragment re-initiate.
    }

    @Override
    public void onClick(View v) {
        // Only logs; the click handlers set in initInstances are lambdas, not this method.
        Log.e(TAG, "onClick: click");
    }
}
