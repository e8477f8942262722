package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class ProjectDetailModelDetailFragmentTest extends UnitScreens {

    @Test
    public void modelShowsItsDetailAThumbnailOpensTheGalleryAndBookingOpensItsUnits() throws Exception {
        ProjectDetailActivity activity = openProject("1");
        View detail = openModel(activity, 0).getView();

        assertEquals("Unit type", toolbar(activity));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("Dormetra Riverside", "Bangkok, Sathorn",
                "Unit : 1 Bedroom A1", "Area : 35.5 sq.m.", "1 Bedroom", "1 Bathroom", "Price : 3,200,000 baht", "Booking")));

        RecyclerView thumbnails = detail.findViewById(R.id.rvModelDetailGallery);
        idleUntil(() -> thumbnails.getChildCount() == 2);
        thumbnails.getChildAt(1).findViewById(R.id.ivProjectContentListGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryThumbnaliFullScreenActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals("Bedroom", new JSONArray(gallery.getStringExtra("gallery")).getJSONObject(1).getString("title"));

        detail.findViewById(R.id.btnBooking).performClick();
        idleUntil(() -> false, 0);
        assertTrue(MyUnitSteps.shown(activity) instanceof ProjectUnitFragment);
        assertEquals("Floor plan : Unit : 1 Bedroom A1", toolbar(activity));
    }
}
