/*
 * Tests the Club tab of the member home. The tab loads the project's news into the rcy list, and
 * tapping a row fires a VIEW intent for the news page's link. Whether the news comes back empty or
 * the request fails, the tab bar is enabled again, and a failure also shows a toast. The member is
 * signed in before every test because MemberShell opens the home as a member.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MemberShell.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.stub.StubBackend;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AWClubFragmentTest extends AppTest {

    @Before
    public void member() {
        signInAsMember();
    }

    @Test
    public void clubShowsTheProjectsNewsAndATapOpensItsLink() {
        MainThreeActivity main = MemberShell.open();
        // The tab counts as open only once the list exists and has an adapter, because the adapter
        // is set only after the news has loaded.
        MemberShell.tab(main, R.id.ivClub, () -> main.findViewById(R.id.rcy) != null
                && ((RecyclerView) main.findViewById(R.id.rcy)).getAdapter() != null);
        RecyclerView club = main.findViewById(R.id.rcy);
        idleUntil(() -> club.getChildCount() > 0);

        assertEquals("Somchai Jaidee", text(main, R.id.text_view_name));
        assertEquals(1, club.getAdapter().getItemCount());
        List<String> shown = texts(club);
        assertTrue(shown.toString(), shown.contains("Riverside tower A topped out"));
        assertTrue(shown.toString(), shown.contains("Dormetra Riverside"));
        assertTrue(shown.toString(), shown.contains("2026-11-20"));
        MemberShell.tapRow(club, 0, R.id.constHotdealListItem);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link is StubBackend.BASE plus the news page path, here news 11.
        assertEquals(StubBackend.BASE + "pages/news-11", open.getDataString());
    }

    @Test
    public void theTabsComeBackWhenTheProjectHasNoNewsOrTheCallFails() {
        // With the only news row removed, the list is never given an adapter.
        backend.table("news").remove(0);
        MainThreeActivity main = MemberShell.open();
        openClubAndWait(main);
        assertNull(((RecyclerView) main.findViewById(R.id.rcy)).getAdapter());

        // An ApiError with status 500 and a thrown IllegalStateException both end in the same
        // toast: the load-failure label, a newline, then the title label.
        backend.form("project", form -> {
            throw new StubBackend.ApiError(500, "server down");
        });
        openClubAndWait(main);
        // The bar comes back even after a failed call, so the profile tab is enabled again.
        assertTrue(main.findViewById(R.id.ivProfile).isEnabled());
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"), ShadowToast.getTextOfLatestToast());

        // an error status (no body)
        ShadowToast.reset();
        backend.form("project", form -> {
            throw new IllegalStateException("server down");
        });
        openClubAndWait(main);
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectsAnsweredAfterTheUserLeftAreDropped() {
        ActivityController<MainThreeActivity> shell = MemberShell.controller();
        // Counting calls first lets the wait detect the request this click triggers. After the
        // shell is destroyed, the late response must be dropped; the test checks that delivering
        // it throws nothing and the activity stays destroyed.
        int before = calls("/APPAPI/api.aspx");
        shell.get().findViewById(R.id.ivClub).performClick();
        // Runs the pending fragment transaction so the Club fragment is attached and has sent its
        // request before the shell is torn down.
        shell.get().getSupportFragmentManager().executePendingTransactions();
        shell.pause().stop().destroy();
        idleUntil(() -> calls("/APPAPI/api.aspx") > before);
        idleUntil(() -> false, 500);
        assertTrue(shell.get().isDestroyed());
    }

    /** Taps the Club tab and waits until its request went out and the bar is enabled again. */
    private void openClubAndWait(MainThreeActivity main) {
        // Counting requests before the tap makes the wait detect this tab's request rather than
        // any earlier one.
        int before = backend.requests.size();
        MemberShell.tab(main, R.id.ivClub, () -> backend.requests.size() > before);
        assertTrue(main.findViewById(R.id.ivHome).isEnabled());
    }
}
