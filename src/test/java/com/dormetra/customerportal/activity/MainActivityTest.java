/*
 * Drives MainActivity, the guest home. The first test follows the login button's result to the
 * member home. The second checks that the home page fragment is added once, that HomeList is
 * called once, and that each bottom tab puts its own fragment in mainContentContainer. tap clicks
 * a tab and runs the pending work before reading the container, because the fragment change only
 * shows up after that work has run.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.HotdealFragment;
import com.dormetra.customerportal.fragment.MainTwoFragment;
import com.dormetra.customerportal.fragment.NewsFragment;
import com.dormetra.customerportal.fragment.ProjectTwoFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void theHomesLoginLeadsAVerifiedMemberToTheMemberHome() {
        storeLanguageTable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that never holds with a zero bound just runs the pending startup work once
        // before the login click.
        idleUntil(() -> false, 0);
        main.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginTwoActivity.class.getName(), login.getComponent().getClassName());

        // Stores a verified member, as a successful login would, so the home's result handler
        // finds one.
        signInAsMember();
        // The data Intent is null here; only the result code is given.
        shadowOf(main).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertEquals(MainThreeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestHomeIsShownOnceAndEachTabShowsItsPage() {
        storeLanguageTable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for the first HomeList call, then idles longer, so a second load or a
        // second fragment would have time to appear before the counts are checked.
        idleUntil(() -> calls("/api/HomeList") > 0);
        idleUntil(() -> false, 500);

        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof MainTwoFragment);
        assertEquals(1, calls("/api/HomeList"));

        Fragment projects = tap(main, R.id.ivProject);
        assertTrue(projects instanceof ProjectTwoFragment);
        projects.getView().findViewById(R.id.card_view_wise).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The project card hands its link to an external VIEW intent instead of showing it in the
        // app.
        assertEquals("https://living.company.example/", web.getDataString());

        assertTrue(tap(main, R.id.ivHotdeal) instanceof HotdealFragment);
        RecyclerView deals = main.findViewById(R.id.rvHotdeal);
        // Hot deals arrive asynchronously, so the test waits until the adapter holds both items.
        idleUntil(() -> deals.getAdapter().getItemCount() == 2);
        assertTrue(tap(main, R.id.ivNews) instanceof NewsFragment);
    }

    private static Fragment tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Runs the pending work so the tab's fragment change has happened before the container is
        // read.
        idleUntil(() -> false, 0);
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer);
    }
}
