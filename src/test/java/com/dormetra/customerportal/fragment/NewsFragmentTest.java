/*
 * Drives the main activity's news tab, which loads the latest news, the project list and an image
 * slider from the backend. It checks the normal screen, the not-found alert when the news list is
 * empty, and that answers arriving after the user has switched tabs are dropped. newsTab waits for
 * the project list, so each test starts from a loaded tab.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class NewsFragmentTest extends AppTest {

    /**
     * Every test starts with the English language table, so alert and toast texts match the
     * English strings.
     */
    @Before
    public void englishGuest() {
        storeLanguageTable("en");
    }

    private MainActivity newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivNews).performClick();
        // With a condition that never holds, idleUntil just waits out its limit; 0 lets the
        // click's queued work run before the list is read.
        idleUntil(() -> false, 0);
        RecyclerView projects = main.findViewById(R.id.rvMainProject);
        // The backend seeds three projects, and the count reaching 3 shows that the projects
        // request has answered.
        idleUntil(() -> projects.getAdapter().getItemCount() == 3);
        return main;
    }

    @Test
    public void newsTabShowsTheLatestNewsTheProjectsAndTheSlider() {
        MainActivity main = newsTab();
        ViewPager slider = main.findViewById(R.id.viewPager);
        idleUntil(() -> slider.getChildCount() > 0);

        assertEquals("Parkview show unit opens", ((TextView) main.findViewById(R.id.tvNews)).getText().toString());
        assertEquals("2026-12-01", ((TextView) main.findViewById(R.id.tvDate)).getText().toString());
        // Two slides give two dots in the slider indicator.
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.SliderDots)).getChildCount());

        // no listener is set on this slider: a tap on a slide opens nothing and does not crash
        slider.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noNewsShowsTheNotFoundAlertAndStillLoadsTheProjects() {
        // An empty array under "news" gives the news request no items, while the projects still
        // load.
        backend.data.add("news", new JsonArray());
        MainActivity main = newsTab();

        assertEquals("No data found.", message(dialog(main, "NewsFragment")));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void newsOrAFailureAnsweredAfterTheUserLeftTheTabAreDropped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first pass gets a normal answer after the tab is gone; the second pass makes the
        // backend throw, so both the success path and the failure path meet a fragment that has
        // been left.
        leaveNewsBeforeItsAnswer(main, 1);
        backend.json("NewsList", request -> {
            throw new IllegalStateException("server down");
        });
        leaveNewsBeforeItsAnswer(main, 2);
        // Neither the late answer nor the failure may raise the news fragment's alert.
        assertNull(dialog(main, "NewsFragment"));
    }

    /** Opens the news tab and goes on to the hot deals before the news list (call n) is answered. */
    private void leaveNewsBeforeItsAnswer(MainActivity main, int n) {
        main.findViewById(R.id.ivNews).performClick();
        // Running pending transactions at once makes each tab switch take effect before the news
        // request can be answered.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.ivHotdeal).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Waits for the backend to receive the n-th NewsList call, then 500 ms more for its answer
        // to reach the app.
        idleUntil(() -> calls("/api/NewsList") == n);
        idleUntil(() -> false, 500);
    }
}
