/*
 * Opens a project's plan entry and checks the model list and a tap that opens the model's detail.
 * It also checks the alerts: "No data found." for a project with no models, the load error for an
 * unknown project, and no alert when the user left before the failure arrived.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.util.List;

import org.junit.Test;

public class ProjectDetailModelFragmentTest extends UnitScreens {

    @Test
    public void planListsTheProjectsModelsAndATapOpensTheModel() {
        ProjectDetailActivity activity = openProject("1");
        ProjectDetailModelFragment models = openEntry(activity, R.id.tvProjectDetialPlan);
        RecyclerView list = models.getView().findViewById(R.id.rvProjectGallery);
        // Project 1 has two models, so the wait is for both rows to be bound.
        idleUntil(() -> list.getChildCount() == 2);

        assertEquals("Floor plan", toolbar(activity));
        List<String> first = texts(list.getChildAt(0));
        // Each row shows the type label and name, area, a "Starting at" price and a Details
        // button.
        assertTrue(first.toString(), first.containsAll(List.of("Type", "1 Bedroom A1", "35.5 sq.m.",
                "Starting at", "3,200,000 baht", "Details")));
        assertTrue(texts(list.getChildAt(1)).contains("2 Bedroom B1"));

        // tapModel, from UnitScreens, taps the row at index 1 and returns the detail screen it
        // opens.
        ProjectDetailModelDetailFragment detail = tapModel(activity, list, 1);
        assertEquals("Unit : 2 Bedroom B1", text(detail.getView(), R.id.tvModelDetailName));
    }

    @Test
    public void aProjectWithoutModelsSaysSoAndAnUnknownProjectGetsTheLoadError() {
        ProjectDetailActivity empty = openProject("3");
        // The booking entry opens the same model list, so it shows the same alert.
        openEntry(empty, R.id.tvBooking);
        // The alert is looked up by the model fragment's class name and read only once it exists.
        idleUntil(() -> dialog(empty, ProjectDetailModelFragment.class.getName()) != null);
        assertEquals("No data found.", message(dialog(empty, ProjectDetailModelFragment.class.getName())));

        ProjectDetailActivity unknown = openProject("99");
        openEntry(unknown, R.id.tvProjectDetialPlan);
        idleUntil(() -> dialog(unknown, ProjectDetailModelFragment.class.getName()) != null);
        assertEquals("Unable to load data.\nPlease try again.", message(dialog(unknown, ProjectDetailModelFragment.class.getName())));
    }

    @Test
    public void backBeforeTheListFailsShowsNoAlert() {
        ProjectDetailActivity unknown = openProject("99");
        // the list answers only after the user has pressed Back
        answeredAfter("/api/ProjectModelList", () -> {
            openEntry(unknown, R.id.tvProjectDetialPlan);
            // Back is pressed within the same step, so the failing answer reaches a screen that
            // has already been closed.
            unknown.onBackPressed();
        });

        assertNull(dialog(unknown, ProjectDetailModelFragment.class.getName()));
        assertTrue(MyUnitSteps.shown(unknown) instanceof ProjectDetailFragment);
    }
}
