/*
 * Opens a project's first model detail through UnitScreens.openModel and checks its texts. A
 * thumbnail tap opens the full-screen gallery at that index with the whole gallery as JSON, and
 * Booking moves on to the unit list. The model's video must also survive a trip to the background.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ProjectDetailModelDetailFragmentTest extends UnitScreens {

    @Test
    public void modelShowsItsDetailAThumbnailOpensTheGalleryAndBookingOpensItsUnits() throws Exception {
        ProjectDetailActivity activity = openProject("1");
        View detail = openModel(activity, 0).getView();

        assertEquals("Unit type", toolbar(activity));
        // containsAll checks the texts as a set, so the order on screen does not matter.
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("Dormetra Riverside", "Bangkok, Sathorn",
                "Unit : 1 Bedroom A1", "Area : 35.5 sq.m.", "1 Bedroom", "1 Bathroom", "Price : 3,200,000 baht", "Booking")));

        RecyclerView thumbnails = detail.findViewById(R.id.rvModelDetailGallery);
        // The model has two gallery images, so the wait is for both rows to be bound.
        idleUntil(() -> thumbnails.getChildCount() == 2);
        thumbnails.getChildAt(1).findViewById(R.id.ivProjectContentListGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryThumbnaliFullScreenActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the second thumbnail passes index 1 under "position".
        assertEquals(1, gallery.getIntExtra("position", -1));
        // The whole gallery goes along as a JSON string, so item 1 is the tapped image.
        assertEquals("Bedroom", new JSONArray(gallery.getStringExtra("gallery")).getJSONObject(1).getString("title"));

        detail.findViewById(R.id.btnBooking).performClick();
        idleUntil(() -> false, 0);
        assertTrue(MyUnitSteps.shown(activity) instanceof ProjectUnitFragment);
        // The unit screen's toolbar title is the model's unit line with "Floor plan : " in front.
        assertEquals("Floor plan : Unit : 1 Bedroom A1", toolbar(activity));
    }

    @Test
    public void theVideoStillPlaysAfterLeavingTheAppBriefly() {
        storeLanguageTable("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("project_id", "1");
        ActivityController<ProjectDetailActivity> project = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup();
        // The WebView is taken before the lifecycle round trip and is then checked against the
        // model's own embed URL.
        WebView video = openModel(project.get(), 0).getView().findViewById(R.id.webView1);
        project.pause().stop().start().resume();

        assertVideoKeptUntilDestroyed(project, video, "http://localhost:18080/pages/embed/model-11-tour");
    }
}
