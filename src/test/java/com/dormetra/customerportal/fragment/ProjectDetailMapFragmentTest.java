/*
 * Opens the location entry of a project's detail screen and checks the Google map it drives
 * through the fragment's mMap field. It checks the project pin, the camera, the my-location layer
 * and the nearby-station list filled from the places search. An unknown project gets a toast and a
 * map centred on 0,0. Two tests press Back while the map's data or pin download is still pending
 * and require the app to keep running.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProjectDetailMapFragmentTest extends ProjectDetailScreen {

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void mapPinsTheProjectAndListsNearbyStationsNearestFirst() {
        ProjectDetailActivity activity = openProject("1");
        ProjectDetailMapFragment map = openEntry(activity, R.id.tvProjectDetialLocation);
        // mMap stays null until the map is ready; the wait also needs the single project pin to be
        // placed.
        idleUntil(() -> map.mMap != null && map.mMap.getMarkers().size() == 1);

        Marker pin = map.mMap.getMarkers().get(0);
        assertEquals("Dormetra Riverside", pin.getTitle());
        assertEquals(13.719, pin.getPosition().latitude, 1e-9);
        assertEquals(100.513, pin.getPosition().longitude, 1e-9);
        // The camera is centred on the pin, at zoom 15.
        assertEquals(pin.getPosition().latitude, map.mMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.mMap.getCameraPosition().zoom, 0f);
        assertTrue(map.mMap.isMyLocationEnabled());

        // The nearby-transport button fills the list from the places nearby search, which the
        // local backend answers.
        map.getView().findViewById(R.id.ivBsNearbyTransport).performClick();
        RecyclerView list = map.getView().findViewById(R.id.rvNearbyList);
        // only stations, only within the 10 km radius (not Mo Chit, not Chiang Mai's)
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // Rows alternate name and distance, nearest first, with distances given in whole
        // kilometres.
        assertEquals(Arrays.asList("Surasak Station", "1 Km", "Chong Nonsi Station", "2 Km",
                "Lumphini Station", "4 Km", "Huai Khwang Station", "9 Km"), texts(list));
        assertTrue(backend.requests.contains("/maps/api/place/nearbysearch/json"));
        // Filling the list adds no markers: the project pin is still the only one.
        idleUntil(() -> map.mMap.getMarkers().size() == 1);
        assertEquals(1, map.mMap.getMarkers().size());
    }

    @Test
    public void unknownProjectSaysSoAndCentresTheMapOnZero() {
        ProjectDetailActivity activity = openProject("99");
        ProjectDetailMapFragment map = openEntry(activity, R.id.tvProjectDetialLocation);
        idleUntil(() -> map.mMap != null);

        // The toast text is matched exactly as the app spells it.
        assertEquals("Not found Latitude & Longtitude", ShadowToast.getTextOfLatestToast());
        // With no coordinates the camera goes to latitude 0, longitude 0, still at zoom 15.
        assertEquals(0.0, map.mMap.getCameraPosition().target.latitude, 0);
        assertEquals(0.0, map.mMap.getCameraPosition().target.longitude, 0);
        assertEquals(15f, map.mMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void backBeforeTheMapDataArrivesKeepsTheAppRunning() {
        ProjectDetailActivity activity = openProject("1");
        // the project's map data answers only after the user has pressed Back
        answeredAfter("/api/ProjectMap", () -> {
            openEntry(activity, R.id.tvProjectDetialLocation);
            // Back is pressed inside the same step, before ProjectMap can answer.
            activity.onBackPressed();
        });

        // After the late answer the project menu is still the shown screen.
        assertTrue(MyUnitSteps.shown(activity) instanceof ProjectDetailFragment);
    }

    @Test
    public void closingTheMapBeforeItsPinArrivesKeepsTheAppRunning() {
        // Exceptions thrown on threads without their own handler are collected, so a crash in a
        // background download fails the assertions below instead of going unseen.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ProjectDetailActivity activity = openProject("1");
            ProjectDetailMapFragment map = openEntry(activity, R.id.tvProjectDetialLocation);
            // the pin's download waits on the backend until the user has pressed Back
            idleUntil(() -> {
                // Back is pressed while this block holds the backend's lock, so the pin cannot be
                // served until the map screen has been closed.
                synchronized (backend) {
                    idleUntil(() -> false, 0);
                    // Until the map is ready the lambda returns false and releases the lock, and
                    // the outer idleUntil tries again.
                    if (map.mMap == null) {
                        return false;
                    }
                    activity.onBackPressed();
                    idleUntil(() -> false, 0);
                    return true;
                }
            });
            // Waits until the backend has received the pin request that was held back.
            idleUntil(() -> calls("/images/pin-1.png") == 1);
            // Gives a crash up to 1000 ms to show up; the wait also ends early if one does.
            idleUntil(() -> !crashes.isEmpty(), 1000);

            // The pin is fetched once; closing the screen does not start a second download.
            assertEquals(1, calls("/images/pin-1.png"));
            assertEquals(List.of(), crashes);
            assertTrue(MyUnitSteps.shown(activity) instanceof ProjectDetailFragment);
        } finally {
            // The earlier handler is restored even when an assertion fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
