/*
 * Opens project 1's detail screen and its concept entry, and checks the texts built from the
 * project data. These are the title, place, yield, area, the building and model lines, and the
 * facility list. It also checks that the video survives a trip to the background. openProject,
 * openEntry, text, texts and assertVideoKeptUntilDestroyed come from ProjectDetailScreen.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ProjectDetailConceptFragmentTest extends ProjectDetailScreen {

    @Test
    public void conceptShowsDetailModelTypesFacilitiesAndVideos() {
        ProjectDetailActivity activity = openProject("1");
        ProjectDetailConceptFragment concept = openEntry(activity, R.id.tvProjectDetialConcept);
        View view = concept.getView();
        // The data arrives after the fragment is shown, so nothing is read until the title has
        // text.
        idleUntil(() -> text(view, R.id.tvProjectTitle).length() > 0);

        assertEquals("Concept", toolbar(activity));
        assertEquals("Dormetra Riverside", text(view, R.id.tvProjectTitle));
        assertEquals("Bangkok, Sathorn", text(view, R.id.tvProjectPlace));
        assertEquals("Rental yield: 5 - 7 %", text(view, R.id.tvProjectRentalYield));
        assertEquals("Project area 4.5 rai", text(view, R.id.tvArea));
        // Building facts are joined with newlines and carry no trailing newline.
        assertEquals("32 floors\n2 towers", text(view, R.id.tvProjectType));
        // Model type lines each end with a newline, the last one included.
        assertEquals("1 Bedroom A1\n2 Bedroom B1\n", text(view, R.id.tvModelType));
        assertEquals("Facilities", text(view, R.id.tvFacilityLabel));
        LinearLayout facilities = view.findViewById(R.id.llContainerFacility);
        // texts() reads the container's text views in order: each facility name is followed by its
        // detail lines, and each of those lines ends with a newline.
        assertEquals(Arrays.asList("Parking", "Basement parking, 400 cars\nEV chargers\n",
                "Passenger lift", "6 lifts in each tower\n"), texts(facilities));
        // The first video view is shown and the second stays hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.webView1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.webView2).getVisibility());
    }

    @Test
    public void theVideoStillPlaysAfterLeavingTheAppBriefly() {
        storeLanguageTable("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("project_id", "1");
        // The controller is kept, not just the activity, so the test can drive the lifecycle steps
        // itself.
        ActivityController<ProjectDetailActivity> project = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup();
        ProjectDetailConceptFragment concept = openEntry(project.get(), R.id.tvProjectDetialConcept);
        // A short trip to the background: pause and stop, then start and resume again.
        project.pause().stop().start().resume();
        WebView video = concept.getView().findViewById(R.id.webView1);
        // The helper gets the controller, the video WebView and the embed URL the view must still
        // hold.
        assertVideoKeptUntilDestroyed(project, video, "http://localhost:18080/pages/embed/riverside-tour");
    }
}
