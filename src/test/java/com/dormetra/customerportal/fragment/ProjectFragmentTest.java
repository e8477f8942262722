/*
 * Tests of the member's home shell: its first project's card, air quality and news, the phone
 * contacts screen, picking another project and the loads that fail or finish late. Every test
 * starts signed in as a member. Failing loads are made with the stub backend's form handlers, and
 * a late answer is made by holding the answer back while the activity is left. The tests check
 * what the shell shows, which tabs stay enabled and which toast appears.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MemberShell.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.DropDownProjectActivity;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.activity.PhoneActivity;
import com.dormetra.stub.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProjectFragmentTest extends AppTest {

    @Before
    public void member() {
        signInAsMember();
    }

    @Test
    public void memberHomeShowsTheFirstProjectWithItsAirQualityAndNews() {
        MainThreeActivity main = MemberShell.open();

        // The project name appears in two views of the home screen, and both must show the first
        // project.
        assertEquals("Dormetra Riverside", text(main, R.id.text_view_project_name));
        assertEquals("Dormetra Riverside", text(main, R.id.text_view_project));
        assertEquals("42", text(main, R.id.text_view_pm));
        assertEquals("Good", text(main, R.id.text_view_pm_name));
        assertEquals("10.4 ug/m3", text(main, R.id.text_view_pm_value));
        // For this level, the air quality panel's background must be this exact opaque colour. The
        // background must be a `ColorDrawable`, or the cast fails.
        assertEquals(0xFF4CAF50, ((ColorDrawable) main.findViewById(R.id.linear_pm).getBackground()).getColor());
        ViewPager news = main.findViewById(R.id.viewPager);
        // This project has exactly one news page, and its text must include this headline.
        assertEquals(1, news.getAdapter().getCount());
        assertTrue(texts(news).contains("Riverside tower A topped out"));
    }

    @Test
    public void phoneCardListsTheProjectsContactsFiltersThemAndCalls() {
        MainThreeActivity main = MemberShell.open();
        main.findViewById(R.id.card_view_tel).performClick();
        PhoneActivity phone = follow(main);

        assertEquals("Dormetra Riverside", ((android.widget.TextView) phone.findViewById(R.id.text_view_title)).getText().toString());
        RecyclerView contacts = phone.findViewById(R.id.rcy);
        assertEquals(3, contacts.getAdapter().getItemCount());
        EditText search = phone.findViewById(R.id.edit_text_search);
        // Typing "0812" and sending the search action narrows the three contacts to one.
        search.setText("0812");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, contacts.getAdapter().getItemCount());

        // without the permission the tap asks for it; with it, the tap calls the contact
        MemberShell.tapRow(contacts, 0, R.id.card_view);
        // The first tap, made without the permission, must have asked for `CALL_PHONE` alone.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(phone).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MemberShell.tapRow(contacts, 0, R.id.card_view);
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the one contact left by the search, whose number begins with 0812.
        assertEquals("tel:0812223333", call.getDataString());
    }

    @Test
    public void pickingAnotherProjectShowsItAndTheHomeTabFollowsIt() {
        MainThreeActivity main = MemberShell.open();
        main.findViewById(R.id.linear_drop_down).performClick();
        // The drop-down starts the picker with the project names in their listed order as its
        // "list" extra.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(DropDownProjectActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList("Dormetra Riverside", "Dormetra Parkview")), request.getSerializableExtra("list"));

        // The picker is built from the very intent the home screen sent, so it receives the same
        // list.
        DropDownProjectActivity picker = Robolectric.buildActivity(DropDownProjectActivity.class, request).setup().get();
        MemberShell.tapRow(picker.findViewById(R.id.recyclerView), 1, R.id.card_view);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Handing the picker's result back with the original request intent lets the home screen
        // match it to the request it made.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Both conditions are needed: the new name, and the home tab enabled again once the load
        // for the chosen project finished.
        idleUntil(() -> "Dormetra Parkview".equals(text(main, R.id.text_view_project_name)) && main.findViewById(R.id.ivHome).isEnabled());
        assertEquals("87", text(main, R.id.text_view_pm));

        // Switching to the home tab and waiting until it shows a room. The line reads room, floor
        // and project, for example "805 Floor 8 - Dormetra Parkview".
        MemberShell.tab(main, R.id.ivHome, () -> text(main, R.id.text_view_project_room).length() > 0);
        assertEquals("805 Floor 8 - Dormetra Parkview", text(main, R.id.text_view_project));
    }

    @Test
    public void theTabsComeBackWhenTheProjectHasNoNewsOrTheCallFails() {
        // Removing the only news row leaves the first project with no news, and the tabs must
        // still come back enabled.
        backend.table("news").remove(0);
        MainThreeActivity main = MemberShell.open();
        assertEquals("Dormetra Riverside", text(main, R.id.text_view_project_name));
        assertTrue(main.findViewById(R.id.ivHome).isEnabled());

        // From here on, the project form answers with an error status of 500.
        backend.form("project", form -> {
            throw new StubBackend.ApiError(500, "server down");
        });
        // Counting the requests first lets the wait end as soon as the tab's project request has
        // been made.
        int before = backend.requests.size();
        MemberShell.tab(main, R.id.ivProject, () -> backend.requests.size() > before);
        assertTrue(main.findViewById(R.id.ivHome).isEnabled());
        assertTrue(main.findViewById(R.id.ivClub).isEnabled());
        // The failed load shows the load-fail toast, yet both tabs are enabled again.
        assertEquals(loadFail(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorStatusEndsTheLoadWithTheLoadFailAlert() {
        // A plain exception thrown in the handler, not an `ApiError`, must still end the load with
        // the same alert.
        backend.form("project", form -> {
            throw new IllegalStateException("database down"); // the backend answers 500
        });
        MainThreeActivity main = Robolectric.buildActivity(MainThreeActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.ivHome).isEnabled());
        assertEquals(loadFail(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheProjectsArriveIsQuiet() {
        // The member leaves, and the activity is torn down completely inside the block, before the
        // project answer is released.
        answeredAfter("/APPAPI/api.aspx", () -> { // the backend answers only after the member left with Back
            ActivityController<MainThreeActivity> shell = Robolectric.buildActivity(MainThreeActivity.class).setup();
            shell.get().onBackPressed();
            shell.pause().stop().destroy();
        });
        // The answer that arrives after leaving shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The toast text is the not-loaded message and the alert title, joined by a newline.
     */
    private String loadFail() {
        return label("error_alert_notloadapi") + "\n" + label("error_alert_title");
    }
}
