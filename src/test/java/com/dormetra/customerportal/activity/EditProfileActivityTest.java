/*
 * Tests of the profile picture flow. Tapping the picture opens a chooser dialog whose camera or
 * gallery row starts an intent for a result. The test feeds the result back through Robolectric,
 * then reads the picture that prefs store as Base64 and the bitmap the image view shows cut to a
 * circle.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics give bitmaps real pixels, so getPixel and PNG compression work as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest extends AppTest {

    private EditProfileActivity openProfile() {
        signInAsMember();
        return Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)).setup().get();
    }

    /** Taps the picture and, in the chooser it opens, the camera or the gallery. */
    private static void choose(EditProfileActivity profile, int source) {
        profile.findViewById(R.id.ivEditUserProfile).performClick();
        DialogFragment chooser = dialog(profile, "editProfileFragment");
        chooser.getView().findViewById(source).performClick();
        // The condition is never true and the wait is 0, so this only lets queued work run, such
        // as the intent the row starts.
        idleUntil(() -> false, 0);
    }

    private static Bitmap storedPicture() {
        // Reads back what the screen stored: the preference decoded from Base64, then decoded from
        // its image bytes.
        byte[] bytes = Base64.decode(prefs().getProfilePicture(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void theCameraOpensOnceThePermissionIsGrantedAndItsPhotoBecomesTheRoundPicture() {
        EditProfileActivity profile = openProfile();
        profile.findViewById(R.id.ivEditUserProfile).performClick();
        TextView camera = dialog(profile, "editProfileFragment").getView().findViewById(R.id.tvCameraCapture);
        assertEquals(label("setting_alert_camera"),
                camera.getText().toString());
        camera.performClick();

        // The camera row first asks for CAMERA. Robolectric records this request as an activity
        // started for a result with the request-permissions action.
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // the system's permission dialog, and nothing else, opened
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        // Granting the permission and then calling onRequestPermissionsResult by hand, with the
        // activity's own request code, stands for the user accepting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The thumbnail goes in the data extra. An 80 x 60 red photo is stored at its full width
        // of 80, and it is red at its centre, 40, 30.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", photo(80, 60, Color.RED)));
        assertEquals(80, storedPicture().getWidth());
        assertEquals(Color.RED, storedPicture().getPixel(40, 30));

        // shown cut to a circle: red in the middle, nothing in the corner
        ImageView picture = profile.findViewById(R.id.ivEditUserProfile);
        // The image view is filled later, so the test waits for a bitmap whose pixel at 30, 30 has
        // the photo's colour.
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(30, 30) == Color.RED);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // An alpha of 0 in the corner shows the round crop.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void aPictureChosenInTheGalleryIsShownRoundAndStored() throws Exception {
        EditProfileActivity profile = openProfile();
        // Storage read is granted before the gallery row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        choose(profile, R.id.tvGalleryCapture);

        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // The row starts a chooser that wraps a GET_CONTENT intent for any image type.
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // A real PNG in the cache directory gives the result a file Uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo(50, 40, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Robolectric's media store reads every picture as a blank 100 x 100 one
        assertEquals(100, storedPicture().getWidth());
        ImageView picture = profile.findViewById(R.id.ivEditUserProfile);
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(30, 30) == Color.BLUE);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }
}
