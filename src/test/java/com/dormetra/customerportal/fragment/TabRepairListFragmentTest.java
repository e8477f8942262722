/*
 * Checks the repair history tab of a member's unit against the test backend. history builds the
 * repair tabs for a unit row and waits until the list holds a given count. list looks the page up
 * on every call, and alert waits for the tab's dialog. Tapping a row asks the backend to close
 * that job, and the tests read the outcome from the dialog class and from the repairs table. Unit
 * row 0 starts with two requests, and row 1 with one request that is already closed.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.custom_wiget.OneButtonFailDialogFragment;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TabRepairListFragmentTest extends AppTest {

    private RepairTabs repair;

    @Before
    public void member() {
        signInAsMember();
    }

    /** The history tab of the member's unit at that row, once it shows that many requests. */
    private RecyclerView history(int unitRow, int rows) {
        repair = new RepairTabs(unitRow);
        // The wait is on the item count, not just the view, so the backend's answer has been
        // bound. With rows set to 0 it waits for an empty list.
        idleUntil(() -> list() != null && list().getAdapter().getItemCount() == rows);
        return list();
    }

    private RecyclerView list() {
        TabRepairListFragment page = repair.page(TabRepairListFragment.class);
        // This returns null until the page exists and has a view, so the wait above can poll it at
        // any time.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvRepair);
    }

    private DialogFragment alert() {
        idleUntil(() -> repair.dialog(TabRepairListFragment.class) != null);
        return repair.dialog(TabRepairListFragment.class);
    }

    private static int colour(int id) {
        // Resolves a colour resource to the int that a TextView reports, so status colours can be
        // compared directly.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void theHistoryShowsTheUnitsRequestsNewestFirstWithDateAndStatus() {
        RecyclerView list = history(0, 2);

        // Each row shows the topic, the update line and the status label in that order. Index 2 is
        // the status in the later tests.
        assertEquals(List.of("Air conditioner not cooling", "อัพเดตเมื่อ 02 เม.ย. 2026", "กำลังซ่อม"),
                texts(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(List.of("Leaking kitchen tap", "อัพเดตเมื่อ 12 มี.ค. 2026", "เสร็จสิ้น"),
                texts(list.findViewHolderForAdapterPosition(1).itemView));
        TextView open = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvStatus);
        TextView complete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvStatus);
        // The status colour follows the request state, so the in-process row and the finished row
        // use different resources.
        assertEquals(colour(R.color.txt_inprocess), open.getCurrentTextColor());
        assertEquals(colour(R.color.blue_new), complete.getCurrentTextColor());
    }

    @Test
    public void tappingARequestClosesItsJobAndTheHistoryThenShowsItClosed() {
        RecyclerView list = history(0, 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        DialogFragment done = alert();
        assertEquals(OneButtonDialogFragment.class, done.getClass());
        // Success is a one-button dialog with the booking-complete label.
        assertEquals(label("project_alert_bookingcomplete"), message(done));
        // Row 0 is case 2, and the backend has set its status to Close.
        assertEquals("Close", backend.find("repairs", "case_id", "2").get("status").getAsString());

        done.getView().findViewById(R.id.btnOk).performClick();
        // OK rebuilds the tab, so the wait needs a different RecyclerView instance that again
        // holds two rows.
        idleUntil(() -> list() != list && list().getAdapter().getItemCount() == 2);
        // The new list's first holder can be laid out after its adapter count is set, so it is
        // awaited separately.
        idleUntil(() -> list().findViewHolderForAdapterPosition(0) != null);
        assertEquals("ปิดงาน", texts(list().findViewHolderForAdapterPosition(0).itemView).get(2));
    }

    @Test
    public void closingAClosedJobFailsAndChangesNothing() {
        RecyclerView list = history(1, 1);
        // Row 1's only request is already closed before the tap.
        assertEquals("ปิดงาน", texts(list.findViewHolderForAdapterPosition(0).itemView).get(2));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        DialogFragment failed = alert();
        assertEquals(OneButtonFailDialogFragment.class, failed.getClass());
        assertEquals(label("project_alert_bookingfail"), message(failed));
        // The update date keeps its seeded value, so the failed close wrote nothing to the row.
        assertEquals("20/01/2026", backend.find("repairs", "case_id", "3").get("update_date").getAsString());
    }

    @Test
    public void aCloseJobAnsweredAfterTheMemberWentBackShowsNothing() {
        RecyclerView list = history(0, 2);
        // The activity is taken before the back press, since the tabs may detach afterwards.
        FragmentActivity activity = repair.tabs.getActivity();
        // the backend answers only once the member has gone back to the menu
        answeredAfter("/api/MyUnitRepairCloseJob", () -> {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            activity.onBackPressed();
        });
        // A late close-job answer must leave the unit menu on top.
        assertTrue(MyUnitSteps.shown(activity) instanceof MyUnitMenuFragment);
    }

    @Test
    public void aUnitWithoutRequestsSaysNothingWasFound() {
        // Replaces the repairs table with an empty array, so no unit has any requests.
        backend.data.add("repairs", new JsonArray());
        // A count of zero still ends the wait once the list is bound empty.
        history(0, 0);

        DialogFragment none = alert();
        assertEquals(OneButtonFailDialogFragment.class, none.getClass());
        // An empty history gets the fail dialog with the cannot-find label.
        assertEquals(label("cannotfind"), message(none));
    }
}
