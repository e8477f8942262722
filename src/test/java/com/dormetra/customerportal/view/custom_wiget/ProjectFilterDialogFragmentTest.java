/*
 * Drives the project filter dialog in Robolectric against the test backend. A Caller fragment is
 * hosted in a bare FragmentActivity and opens the dialog with itself as the target. It waits until
 * the type and station lists have loaded, then records every triple the OK button hands back. One
 * test checks the answer with nothing chosen and then with a chosen type, location and station.
 * The other test closes the dialog while the backend is held, and checks that no "filter" fragment
 * is left once the answers arrive.
 */
package com.dormetra.customerportal.view.custom_wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProjectFilterDialogFragmentTest extends AppTest {

    /** A screen that shows the filter with itself as the target and keeps what it hands back. */
    public static class Caller extends Fragment implements ProjectFilterDialogFragment.OnInputSelected {
        /**
         * Holds one entry per OK press, in order. String.valueOf turns a null argument into
         * "null", so a null from the dialog would show in the asserts and not pass as an empty
         * string.
         */
        final List<List<String>> choices = new ArrayList<>();

        @Override
        public void buttonOkClick(String projectType, String location, String station) {
            choices.add(List.of(String.valueOf(projectType), String.valueOf(location), String.valueOf(station)));
        }

        ProjectFilterDialogFragment show() {
            ProjectFilterDialogFragment filter = new ProjectFilterDialogFragment.Builder().setButtonOkText("OK").build();
            // Makes this Caller the dialog's target fragment; neither test checks the request code
            // 1.
            filter.setTargetFragment(this, 1);
            filter.show(getParentFragmentManager(), "filter");
            idleUntil(() -> false, 0);
            return filter;
        }

        Dialog showFilter() {
            Dialog window = show().getDialog();
            Spinner types = window.findViewById(R.id.spinnerType);
            Spinner stations = window.findViewById(R.id.spinnerBts);
            // Waits for both lists before any test chooses an item, so a selection never comes
            // before the items exist.
            idleUntil(() -> types.getCount() == 3 && stations.getCount() == 4);
            return window;
        }
    }

    private Caller caller() {
        storeLanguageTable("en");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Caller caller = new Caller();
        // commitNow attaches the caller at once, so show() can use getParentFragmentManager as
        // soon as caller() returns.
        activity.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        return caller;
    }

    @Test
    public void theCallerGetsAllWhenNothingIsChosenThenTheChosenTypeLocationAndStation() {
        Caller caller = caller();

        Dialog window = caller.showFilter();
        // Lists the dialog's visible texts in order: the labels, the item each spinner shows at
        // position 0 and the two buttons.
        assertEquals(List.of("Type", "All", "Location", "Brand", "BTS", "All", "Cancel", "OK"), texts(window.getWindow().getDecorView()));
        window.findViewById(R.id.btnOk).performClick();
        // With nothing chosen, each field comes back as an empty string, not as null.
        assertEquals(List.of("", "", ""), caller.choices.get(0));

        window = caller.showFilter();
        // setSelection(position, false): the listener hears of it once, in a layout pass, as on a
        // device (Robolectric's setSelection(position) calls it at once as well, loading the locations twice)
        ((Spinner) window.findViewById(R.id.spinnerType)).setSelection(1, false);
        Spinner locations = window.findViewById(R.id.spinnerLocation);
        // Choosing type position 1 makes the dialog load that type's locations: three entries,
        // with "Ratchada" at position 2.
        idleUntil(() -> locations.getCount() == 3);
        assertEquals("Ratchada", locations.getItemAtPosition(2));
        locations.setSelection(2, false);
        ((Spinner) window.findViewById(R.id.spinnerBts)).setSelection(1, false);
        // the selections reach the dialog's listeners in a layout pass
        idleFor(java.time.Duration.ofMillis(100));
        window.findViewById(R.id.btnOk).performClick();
        // The listener gets ids, not labels: type position 1 gives "condo", "Ratchada" gives "L-2"
        // and station position 1 gives "S-1".
        assertEquals(List.of("condo", "L-2", "S-1"), caller.choices.get(1));
        // Pressing OK also closes the dialog.
        assertFalse(window.isShowing());
    }

    @Test
    public void closingTheFilterBeforeItsTypesAndStationsArrive() {
        Caller caller = caller();

        // the backend answers nothing while the test holds it; Back closes the filter
        synchronized (backend) {
            caller.show().getDialog().cancel();
            idleUntil(() -> false, 0);
        }
        // Once the backend is released, the requests sent before the close go through; each
        // endpoint must have been called exactly once, so neither request was repeated.
        idleUntil(() -> calls("/api/ProjectFilterType") == 1 && calls("/api/ProjectFilerBts") == 1);
        // A further wait, with a condition that never holds, gives the late answers time to be
        // handled.
        idleUntil(() -> false, 300);
        // The late answers must not leave the dialog fragment in the caller's fragment manager.
        assertNull(caller.getParentFragmentManager().findFragmentByTag("filter"));
    }
}
