/*
 * Tests the unit list screen for two signed-in members: one whose two units fill the RecyclerView
 * and one who has none. Tapping a row through MyUnitSteps stores the row's contract and unit ids
 * in prefs and opens that unit's menu. An empty reply shows an alert dialog tagged with
 * MyUnitFragment's class name, unless the activity was stopped before the reply came.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openUnits;
import static com.dormetra.customerportal.fragment.MyUnitSteps.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyUnitFragmentTest extends AppTest {

    @Test
    public void listsTheMembersUnitsAndTappingOneStoresItsIdsAndOpensItsMenu() {
        signInAsMember();
        MyUnitListActivity activity = openUnits();

        RecyclerView units = activity.findViewById(R.id.rvMyUnit);
        // The rows are bound after the reply, so the test waits for exactly two children before
        // reading them.
        idleUntil(() -> units.getChildCount() == 2);
        List<String> shown = texts(units);
        assertTrue(shown.toString(), shown.contains("Dormetra Riverside"));
        assertTrue(shown.toString(), shown.contains("Dormetra Parkview"));
        // The unit number is shown after a localized label, so the expected text is built with
        // label().
        assertTrue(shown.toString(), shown.contains(label("project_label_unit") + " B-1205"));

        // Index 1 is the second unit, whose ids are checked next.
        tapUnit(activity, 1);

        assertEquals("CT-1001-2", prefs().getContractId());
        assertEquals("U-102", prefs().getMyUnitId());
        // The menu's toolbar joins the unit type and the unit number with " | ".
        assertEquals("2 Bedroom | B-1205", ((TextView) activity.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
    }

    @Test
    public void aMemberWithoutUnitsIsToldNothingWasFound() {
        // This member has no units, so the list reply is empty.
        signIn("malee@example.com");
        MyUnitListActivity activity = Robolectric.buildActivity(MyUnitListActivity.class).setup().get();

        // The alert only appears after the reply, so the test polls for the dialog by its tag.
        idleUntil(() -> dialog(activity, MyUnitFragment.class.getName()) != null);
        DialogFragment alert = dialog(activity, MyUnitFragment.class.getName());
        assertEquals(label("cannotfind"), message(alert));
        // The adapter stays at zero items when the reply is empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvMyUnit)).getAdapter().getItemCount());
    }

    @Test
    public void aMemberWithoutUnitsWhoLeftWithHomeBeforeTheAnswerGetsNoAlert() {
        signIn("malee@example.com");
        ActivityController<MyUnitListActivity> units = Robolectric.buildActivity(MyUnitListActivity.class);
        // the backend answers only once the member has left
        answeredAfter("/api/MyUnitList", () -> {
            // Setup, pause and stop all run before the reply is released, so the empty answer
            // reaches an activity that is already stopped.
            units.setup();
            units.pause().stop();
        });
        // A stopped screen must not show the empty-list alert.
        assertNull(dialog(units.get(), MyUnitFragment.class.getName()));
    }
}
