/*
 * Exercises the repair request form of a unit's repair tabs against the test backend, whose
 * repairs table starts with three rows. Setup signs in and waits for the form to learn its unit.
 * choose drives the picture chooser and returns the intent the form started for a result. submit
 * fills the form and answers its confirm dialog, and answer waits for the one-button reply. A
 * picture has to be delivered back through the activity before submit for it to be attached.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class TabRepairCreateTaskFragmentTest extends AppTest {

    /**
     * These are the leading bytes the decoded fileattach must start with in both picture tests.
     * Only these four bytes are compared.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    private RepairTabs repair;
    private TabRepairCreateTaskFragment form;

    @Before
    public void openTheFirstUnitsRepairTabs() {
        signInAsMember();
        // Row 0 is the member's first unit, and the requests asserted below are recorded against
        // its unit id.
        repair = new RepairTabs(0);
        // the form knows its unit once the contract has answered
        idleUntil(() -> repair.page(TabRepairCreateTaskFragment.class) != null
                && !repair.page(TabRepairCreateTaskFragment.class).mUnitNumber.isEmpty());
        // The form is read only after the wait, since the page may not exist before the contract
        // call returns.
        form = repair.page(TabRepairCreateTaskFragment.class);
    }

    /** Taps the picture, then the camera or the gallery in the chooser: what the form starts. */
    private ShadowActivity.IntentForResult choose(int source) {
        form.getView().findViewById(R.id.ivRepairPhoto).performClick();
        // The chooser is a dialog owned by the form's tab, and source is its camera or gallery
        // row.
        repair.dialog(TabRepairCreateTaskFragment.class).getView().findViewById(source).performClick();
        // The condition never holds and the limit is zero, so this only lets queued work run
        // before the started intent is read.
        idleUntil(() -> false, 0);
        return shadowOf(form.getActivity()).getNextStartedActivityForResult();
    }

    /** Types the request, taps the button and answers the confirm dialog with that button. */
    private void submit(String topic, String detail, int answer) {
        ((EditText) form.getView().findViewById(R.id.etTitle)).setText(topic);
        ((EditText) form.getView().findViewById(R.id.etComment)).setText(detail);
        form.getView().findViewById(R.id.btnSubmit).performClick();
        // Submit does not send at once. It first shows a confirm dialog, whose message is checked
        // here before the answer button is tapped.
        assertEquals(label("myunit_alert_repaire"), message(repair.dialog(TabRepairCreateTaskFragment.class)));
        repair.dialog(TabRepairCreateTaskFragment.class).getView().findViewById(answer).performClick();
    }

    private OneButtonDialogFragment answer() {
        // Waits until the tab's dialog is the one-button reply, which takes the confirm dialog's
        // place once the backend answers.
        idleUntil(() -> repair.dialog(TabRepairCreateTaskFragment.class) instanceof OneButtonDialogFragment);
        return (OneButtonDialogFragment) repair.dialog(TabRepairCreateTaskFragment.class);
    }

    private JsonObject lastRepair() {
        // Returns the last row of the repairs table, which is where the newest request lands.
        return backend.table("repairs").get(backend.table("repairs").size() - 1).getAsJsonObject();
    }

    @Test
    public void aRequestWithACameraPhotoIsRecordedForTheUnitAndTopsItsHistoryTab() {
        // Granting the permission lets the camera row start the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = choose(R.id.tvCameraCapture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A camera result carries its photo as a Bitmap under "data". Here a 120 by 90 bitmap is
        // delivered as the picture the form attaches.
        shadowOf(form.getActivity()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(120, 90, 0xff3366cc)));

        submit("Door lock \"sticks\"", "The front door lock\nsticks.", R.id.btnSend);
        assertEquals(label("myunit_alert_repairecomplete"), message(answer()));
        JsonObject recorded = lastRepair();
        // That is three seeded rows plus this request.
        assertEquals(4, backend.table("repairs").size());
        assertEquals("C1001", recorded.get("customer_id").getAsString());
        assertEquals("U-101", recorded.get("unit_id").getAsString());
        assertEquals("Door lock \"sticks\"", recorded.get("topic").getAsString());
        assertEquals("The front door lock\nsticks.", recorded.get("detail").getAsString());
        assertEquals("Somchai Jaidee", recorded.get("contactname").getAsString());
        // The camera picture is sent under a name made only of digits and ending in .jpg.
        assertTrue(recorded.get("filename").getAsString(), recorded.get("filename").getAsString().matches("[0-9]+\\.jpg"));
        // fileattach is Base64. Decoding it and keeping four bytes compares only its header with
        // PNG.
        assertArrayEquals(PNG, Arrays.copyOf(Base64.getDecoder().decode(recorded.get("fileattach").getAsString()), 4));

        // OK clears the form and the history tab shows the new request first
        answer().getView().findViewById(R.id.btnOk).performClick();
        // This unit's history held two requests before the submit. Three rows means the new one is
        // listed, although the table holds four rows across all units.
        idleUntil(() -> history().getAdapter().getItemCount() == 3);
        assertEquals(3, history().getAdapter().getItemCount());
        // The first text of the top row is the topic, so the new request is listed first.
        assertEquals("Door lock \"sticks\"", texts(history().findViewHolderForAdapterPosition(0).itemView).get(0));
        // An empty title shows that OK also reset the form.
        assertEquals("", ((EditText) form.getView().findViewById(R.id.etTitle)).getText().toString());
    }

    private RecyclerView history() {
        // The history page of the same tabs is looked up afresh on each call.
        return repair.page(TabRepairListFragment.class).getView().findViewById(R.id.rvRepair);
    }

    @Test
    public void aGalleryPictureIsSentUnderTheNameOfItsUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult chooser = choose(R.id.tvGalleryCapture);
        // The gallery row starts a chooser, and the GET_CONTENT request for images is the intent
        // wrapped in its EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(120, 90, 0xff3366cc).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering a stream for the URI lets the form read the picked picture from the content
        // resolver. The bytes are the PNG-compressed bitmap above.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form.getActivity()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        submit("Broken window latch", "", R.id.btnSend);
        answer();
        // The name sent is the URI's last path segment, "42".
        assertEquals("42", lastRepair().get("filename").getAsString());
        // This is the same header check as in the camera test.
        assertArrayEquals(PNG, Arrays.copyOf(Base64.getDecoder().decode(lastRepair().get("fileattach").getAsString()), 4));
    }

    @Test
    public void cancelSendsNothingAndARequestWithoutATopicIsRefused() {
        // btnAgain is the cancel answer on the confirm dialog.
        submit("Noisy pipes", "", R.id.btnAgain);
        idleUntil(() -> false, 0);
        assertNull(repair.dialog(TabRepairCreateTaskFragment.class));
        // After cancel no dialog is left, and the table stays at its three seeded rows.
        assertEquals(3, backend.table("repairs").size());

        submit("", "No topic given", R.id.btnSend);
        // An empty topic gets the load-error message, made of two labels joined by a newline, and
        // no row is added.
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"), message(answer()));
        assertEquals(3, backend.table("repairs").size());
        // Closing the error dialog lets the next submit find the confirm dialog.
        answer().getView().findViewById(R.id.btnOk).performClick();

        // without a picture the request goes with neither file name nor data
        submit("Noisy pipes", "", R.id.btnSend);
        assertEquals(label("myunit_alert_repairecomplete"), message(answer()));
        assertEquals("Noisy pipes", lastRepair().get("topic").getAsString());
        // No picture was chosen in this test, so filename is empty and size is zero.
        assertEquals("", lastRepair().get("filename").getAsString());
        assertEquals(0, lastRepair().get("size").getAsInt());
    }

    @Test
    public void aRequestAnsweredAfterTheMemberWentBackShowsNothing() {
        // The activity is kept before the back press, after which the form may no longer be
        // attached to it.
        FragmentActivity activity = form.getActivity();
        // the backend answers only once the member has gone back to the menu
        answeredAfter("/api/MyUnitRepairCreate", () -> {
            submit("Noisy pipes", "", R.id.btnSend);
            activity.onBackPressed();
        });
        // The test passes only if the late answer leaves the unit menu as the shown fragment.
        assertTrue(MyUnitSteps.shown(activity) instanceof MyUnitMenuFragment);
    }
}
