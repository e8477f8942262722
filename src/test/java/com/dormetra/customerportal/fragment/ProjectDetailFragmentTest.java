/*
 * Covers the project detail menu and its favourite heart. Each menu entry must open its own
 * screen, which Back then pops to return to ProjectDetailFragment. The heart writes the project
 * into the favourites kept in prefs and takes it out again. An unknown project id gets the
 * load-failure toast.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProjectDetailFragmentTest extends ProjectDetailScreen {

    @Test
    public void menuShowsTheProjectAndEachEntryOpensItsScreenOnTheBackStack() {
        ProjectDetailActivity activity = openProject("1");

        assertEquals("Dormetra Riverside", toolbar(activity));
        // texts() gathers every text shown under the content container, so these checks do not
        // depend on layout order.
        List<String> shown = texts(activity.findViewById(R.id.registerContentContainer));
        assertTrue(shown.toString(), shown.contains("Starting at 3 million baht"));
        assertTrue(shown.toString(), shown.contains("Rental yield: 5 - 7 %"));
        assertTrue(shown.toString(), shown.contains("Price trend: 3 - 6 %"));

        // Each entry's view id paired with the screen class it must open; the plan and booking
        // entries both open the model list.
        Object[][] entries = {
                {R.id.tvProjectDetialConcept, ProjectDetailConceptFragment.class},
                {R.id.tvProjectDetialFactsheet, ProjectDetailFactsheetFragment.class},
                {R.id.tvProjectDetialPlan, ProjectDetailModelFragment.class},
                {R.id.tvBooking, ProjectDetailModelFragment.class},
                {R.id.tvProjectDetialLocation, ProjectDetailMapFragment.class},
                {R.id.tvProjectDetialGallery, ProjectGalleryFragment.class},
                {R.id.tvProjectDetialReview, ProjectDetailReviewFragment.class},
                {R.id.tvProjectDetialProgress, ProjectDetailProgressFragment.class},
        };
        for (Object[] entry : entries) {
            // The request count before the tap lets the wait below see that the new screen has
            // called the backend.
            int asked = backend.requests.size();
            Fragment shownScreen = openEntry(activity, (Integer) entry[0]);
            assertEquals(entry[1], shownScreen.getClass());
            // the screen's answer arrives before Back is pressed
            idleUntil(() -> backend.requests.size() > asked);
            idleUntil(() -> false, 300);
            // Back pops the entry's screen off the back stack; the loop then checks that the
            // project menu is shown again.
            activity.onBackPressed();
            idleUntil(() -> false, 0);
            assertTrue(MyUnitSteps.shown(activity) instanceof ProjectDetailFragment);
        }
    }

    @Test
    public void heartAddsTheProjectToFavouritesAndRemovesIt() throws Exception {
        // Project 2 is not a favourite at the start, so the heart is off.
        ProjectDetailActivity activity = openProject("2");
        ToggleButton heart = activity.findViewById(R.id.toggleBtnFav);
        assertFalse(heart.isChecked());

        heart.performClick();
        // Favourites are stored in prefs as a JSON array string; each item keeps the project's id,
        // name, location and cover URL.
        JSONArray favourites = new JSONArray(prefs().getFavoriteProject());
        assertEquals(1, favourites.length());
        JSONObject saved = favourites.getJSONObject(0);
        assertEquals("2", saved.getString("id"));
        assertEquals("Dormetra Parkview", saved.getString("name"));
        assertEquals("Bangkok, Ratchada", saved.getString("location"));
        assertEquals("http://localhost:18080/images/project-2-640.png", saved.getString("cover"));

        // opened again, the heart is on; a tap takes the project out
        ProjectDetailActivity again = openProject("2");
        ToggleButton heartAgain = again.findViewById(R.id.toggleBtnFav);
        // The heart's state is read back from the stored favourites when the project opens again.
        assertTrue(heartAgain.isChecked());
        heartAgain.performClick();
        assertFalse(heartAgain.isChecked());
        assertEquals(0, new JSONArray(prefs().getFavoriteProject()).length());
    }

    @Test
    public void unknownProjectGetsTheLoadFailureToast() {
        ProjectDetailActivity activity = openProject("99");

        // Id 99 is unknown to the backend, so the toast is shown and the toolbar title stays
        // empty.
        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", toolbar(activity));
    }
}
