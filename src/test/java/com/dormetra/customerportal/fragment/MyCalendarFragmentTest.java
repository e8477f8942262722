/*
 * Tests MyCalendarFragment as reached from the main menu of the guest MainActivity after signing
 * in: which December 2026 days carry event dots, which cards a tapped day lists, what each card
 * starts, and a failed answer. The default time zone is set to Asia/Bangkok before each test and
 * restored after it. openCalendar selects the month, day finds a DayView by walking the calendar's
 * view tree, and marked checks that view's label for a DotSpan. tap and open click a day and then
 * one of its cards.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.MyUnitContractDetailActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyCalendarFragmentTest extends AppTest {

    /**
     * Saved so that restoreZone can put back the JVM-wide default that bangkok replaced; without
     * it, later tests would run in Bangkok time.
     */
    private TimeZone zone;
    private MainActivity main;
    private MaterialCalendarView calendar;

    /** A phone in Thailand, where the app's fixed GMT+7 dates and the device's days agree. */
    @Before
    public void bangkok() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** MainActivity's More tab, the main menu's Calendar entry, then December 2026 (the seed's month). */
    private void openCalendar(String email) {
        // signIn takes the member's email, and the language set next makes labels such as
        // "Calendar" and "Sat" English.
        signIn(email);
        prefs().edit().putCurrentLang("en").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMore).performClick();
        RecyclerView menu = MainMenuFragmentTest.shownMenu(main);
        assertEquals("Calendar", texts(menu.getChildAt(2)).get(0));
        menu.getChildAt(2).performClick();
        idleUntil(() -> false, 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer) instanceof MyCalendarFragment);
        calendar = main.findViewById(R.id.calendarView);
        // The month argument here is zero-based, so 11 is December; this matches the header "Sat"
        // for the 5th, because 5 December 2026 is a Saturday.
        calendar.setCurrentDate(CalendarDay.from(2026, 11, 1));
        // the home page's hand-over to the member's screen is not what these tests follow
        shadowOf(main).clearNextStartedActivities();
    }

    private View day(int dayOfMonth) {
        idleUntil(() -> false, 0);
        // day lets queued work run first, so a redraw after a date change or a tap is seen.
        return find(calendar, CalendarDay.from(2026, 11, dayOfMonth));
    }

    private static View find(View view, CalendarDay date) {
        // Only visible day views count, so a hidden view for the same date elsewhere in the tree
        // is skipped.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            try {
                // getDate is looked up by reflection because DayView is matched only by name; a
                // missing method fails the test as an AssertionError.
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                // A DayView with another date ends this branch with null, since day views are not
                // searched for children.
                return date.equals(getDate.invoke(view)) ? view : null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The search is depth-first and returns the first match, or null when no view in the tree
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean marked(int dayOfMonth) {
        CharSequence label = ((android.widget.TextView) day(dayOfMonth)).getText();
        // A day counts as marked only when its label is Spanned and carries at least one DotSpan;
        // a plain label or one without spans is unmarked.
        return label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), DotSpan.class).length > 0;
    }

    /** Taps the day; returns the event cards it lists. */
    private LinearLayout tap(int dayOfMonth) {
        day(dayOfMonth).performClick();
        idleUntil(() -> false, 0);
        return main.findViewById(R.id.llCalendarContent);
    }

    private Intent open(LinearLayout cards, int index) {
        cards.getChildAt(index).performClick();
        // getNextStartedActivity returns null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theMembersEventDaysAreMarkedAndATappedDayListsOnlyItsOwnEvents() {
        openCalendar("somchai@example.com");
        idleUntil(() -> marked(5));
        // Days 5, 15 and 25 hold events, and day 6 serves as the unmarked control.
        assertTrue(marked(5) && marked(15) && marked(25));
        assertFalse(marked(6));

        // day 5 lists its invoice only, not the events of the 15th and 25th
        LinearLayout cards = tap(5);
        assertEquals(Arrays.asList("5", "Sat"), texts(main.findViewById(R.id.llCalendarDate)));
        assertEquals(1, cards.getChildCount());
        assertEquals(Arrays.asList("Down payment 22/24 due", "12,500.00 THB for unit A-101"), texts(cards.getChildAt(0)));

        Intent pay = open(cards, 0);
        assertEquals(MyUnitPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The barcode extra is compared as one exact string, carriage returns included.
        assertEquals("|010555900123401\rCT10011\r0022\r1250000", pay.getStringExtra("barcode"));
        assertEquals("CT-1001-1", pay.getStringExtra("contract_id"));
        assertEquals("22", pay.getStringExtra("term_id"));
        // amount is sent with two decimals and no grouping, unlike the "12,500.00 THB" card text.
        assertEquals("12500.00", pay.getStringExtra("amount"));
        assertEquals("DMT01", pay.getStringExtra("companyid"));
        assertEquals("pkey_test_dormetra", pay.getStringExtra("p_key"));
        assertEquals("1", pay.getStringExtra("project_id"));
        assertEquals("inbox", pay.getStringExtra("type"));
    }

    @Test
    public void eachEventOpensTheScreenItsTargetViewNames() {
        openCalendar("somchai@example.com");
        idleUntil(() -> marked(15));

        Intent contract = open(tap(15), 0);
        assertEquals(MyUnitContractDetailActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("CT-1001-1", contract.getStringExtra("contract_id"));

        LinearLayout fair = tap(25);
        assertEquals(2, fair.getChildCount());
        Intent project = open(fair, 0);
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("1", project.getStringExtra("project_id"));
        // The second card on day 25 starts MainActivity itself.
        assertEquals(MainActivity.class.getName(), open(fair, 1).getComponent().getClassName());

        // a day without events clears the list
        assertEquals(0, tap(6).getChildCount());
        // The date header is emptied as well, not only the cards.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.llCalendarDate)).getChildCount());
    }

    @Test
    public void aFailureAnswerShowsTheLoadErrorAndMarksNoDay() {
        // a member not yet bound to a customer has no ref id: the backend knows no such customer
        openCalendar("malee@example.com");
        // The wait ends on the toast rather than on a day, because a failure marks nothing.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(marked(5));
        // Tapping a day after the failure lists no cards.
        assertEquals(0, tap(5).getChildCount());
    }
}
