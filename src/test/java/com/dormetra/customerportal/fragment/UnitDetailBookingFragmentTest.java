/*
 * Tests booking a unit from its detail screen with the app in English. openUnit and unitScreen
 * launch the screen with a unit id. waitForUnit waits until the unit has loaded or a toast
 * reported a failure. book types a remark, presses OK and waits for the booking dialog or a toast.
 * onlyBooking requires the backend's bookings table to hold exactly one row, and late backend
 * answers are held back with answeredAfter.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UnitDetailBookingFragmentTest extends AppTest {

    private static final String TAG = UnitDetailBookingFragment.class.getName();

    @Before
    public void englishMember() {
        signInAsMember();
        // English labels make the shown texts and the dialog message comparable as plain strings.
        prefs().edit().putCurrentLang("en").apply();
    }

    /** As the unit list, the favourites and pushes open it: the unit id under "unit_id". */
    private static UnitDetailActivity openUnit(String unitId) {
        return waitForUnit(unitScreen(unitId).get());
    }

    private static ActivityController<UnitDetailActivity> unitScreen(String unitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitDetailActivity.class).putExtra("unit_id", unitId);
        // setup takes the activity through create, start and resume, so its load request begins at
        // once.
        return Robolectric.buildActivity(UnitDetailActivity.class, intent).setup();
    }

    /** A finger's tap on the view: down, then up (a disabled view takes no click from it). */
    private static void tap(View view) {
        // Both events share one timestamp and point, so a down followed by an up there acts as a
        // click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> false, 0);
    }

    private static UnitDetailActivity waitForUnit(UnitDetailActivity activity) {
        TextView name = activity.findViewById(R.id.tvUnitDetailProjectName);
        // A toast ends the wait too, so a unit that fails to load does not hold the test until the
        // limit.
        idleUntil(() -> name.getText().length() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static void book(UnitDetailActivity activity, String remark) {
        ((EditText) activity.findViewById(R.id.etPersonalExtra)).setText(remark);
        activity.findViewById(R.id.tvOk).performClick();
        // Success shows the fragment's dialog and failure shows a toast, and either one ends the
        // wait.
        idleUntil(() -> dialog(activity, TAG) != null || ShadowToast.getLatestToast() != null);
    }

    private JsonObject onlyBooking() {
        // Fails if the backend recorded a second booking.
        assertEquals(1, backend.table("bookings").size());
        return backend.table("bookings").get(0).getAsJsonObject();
    }

    @Test
    public void memberBooksTheUnitAndTheBackendKeepsTheBooking() {
        UnitDetailActivity activity = openUnit("U-112");

        assertEquals("Booking", ((TextView) activity.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
        List<String> shown = texts(activity.findViewById(R.id.registerContentContainer));
        // containsAll ignores order and extra texts. If a label is missing, the failure message
        // lists everything shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("Unit details", "Dormetra Riverside", "Bangkok, Sathorn",
                "Building : Tower A", "Floor : 5", "Type : 1 Bedroom A1", "Unit : A-503", "Area : 35.5", "Bedroom : 1",
                "Bathroom : 1", "Price : 3,380,000 baht", "Customer details", "First name : Somchai",
                "Last name : Jaidee", "Email : somchai@example.com", "Telephone : 0812345678")));

        book(activity, "Please call after 6 pm, \"thanks\"");
        assertEquals("Booking received. Our staff will contact you soon.",
                message(dialog(activity, TAG)));
        JsonObject booking = onlyBooking();
        // Each pair is a field sent to the backend and the value it must hold, and the remark
        // keeps its quotes.
        String[][] expected = {{"userId", "1001"}, {"userrefid", "C1001"}, {"firstname", "Somchai"}, {"lastname", "Jaidee"},
                {"mobile", "0812345678"}, {"email", "somchai@example.com"}, {"projectid", "1"},
                {"projectname", "Dormetra Riverside"}, {"unittypeid", "M-11"}, {"unittypename", "1 Bedroom A1"},
                {"bedroom", "1"}, {"bathroom", "1"}, {"unitid", "U-112"}, {"unitnumber", "A-503"},
                {"unitprice", "3,380,000"}, {"unitarea", "35.5"}, {"towerid", "T-1A"}, {"towername", "Tower A"},
                {"floor", "5"}, {"remark", "Please call after 6 pm, \"thanks\""}, {"status", "booking"}};
        for (String[] field : expected) {
            // The field name is the failure message, so a wrong value names its field.
            assertEquals(field[0], field[1], booking.get(field[0]).getAsString());
        }

        dialog(activity, TAG).getDialog().findViewById(R.id.btnOk).performClick();
        // OK on the booking dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondTapWhileTheBookingIsPendingBooksNothingMore() {
        UnitDetailActivity activity = openUnit("U-112");
        // Real touch events are used instead of performClick, so a button disabled by the first
        // tap ignores the second.
        tap(activity.findViewById(R.id.tvOk));
        tap(activity.findViewById(R.id.tvOk));
        idleUntil(() -> dialog(activity, TAG) != null);
        // Polls for up to 1000 for a second booking that must never appear, before onlyBooking
        // counts the rows.
        idleUntil(() -> backend.table("bookings").size() > 1, 1000);
        onlyBooking();
    }

    @Test
    public void leavingWithHomeBeforeTheBookingIsAnsweredShowsNoDialog() {
        ActivityController<UnitDetailActivity> screen = unitScreen("U-112");
        waitForUnit(screen.get());
        // the backend answers nothing while the test holds it
        answeredAfter("/api/ProjectUnitBooking", () -> {
            screen.get().findViewById(R.id.tvOk).performClick();
            // The screen goes to the background before the held answer is released.
            screen.pause().stop();
        });
        // The booking is still recorded, but the stopped screen must show no dialog for it.
        onlyBooking();
        assertNull(dialog(screen.get(), TAG));
    }

    @Test
    public void aHotDealsUnitIsShownAndBookedAtTheDealPrice() {
        // Hot deal 21's booking button opens this same unit screen.
        HotdealDetailActivity deal = HotdealDetailFragmentTest.openDeal("21");
        deal.findViewById(R.id.btnBooking).performClick();
        UnitDetailActivity activity = waitForUnit(follow(deal));

        List<String> shown = texts(activity.findViewById(R.id.registerContentContainer));
        assertTrue(shown.toString(), shown.containsAll(List.of("Unit : A-1204", "Floor : 12", "Price : 3,290,000 baht")));
        book(activity, "");
        JsonObject booking = onlyBooking();
        // The deal's unit is booked under unit id 101 at the deal's price.
        assertEquals("101", booking.get("unitid").getAsString());
        assertEquals("3,290,000", booking.get("unitprice").getAsString());
    }

    @Test
    public void anUnknownUnitAndAFailedBookingGetTheLoadErrorAndNothingIsBooked() {
        // OK on the unit that did not load books nothing
        openUnit("U-999").findViewById(R.id.tvOk).performClick();
        // The unit did not load, so OK shows the load-error toast instead of booking.
        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());

        // Clears the toast so the next check sees only the second failure.
        ShadowToast.reset();
        UnitDetailActivity activity = openUnit("U-112");
        // the unit is gone by the time the booking arrives
        backend.table("units").remove(backend.find("units", "id", "U-112"));
        book(activity, "");
        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        // Neither failure records a booking.
        assertEquals(0, backend.table("bookings").size());
    }
}
