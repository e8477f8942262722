/*
 * Launches the app from its splash screen. A guest start stores the backend's language table and
 * ends on MainTwoActivity, which lists the backend's three projects. Backing out of the splash
 * before it moves on means nothing is started afterward.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashScreenActivityTest extends AppTest {

    @Test
    public void guestStartStoresLanguageTableAndShowsTheBackendsProjects() {
        Activity screen = launch();

        // Both sides are parsed, so the stored language JSON is compared by content, not by
        // formatting.
        assertEquals(backend.data.get("language"), JsonParser.parseString(prefs().getSwitchLang()));
        assertTrue(screen instanceof MainTwoActivity);
        RecyclerView projects = screen.findViewById(R.id.rvMainProject);
        // Waits first for the adapter count and then for laid-out rows, since texts reads the
        // attached child views.
        idleUntil(() -> projects.getAdapter().getItemCount() == 3);
        assertEquals(3, projects.getAdapter().getItemCount());
        idleUntil(() -> projects.getChildCount() > 0);
        List<String> shown = texts(projects);
        assertTrue(shown.toString(), shown.contains("Dormetra Riverside"));
    }

    @Test
    public void backOnTheSplashOpensNothingAfterItsDelay() {
        // This is the package's launch intent, the same one a launcher tap sends.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, start).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances six seconds, so a start scheduled within that time would already have run.
        idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
