/*
 * Tests the Favourites screen opened from MainActivity's More menu. It lists favourite projects
 * and units, stored in prefs as JSON arrays, on two ViewPager tabs. Tapping a row opens its detail
 * screen, and the heart removes the entry from both the list and the stored array. An empty
 * project list shows a "No data found." dialog, and a guest tapping a unit is asked to log in.
 * Pull-to-refresh on either tab ends with the spinner stopped. english() stores the English
 * language table before each test so the labels compare against English text.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

public class FavoriteListMainFragmentTest extends AppTest {

    // as ProjectDetailFragment and ProjectUnitFragment save them
    private static final String RIVERSIDE = "{\"id\":\"1\",\"name\":\"Dormetra Riverside\",\"location\":\"Bangkok, Sathorn\","
            + "\"cover\":\"http://localhost:18080/images/project-1-640.png\",\"rating\":\"\"}";
    private static final String PARKVIEW = "{\"id\":\"2\",\"name\":\"Dormetra Parkview\",\"location\":\"Bangkok, Ratchada\","
            + "\"cover\":\"http://localhost:18080/images/project-2-640.png\",\"rating\":\"\"}";
    private static final String A102 = "{\"id\":\"U-111\",\"name\":\"1 Bedroom A1\",\"building\":\"Tower A\",\"floor\":\"1\","
            + "\"type\":\"1 Bedroom A1\",\"unit_name\":\"A-102\",\"area\":\"35.5\",\"bedroom\":\"1\",\"bathroom\":\"1\",\"price\":\"3250000\"}";
    private static final String B0805 = "{\"id\":\"U-212\",\"name\":\"1 Bedroom C1\",\"building\":\"Tower B\",\"floor\":\"8\","
            + "\"type\":\"1 Bedroom C1\",\"unit_name\":\"B-0805\",\"area\":\"33\",\"bedroom\":\"1\",\"bathroom\":\"1\",\"price\":\"2500000\"}";

    /**
     * Both fields are set by openFavourites and used by the tab helpers and the tests.
     */
    private MainActivity main;
    private FavoriteListMainFragment favourites;

    @Before
    public void english() {
        storeLanguageTable("en");
    }

    /** MainActivity's More tab, then the main menu's Favourites entry. */
    private void openFavourites(String projects, String units) {
        // The prefs are written before the activity is built so the tabs read these favourites
        // when they are created.
        prefs().edit().putFavoriteProject(projects).putFavoriteUnit(units).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMore).performClick();
        RecyclerView menu = MainMenuFragmentTest.shownMenu(main);
        // The second menu row must be Favourites before it is tapped; otherwise the test would
        // open the wrong screen.
        assertEquals("Favourites", texts(menu.getChildAt(1)).get(0));
        menu.getChildAt(1).performClick();
        // A never-true condition with a zero limit lets the queued fragment transaction run before
        // the container is queried.
        idleUntil(() -> false, 0);
        favourites = (FavoriteListMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer);
    }

    private RecyclerView projectTab() {
        RecyclerView list = main.findViewById(R.id.rvProject);
        idleUntil(() -> false, 0);
        return list;
    }

    private RecyclerView unitTab() {
        ((ViewPager) main.findViewById(R.id.viewPagerRegistrationTab)).setCurrentItem(1);
        idleUntil(() -> false, 0);
        return main.findViewById(R.id.rvUnitList);
    }

    /**
     * Reads one text per attached child, so the result reflects the rows currently laid out rather
     * than the adapter's item count.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        idleUntil(() -> false, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Pulls the tab's list down past the refresh distance, as a finger does, and lets the spinner settle. */
    private static SwipeRefreshLayout pullDown(RecyclerView list) {
        // The list's direct parent must be the SwipeRefreshLayout; any other parent makes this
        // cast throw.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position at a fixed x of 100. The finger goes down at y
        // 50 and moves to 900, a drag of 850 px, which passes the refresh distance.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] move : moves) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // Two seconds give the spinner's animation time to finish and report back to the tab.
        idleFor(Duration.ofSeconds(2));
        return swipe;
    }

    @Test
    public void theFavouritesListTheSavedProjectsAndUnitsAndATapOpensThem() {
        signInAsMember();
        openFavourites("[" + RIVERSIDE + "]", "[" + A102 + "]");

        RecyclerView projects = projectTab();
        idleUntil(() -> projects.getChildCount() == 1);
        assertTrue(texts(projects.getChildAt(0)).containsAll(List.of("Dormetra Riverside", "Bangkok, Sathorn")));
        // Every listed item is a favourite, so its heart starts checked.
        assertTrue(((ToggleButton) projects.getChildAt(0).findViewById(R.id.toggleBtnFav)).isChecked());
        projects.getChildAt(0).findViewById(R.id.constLayoutItem).performClick();
        // A project row is started from the application context, so its intent is read from the
        // application's shadow, whereas a unit row is started from the activity.
        Intent project = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("1", project.getStringExtra("project_id"));

        RecyclerView units = unitTab();
        idleUntil(() -> units.getChildCount() == 1);
        // The price "3250000" is shown with thousands separators as "3,250,000 baht".
        assertTrue(texts(units.getChildAt(0)).containsAll(List.of("Building : Tower A", "Unit : A-102", "Price : 3,250,000 baht")));
        units.getChildAt(0).findViewById(R.id.constLayoutItem).performClick();
        Intent unit = shadowOf(main).getNextStartedActivity();
        assertEquals(UnitDetailActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("U-111", unit.getStringExtra("unit_id"));
    }

    @Test
    public void theHeartTakesTheFavouriteOutOfTheShownTabUntilItSaysNothingIsLeft() throws Exception {
        // No one is signed in here; removing favourites works for a guest.
        openFavourites("[" + RIVERSIDE + "," + PARKVIEW + "]", "[" + A102 + "," + B0805 + "]");

        RecyclerView projects = projectTab();
        idleUntil(() -> projects.getChildCount() == 2);
        // Removing the first row, Riverside, leaves Parkview, whose id "2" is now first in the
        // stored array.
        projects.getChildAt(0).findViewById(R.id.toggleBtnFav).performClick();
        assertEquals(List.of("Dormetra Parkview"), rows(projects, R.id.tvProjectTitle));
        assertEquals("2", new JSONArray(prefs().getFavoriteProject()).getJSONObject(0).getString("id"));
        projects.getChildAt(0).findViewById(R.id.toggleBtnFav).performClick();
        assertEquals(List.of(), rows(projects, R.id.tvProjectTitle));
        // Once the last project is removed, the pref holds "[]" and the tab shows its no-data
        // dialog.
        assertEquals("[]", prefs().getFavoriteProject());
        assertEquals("No data found.", message(dialog(favourites, TabFavoriteProjectListFragment.class.getName())));

        RecyclerView units = unitTab();
        idleUntil(() -> units.getChildCount() == 2);
        // Removing the second unit, B-0805, leaves only A-102, both on screen and in the stored
        // array.
        units.getChildAt(1).findViewById(R.id.toggleBtnFav).performClick();
        assertEquals(List.of("Unit : A-102"), rows(units, R.id.tvUnit));
        assertEquals(1, new JSONArray(prefs().getFavoriteUnit()).length());
    }

    @Test
    public void withNothingSavedTheProjectTabSaysSoAndAGuestsUnitTapAsksToLogIn() {
        openFavourites("", "[" + A102 + "]");
        assertEquals("No data found.", message(dialog(favourites, TabFavoriteProjectListFragment.class.getName())));

        RecyclerView units = unitTab();
        idleUntil(() -> units.getChildCount() == 1);
        units.getChildAt(0).findViewById(R.id.constLayoutItem).performClick();
        DialogFragment login = dialog(favourites, TabFavProjectUnitListFragment.class.getName());
        assertEquals("Please log in first.", message(login));
        // A guest's tap starts nothing until OK is pressed on the login alert.
        assertNull(shadowOf(main).getNextStartedActivity());
        login.getDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the spinner tells the tab at the end of its drawn animation
    public void pullingEitherTabToRefreshStopsTheSpinner() {
        // Real draw traversals are needed for the spinner's animation to run to its end. The
        // finally block switches them off again so later tests are unaffected.
        ShadowView.setUseRealDrawTraversals(true);
        try {
            openFavourites("[" + RIVERSIDE + "]", "[" + A102 + "]");
            RecyclerView projects = projectTab();
            idleUntil(() -> projects.getChildCount() == 1);
            assertFalse(pullDown(projects).isRefreshing());
            assertEquals(List.of("Dormetra Riverside"), rows(projects, R.id.tvProjectTitle));

            RecyclerView units = unitTab();
            idleUntil(() -> units.getChildCount() == 1);
            assertFalse(pullDown(units).isRefreshing());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }
}
