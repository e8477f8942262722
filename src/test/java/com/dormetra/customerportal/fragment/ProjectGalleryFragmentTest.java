/*
 * Tests of a project's picture grid, opened from the project menu. Project "1" has three pictures;
 * tapping one opens the full-screen pager at that picture. Project "3" has none, and the empty
 * answer shows an alert whose OK leaves the gallery in place. Pressing Back before that empty
 * answer arrives shows no alert and returns to the project menu.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryFullScreenActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.time.Duration;

import org.junit.Test;

public class ProjectGalleryFragmentTest extends ProjectDetailScreen {

    @Test
    public void gridShowsTheProjectsPicturesAndATapOpensThemFullScreenAtThatPicture() {
        ProjectDetailActivity activity = openProject("1");
        ProjectGalleryFragment gallery = openEntry(activity, R.id.tvProjectDetialGallery);
        RecyclerView grid = gallery.getView().findViewById(R.id.rvProjectGallery);
        // Project "1" has exactly three pictures.
        idleUntil(() -> grid.getChildCount() == 3);
        assertEquals("Gallery", toolbar(activity));

        // Tapping the second picture, at index 1, must open the pager at that same index.
        grid.getChildAt(1).findViewById(R.id.constLayoutItem).performClick();
        GalleryFullScreenActivity fullScreen = follow(activity);
        // The full-screen screen loads the pictures again by project id, so the id must be passed
        // on.
        assertEquals("1", fullScreen.getIntent().getStringExtra("project_id"));
        ViewPager pager = fullScreen.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // After the pager's adapter is filled, an extra 200 ms lets it move to the starting
        // picture.
        idleFor(Duration.ofMillis(200));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aProjectWithoutPicturesSaysSoAndOkClosesTheAlert() {
        ProjectDetailActivity activity = openProject("3");
        openEntry(activity, R.id.tvProjectDetialGallery);
        // This alert is tagged with the simple name "ProjectGalleryFragment", not the full class
        // name.
        idleUntil(() -> dialog(activity, "ProjectGalleryFragment") != null);

        DialogFragment alert = dialog(activity, "ProjectGalleryFragment");
        assertEquals("No data found.", message(alert));
        alert.getDialog().findViewById(R.id.btnOk).performClick();
        idleUntil(() -> false, 0);
        // The alert counts as closed if its dialog is gone or hidden.
        assertFalse(alert.getDialog() != null && alert.getDialog().isShowing());
        // OK only closes the alert: the gallery stays on screen.
        assertTrue(MyUnitSteps.shown(activity) instanceof ProjectGalleryFragment);
    }

    @Test
    public void backBeforeTheEmptyAnswerShowsNoAlert() {
        ProjectDetailActivity activity = openProject("3");
        // the gallery answers only after the user has pressed Back
        answeredAfter("/api/ProjectGallery", () -> {
            openEntry(activity, R.id.tvProjectDetialGallery);
            activity.onBackPressed();
        });

        // No alert appears for the late empty answer, and Back has put the project menu back.
        assertNull(dialog(activity, "ProjectGalleryFragment"));
        assertTrue(MyUnitSteps.shown(activity) instanceof ProjectDetailFragment);
    }
}
