/*
 * Opens project 1's progress entry and checks the due date, the total and per-part percentages
 * with their progress bars, and the thumbnail list, whose tap opens the full-screen gallery at
 * that index. A blank total must not stop the due date from showing.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import org.json.JSONArray;
import org.junit.Test;

public class ProjectDetailProgressFragmentTest extends ProjectDetailScreen {

    @Test
    public void progressShowsDueDateTotalAndPartsAndAThumbnailOpensTheGallery() throws Exception {
        ProjectDetailActivity activity = openProject("1");
        ProjectDetailProgressFragment progress = openEntry(activity, R.id.tvProjectDetialProgress);
        View view = progress.getView();
        RecyclerView thumbnails = view.findViewById(R.id.rvProgressThumbnail);
        // The two progress images are the last data to be bound; the wait is for both rows.
        idleUntil(() -> thumbnails.getChildCount() == 2);

        assertEquals("Progress", toolbar(activity));
        assertEquals("Due date : 30/06/2027", text(view, R.id.tvDuedate));
        // The total is shown as "62 %" with a space, and the bar gets the same number.
        assertEquals("62 %", text(view, R.id.tvProgressTotalPercent));
        assertEquals(62, ((ProgressBar) view.findViewById(R.id.pbTotal)).getProgress());
        assertEquals("Structure", text(view, R.id.tvProgressStructure));
        assertEquals("80 %", text(view, R.id.tvProgressStructurePercent));
        assertEquals("Piling", text(view, R.id.tvProgressPin));
        assertEquals("100 %", text(view, R.id.tvProgressPinPercent));
        assertEquals("System setup", text(view, R.id.tvProgressSetup));
        // For system setup only the bar's value, 45, is checked.
        assertEquals(45, ((ProgressBar) view.findViewById(R.id.pbSetup)).getProgress());
        assertEquals("Architecture", text(view, R.id.tvProgressArchitect));
        assertEquals("25 %", text(view, R.id.tvProgressArchitectPercent));

        thumbnails.getChildAt(1).findViewById(R.id.ivProjectContentListGallery).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryThumbnaliFullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        // The gallery extra holds every progress image as JSON, so index 1 is the tapped one.
        assertEquals("Tower B, level 12", new JSONArray(started.getStringExtra("gallery")).getJSONObject(1).getString("title"));
    }

    @Test
    public void anEmptyTotalProgressStillShowsTheDueDate() {
        // Blanks total_progress in the seeded project before it is opened, so the screen must cope
        // with an empty number.
        backend.find("project_details", "project_id", "1").addProperty("total_progress", "");
        ProjectDetailActivity activity = openProject("1");
        View view = ((ProjectDetailProgressFragment) openEntry(activity, R.id.tvProjectDetialProgress)).getView();
        // The wait is on the due date alone, since the total has nothing to show.
        idleUntil(() -> text(view, R.id.tvDuedate).length() > 0);

        assertEquals("Due date : 30/06/2027", text(view, R.id.tvDuedate));
    }
}
