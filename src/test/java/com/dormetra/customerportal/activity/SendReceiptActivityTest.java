/*
 * Tests the screen for uploading a payment slip picture for the contract stored in prefs. Before
 * each test, a member is signed in and the contract is stored. open builds the screen. choose taps
 * the picture and then a source in the dialog under TAG, and alert reads that dialog's message.
 * The camera tests grant CAMERA before building the screen. The gallery test first sees a
 * READ_EXTERNAL_STORAGE request, and the gallery opens only after the grant is passed back.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SendReceiptActivityTest extends AppTest {

    private static final String TAG = "SendReceiptFragment";

    /**
     * Set by open, or directly in the late-answer test; every helper reads it.
     */
    private SendReceiptActivity activity;

    @Before
    public void openForTheFirstUnit() {
        signInAsMember();
        // what tapping the first unit of the list stores
        prefs().edit().putContractId("CT-1001-1").apply();
    }

    private void open() {
        activity = Robolectric.buildActivity(SendReceiptActivity.class).setup().get();
    }

    private void choose(int source) {
        activity.findViewById(R.id.ivUserProfile).performClick();
        dialog(activity, TAG).getView().findViewById(source).performClick();
        // Runs the pending work so the started intent or the permission request has been recorded.
        idleUntil(() -> false, 0);
    }

    private String alert() {
        DialogFragment alert = dialog(activity, TAG);
        return message(alert);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedForTheContractAndKept() {
        // Granted before the screen opens, so choosing the camera starts it at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        choose(R.id.tvCameraCapture);

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries a bitmap in the "data" extra, as a camera capture result does.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(120, 90, 0xff3366cc)));
        String filename = ((TextView) activity.findViewById(R.id.tvFilename)).getText().toString();
        // The name shown is digits followed by ".jpg".
        assertTrue(filename, filename.matches("[0-9]+\\.jpg"));

        activity.findViewById(R.id.btnOk).performClick();
        // Waits for both the stored row and the result alert, since they arrive together only
        // after the answer.
        idleUntil(() -> backend.table("uploads").size() == 1 && dialog(activity, TAG) != null);

        JsonObject upload = backend.table("uploads").get(0).getAsJsonObject();
        assertEquals("1001", upload.get("userid").getAsString());
        assertEquals("CT-1001-1", upload.get("contract_id").getAsString());
        assertEquals(filename, upload.get("filename").getAsString());
        // filedata is Base64. Its decoded bytes start with the PNG file signature.
        byte[] picture = Base64.getDecoder().decode(upload.get("filedata").getAsString());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(picture, 4));
        assertEquals(label("myunit_alert_paycomplete"), alert());

        dialog(activity, TAG).getView().findViewById(R.id.btnOk).performClick();
        // OK on the success alert closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUploadAnsweredAfterTheMemberLeftShowsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SendReceiptActivity> screen = Robolectric.buildActivity(SendReceiptActivity.class).setup();
        activity = screen.get();
        choose(R.id.tvCameraCapture);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", photo(120, 90, 0xff3366cc)));
        // the backend answers only once the member has left
        answeredAfter("/api/MyUnitUploadReceipt", () -> {
            activity.findViewById(R.id.btnOk).performClick();
            screen.pause().stop().destroy();
        });
        // The upload still reaches the backend. No alert is looked for, because the screen is
        // already destroyed.
        assertEquals(1, backend.table("uploads").size());
    }

    @Test
    public void uploadingWithoutAPictureAsksForOneAndSendsNothing() {
        open();
        // No picture has been chosen yet.
        activity.findViewById(R.id.btnOk).performClick();

        assertEquals(label("myunit_alert_upload"), alert());
        dialog(activity, TAG).getView().findViewById(R.id.btnOk).performClick();
        // OK on this alert only closes the alert; the screen stays open.
        assertFalse(activity.isFinishing());
        assertFalse(backend.requests.contains("/api/MyUnitUploadReceipt"));
    }

    @Test
    public void onceTheAskedPermissionIsGrantedTheGalleryOpens() {
        open();
        choose(R.id.tvGalleryCapture);

        // Nothing was granted beforehand, so choosing the gallery asks for permission instead of
        // opening it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Plays the system's answer by calling the callback directly with a granted result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The gallery opens as a chooser that wraps a GET_CONTENT request for any image type.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
