/*
 * Opens project 1's fact sheet entry and checks each fact field against the seeded project. It
 * checks the number and price formats and that the floor row is hidden.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import org.junit.Test;

public class ProjectDetailFactsheetFragmentTest extends ProjectDetailScreen {

    @Test
    public void factsheetShowsTheProjectsFacts() {
        ProjectDetailActivity activity = openProject("1");
        ProjectDetailFactsheetFragment factsheet = openEntry(activity, R.id.tvProjectDetialFactsheet);
        View view = factsheet.getView();
        // The facts load after the screen opens, so nothing is read until the project name has
        // text.
        idleUntil(() -> text(view, R.id.tvProjectname).length() > 0);

        assertEquals("Fact sheet", toolbar(activity));
        assertEquals("Dormetra Riverside", text(view, R.id.tvProjectname));
        assertEquals("Dormetra Development", text(view, R.id.tvDevelopername));
        assertEquals("32 floors\n2 towers", text(view, R.id.tvBuilding));
        // The floor row is hidden; floors are shown in the building row together with the towers.
        assertEquals(View.GONE, view.findViewById(R.id.tvFloor).getVisibility());
        assertEquals("640 Unit", text(view, R.id.tvUnit));
        assertEquals("1 Bedroom A1, 2 Bedroom B1", text(view, R.id.tvModelType));
        assertEquals("Sathorn", text(view, R.id.tvZone));
        assertEquals("88 Charoen Krung Road, Bangkok 10120", text(view, R.id.tvAddress));
        assertEquals("2027", text(view, R.id.tvBuildSuccess));
        // The start price gets thousands separators and a "baht" suffix; the unit count gets a
        // "Unit" suffix.
        assertEquals("3,200,000 baht", text(view, R.id.tvStartPrice));
        assertEquals("4.5 rai", text(view, R.id.tvArea));
    }
}
