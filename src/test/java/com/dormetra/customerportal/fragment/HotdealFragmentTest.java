/*
 * Tests the guest hot-deal tab of MainActivity in English: the listed deals and opening one, the
 * alert for an empty list, and an empty answer that arrives after the guest has moved to another
 * tab. hotdealTab builds the activity, taps the tab and lets queued work run before a test reads
 * the list. The empty cases replace the backend's hotdeals table before the tab asks for it.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.MainActivity;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HotdealFragmentTest extends AppTest {

    @Before
    public void englishGuest() {
        storeLanguageTable("en");
    }

    private MainActivity hotdealTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivHotdeal).performClick();
        // A never-true condition with a bound of 0 is used throughout these tests only to let
        // queued work run once.
        idleUntil(() -> false, 0);
        return main;
    }

    @Test
    public void hotdealTabListsTheDealsAndATapOpensTheDeal() {
        MainActivity main = hotdealTab();
        RecyclerView deals = main.findViewById(R.id.rvHotdeal);
        // Both rows must be laid out, because the second one is tapped below.
        idleUntil(() -> deals.getChildCount() == 2);

        assertEquals("Hot deals", ((TextView) main.findViewById(R.id.hotDealToolbarTitle)).getText().toString());
        List<String> first = texts(deals.getChildAt(0));
        assertTrue(first.toString(), first.containsAll(List.of("Dormetra Riverside", "1 Bedroom A1", "35.5 sq.m.",
                "1 Bedroom", "1 Bathroom", "Starting at 3,290,000 baht")));

        deals.getChildAt(1).findViewById(R.id.constHotdealListItem).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotdealDetailActivity.class.getName(), next.getComponent().getClassName());
        // The second row opens deal 22, passed under "project_id" just as openDeal passes it.
        assertEquals("22", next.getStringExtra("project_id"));
    }

    @Test
    public void noDealShowsTheNotFoundAlert() {
        // The hotdeals table has to be emptied before the tab is opened, because the request goes
        // out on the first tap.
        backend.data.add("hotdeals", new JsonArray());
        MainActivity main = hotdealTab();
        idleUntil(() -> dialog(main, HotdealFragment.class.getName()) != null);

        assertEquals("No data found.", message(dialog(main, HotdealFragment.class.getName())));
    }

    @Test
    public void leavingBeforeAnEmptyAnswerShowsNoAlert() {
        backend.data.add("hotdeals", new JsonArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The answer is held back until this block has run, so the empty reply reaches a hot-deal
        // fragment that is no longer shown.
        answeredAfter("/api/HotdealList", () -> { // the backend answers only after the guest went on to the news tab
            main.findViewById(R.id.ivHotdeal).performClick();
            idleUntil(() -> false, 0);
            main.findViewById(R.id.ivNews).performClick();
        });

        assertNull(dialog(main, HotdealFragment.class.getName()));
    }
}
