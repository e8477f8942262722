/*
 * Tests of a project's unit list for one unit model. The list loads ten units a page, for twelve
 * in all. A filter dialog with tower, floor and price-order spinners reloads the list, and an
 * empty result shows an alert. Closing or leaving before an answer arrives must show no dialog.
 * The heart stores units in the favourites JSON in preferences, and tapping a unit opens it for a
 * member or shows a login prompt for a guest. The filter dialog and the alerts are tagged with the
 * fragment's full class name.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProjectUnitFragmentTest extends UnitScreens {

    /**
     * The filter dialog and the alerts both use this tag.
     */
    private static final String TAG = ProjectUnitFragment.class.getName();

    /** Scrolls down until the list holds all the units it is expected to hold. */
    /** The unit names of the list's rows, read from each bound row. */
    private static List<String> unitNames(RecyclerView units) {
        // A `RecyclerView` only keeps the rows it has laid out, so each position is scrolled to
        // and bound before its name is read. "Unit : A-101" becomes "A-101".
        List<String> names = new ArrayList<>();
        for (int position = 0; position < units.getAdapter().getItemCount(); position++) {
            units.scrollToPosition(position);
            // The lambda needs a variable that is effectively final, so the loop index is copied
            // here.
            int at = position;
            idleUntil(() -> units.findViewHolderForAdapterPosition(at) != null);
            names.add(text(units.findViewHolderForAdapterPosition(position).itemView, R.id.tvUnit).replace("Unit : ", ""));
        }
        return names;
    }

    /** Opens the filter, picks the rows of its spinners (tower and floor as loaded), then OK. */
    private static void filter(ProjectDetailActivity activity, int tower, int floor, int price) {
        activity.findViewById(R.id.tvUnitFilter).performClick();
        DialogFragment filter = dialog(activity, TAG);
        Dialog window = filter.getDialog();
        Spinner towers = window.findViewById(R.id.spinnerTower);
        Spinner floors = window.findViewById(R.id.spinnerFloor);
        // Waits until the towers have loaded, meaning more rows than the first one.
        idleUntil(() -> towers.getCount() > 1);
        // The old adapter is kept so the wait below can tell when the chosen tower's floors have
        // replaced it.
        android.widget.SpinnerAdapter before = floors.getAdapter();
        // setSelection(position, false): the listener hears of it once, in a layout pass, as on a
        // device (Robolectric's setSelection(position) calls it at once as well, loading the floors twice)
        towers.setSelection(tower, false);
        // the chosen tower's floors replace the adapter
        idleUntil(() -> {
            idleFor(java.time.Duration.ofMillis(20));
            // Tower row 0 loads no floors, so the wait ends at once for it. For any other row, the
            // wait needs a new adapter with more than one row. For example, `filter(activity, 2,
            // 2, 2)` picks Tower B, waits for its floors, and then takes floor row 2.
            return tower == 0 || floors.getAdapter() != before && floors.getCount() > 1;
        });
        floors.setSelection(floor, false);
        ((Spinner) window.findViewById(R.id.spinnerPrice)).setSelection(price, false);
        // Gives the floor and price selections time to reach their listeners before OK is pressed.
        idleFor(java.time.Duration.ofMillis(100));
        window.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void theModelsUnitsComeAPageAtATime() {
        ProjectDetailActivity activity = openProject("1");
        RecyclerView units = openUnits(activity, 0);

        // The first page holds ten units.
        assertEquals(10, units.getAdapter().getItemCount());
        List<String> first = texts(units.getChildAt(0));
        assertTrue(first.toString(), first.containsAll(List.of("1 Bedroom A1", "Building : Tower A", "Floor : 1",
                "Type : 1 Bedroom A1", "Unit : A-101", "Area : 35.5 sq.m.", "Bedroom : 1", "Bathroom : 1",
                "Price : 3,200,000 baht", "Booking")));

        // Scrolling loads the second page, which has two units, for twelve in total.
        scrollUntil(units, 12);
        assertEquals(List.of("A-101", "A-102", "A-503", "A-504", "A-1204", "A-1205", "B-201", "B-202", "B-801", "B-802",
                "B-1501", "B-1502"), unitNames(units));
    }

    @Test
    public void theFilterReloadsTheListWithTheChosenTowerFloorAndPriceOrder() {
        ProjectDetailActivity activity = openProject("1");
        RecyclerView units = openUnits(activity, 0);

        // Tower B, its floor 8, price high to low
        filter(activity, 2, 2, 2);
        // Tower B's floor 8 holds two units, and the high-to-low order puts B-802 before B-801.
        idleUntil(() -> units.getAdapter().getItemCount() == 2);
        assertEquals(List.of("B-802", "B-801"), unitNames(units));
    }

    @Test
    public void afterAnotherOrderIsChosenScrollingStillLoadsTheLaterPages() {
        ProjectDetailActivity activity = openProject("1");
        RecyclerView units = openUnits(activity, 0);
        scrollUntil(units, 12);

        // All towers and all floors with the high-to-low order reverses the list: B-1502 comes
        // first and A-101 twelfth. The second page must still load after the new order is chosen.
        filter(activity, 0, 0, 2);
        idleUntil(() -> units.getAdapter().getItemCount() == 10);
        scrollUntil(units, 12);
        List<String> names = unitNames(units);
        assertEquals("B-1502", names.get(0));
        assertEquals("A-101", names.get(11));
    }

    @Test
    public void aFilterThatMatchesNoUnitSaysSo() {
        ProjectDetailActivity activity = openProject("1");
        // Model row 1 is the 2 bedroom model, according to the comment further down.
        RecyclerView units = openUnits(activity, 1);

        // the 2 bedroom model has no unit on Tower A's floor 1
        filter(activity, 1, 1, 0);
        // The filter dialog shares the tag, so the wait checks for the one-button alert type.
        idleUntil(() -> dialog(activity, TAG) instanceof OneButtonDialogFragment);
        assertEquals(0, units.getAdapter().getItemCount());
        assertEquals("No data found.", message(dialog(activity, TAG)));
    }

    @Test
    public void leavingBeforeTheFilteredPageArrivesShowsNoDialog() {
        ProjectDetailActivity activity = openProject("1");
        openUnits(activity, 1);
        // Counts the unit-list calls so far, so the wait below ends once the filtered page's call
        // is made.
        int pages = calls("/api/ProjectUnitList");

        // the filter above whose page is empty, then Back before that page arrives
        filter(activity, 1, 1, 0);
        activity.onBackPressed();
        idleUntil(() -> calls("/api/ProjectUnitList") == pages + 1);
        // After the page's call, a further 300 ms gives a late alert time to appear.
        idleUntil(() -> false, 300);
        assertNull(dialog(activity, TAG));
    }

    /** Opens the filter while the backend (held by the test) answers nothing, then takes its button. */
    private void filterButtonBeforeTheTowers(ProjectDetailActivity activity, int button) {
        // Holding the backend's monitor keeps its answers back, as the method's note says. Both
        // clicks therefore happen before any tower arrives.
        synchronized (backend) {
            activity.findViewById(R.id.tvUnitFilter).performClick();
            dialog(activity, TAG).getDialog().findViewById(button).performClick();
            idleUntil(() -> false, 0);
        }
    }

    @Test
    public void closingTheFilterBeforeItsTowersArrive() {
        ProjectDetailActivity activity = openProject("1");
        openUnits(activity, 0);

        filterButtonBeforeTheTowers(activity, R.id.btnCancel);
        // The tower request is still made once, although the dialog was cancelled before its
        // answer.
        idleUntil(() -> calls("/api/ProjectUnitFilterTower") == 1);
        idleUntil(() -> false, 300);
        assertNull(dialog(activity, TAG));
    }

    @Test
    public void closingTheFilterBeforeTheTowersFloorsArrive() {
        ProjectDetailActivity activity = openProject("1");
        openUnits(activity, 0);
        activity.findViewById(R.id.tvUnitFilter).performClick();
        Dialog window = dialog(activity, TAG).getDialog();
        Spinner towers = window.findViewById(R.id.spinnerTower);
        idleUntil(() -> towers.getCount() > 1);

        answeredAfter("/api/ProjectUnitFilterFloor", () -> {
            // Choosing tower row 2 makes the floor request, and Cancel comes before that request
            // is answered.
            towers.setSelection(2, false);
            idleFor(java.time.Duration.ofMillis(100));
            window.findViewById(R.id.btnCancel).performClick();
        });
        assertNull(dialog(activity, TAG));
    }

    @Test
    public void okBeforeTheTowersArriveShowsAllTheUnits() {
        ProjectDetailActivity activity = openProject("1");
        RecyclerView units = openUnits(activity, 0);

        // OK without loaded towers applies no filter, so scrolling still reaches all twelve units.
        filterButtonBeforeTheTowers(activity, R.id.btnOk);
        scrollUntil(units, 12);
        assertEquals(12, units.getAdapter().getItemCount());
    }

    @Test
    public void theHeartKeepsTheUnitInFavouritesAndTakesItOutAgain() throws Exception {
        ProjectDetailActivity activity = openProject("1");
        RecyclerView units = openUnits(activity, 0);

        // Row 1 is unit A-102. The heart saves its fields into the favourites JSON array, with the
        // price as plain digits.
        units.getChildAt(1).findViewById(R.id.toggleBtnFav).performClick();
        JSONArray favourites = new JSONArray(prefs().getFavoriteUnit());
        assertEquals(1, favourites.length());
        JSONObject saved = favourites.getJSONObject(0);
        assertEquals("U-111", saved.getString("id"));
        assertEquals("1 Bedroom A1", saved.getString("type"));
        assertEquals("Tower A", saved.getString("building"));
        assertEquals("1", saved.getString("floor"));
        assertEquals("A-102", saved.getString("unit_name"));
        assertEquals("3250000", saved.getString("price"));

        // A second tap on the same heart removes the entry, leaving the array empty.
        units.getChildAt(1).findViewById(R.id.toggleBtnFav).performClick();
        assertEquals(0, new JSONArray(prefs().getFavoriteUnit()).length());
    }

    @Test
    public void aMembersTapOpensTheUnitAndAGuestsTapAsksToLogIn() {
        signInAsMember();
        // For project "2", the first row is unit U-102.
        ProjectDetailActivity member = openProject("2");
        openUnits(member, 0).getChildAt(0).findViewById(R.id.constLayoutItem).performClick();
        Intent unit = shadowOf(member).getNextStartedActivity();
        assertEquals(UnitDetailActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("U-102", unit.getStringExtra("unit_id"));

        // Turning the login flag off makes the second project screen open as a guest.
        prefs().edit().putLogin(false).apply();
        ProjectDetailActivity guest = openProject("2");
        openUnits(guest, 0).getChildAt(0).findViewById(R.id.constLayoutItem).performClick();
        DialogFragment alert = dialog(guest, TAG);
        assertEquals("Please log in first.", message(alert));
        // A guest's tap opens nothing until the prompt's OK is pressed, which then opens the login
        // screen.
        assertNull(shadowOf(guest).getNextStartedActivity());
        alert.getDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
