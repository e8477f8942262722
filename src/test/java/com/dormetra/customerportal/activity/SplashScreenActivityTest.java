package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;

public class SplashScreenActivityTest extends AppTest {

    @Test
    public void guestStartStoresLanguageTableAndShowsTheBackendsProjects() {
        Activity screen = launch();

        assertEquals(backend.data.get("language"), JsonParser.parseString(prefs().getSwitchLang()));
        assertTrue(screen instanceof MainTwoActivity);
        RecyclerView projects = screen.findViewById(R.id.rvMainProject);
        idleUntil(() -> projects.getAdapter().getItemCount() == 3);
        assertEquals(3, projects.getAdapter().getItemCount());
        idleUntil(() -> projects.getChildCount() > 0);
        List<String> shown = texts(projects);
        assertTrue(shown.toString(), shown.contains("Dormetra Riverside"));
    }
}
