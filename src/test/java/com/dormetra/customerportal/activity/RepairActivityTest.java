/*
 * Follows the member home's repair card into the repair list and the create form. It checks that
 * the list shows the requests of the contract stored in prefs, and that a new request is recorded
 * against that room's unit. It also checks that a list whose backend is stopped shows the
 * load-error toast. MemberShell opens MainThreeActivity and switches to a tab until the given
 * condition holds.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.MemberShell;
import com.dormetra.customerportal.fragment.TabRepairCreateTaskFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RepairActivityTest extends AppTest {

    @Test
    public void theHomeRepairCardListsTheRoomsRequestsAndANewOneThereIsRecordedForThatRoom() {
        signInAsMember();
        // the contract that My Units stored when the member last opened the other unit
        prefs().edit().putContractId("CT-1001-2").apply();
        MainThreeActivity main = MemberShell.open();
        // Waits until the repair card exists and the room text is filled, meaning the home has
        // loaded the stored contract's unit.
        MemberShell.tab(main, R.id.ivHome, () -> main.findViewById(R.id.card_view_repair) != null
                && ((TextView) main.findViewById(R.id.text_view_project_room)).getText().length() > 0);

        main.findViewById(R.id.card_view_repair).performClick();
        RepairActivity repairs = follow(main);
        RecyclerView list = repairs.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and the laid-out rows, because texts reads the attached
        // child views.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Air conditioner not cooling", texts(list.getChildAt(0)).get(0));
        assertEquals("Leaking kitchen tap", texts(list.getChildAt(1)).get(0));

        repairs.findViewById(R.id.tvRepair).performClick();
        CreateRepairActivity create = follow(repairs);
        Fragment form = create.getSupportFragmentManager().findFragmentById(R.id.createRepairContentContainer);
        assertEquals(TabRepairCreateTaskFragment.class, form.getClass());
        // The form fills its private unit number in the background. The test only types and
        // submits once that field is non-empty.
        idleUntil(() -> !ReflectionHelpers.<String>getField(form, "mUnitNumber").isEmpty());
        ((EditText) create.findViewById(R.id.etTitle)).setText("Bathroom light flickers");
        create.findViewById(R.id.btnSubmit).performClick();
        // Submitting opens a confirm dialog tagged with the form's class name; btnSend in it
        // confirms.
        dialog(create, TabRepairCreateTaskFragment.class.getName()).getView().findViewById(R.id.btnSend).performClick();
        // The table already held three rows, so four means exactly one new row, found at index 3.
        idleUntil(() -> backend.table("repairs").size() == 4);

        JsonObject recorded = backend.table("repairs").get(3).getAsJsonObject();
        assertEquals("U-101", recorded.get("unit_id").getAsString());
        assertEquals("Bathroom light flickers", recorded.get("topic").getAsString());
    }

    @Test
    public void aRequestListThatCannotLoadShowsTheLoadError() {
        signInAsMember();
        // The screen is built directly here, so the unit id it reads is stored by hand.
        prefs().edit().putMyUnitId("U-101").apply();
        // With the backend stopped, the list request fails.
        backend.stop();
        // as the Home tab's repair card starts it
        Robolectric.buildActivity(RepairActivity.class).setup();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"), ShadowToast.getTextOfLatestToast());
    }
}
