/*
 * Drives the signed-in member's profile tab in the main screen against the test backend.
 * openProfile opens the screen through MemberShell and waits for the counts to load. opened taps
 * one row and reads what that tap started. The two tests check the shown name, counts and row
 * destinations, then logout. Each test signs in first, so the preferences hold a member account
 * for logout to clear.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MemberShell.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ChooseLanguageActivity;
import com.dormetra.customerportal.activity.EditProfileActivity;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.activity.MainTwoActivity;
import com.dormetra.customerportal.activity.MyInfoActivity;
import com.dormetra.customerportal.activity.VerifyActivity;

import org.junit.Before;
import org.junit.Test;

public class SettingTwoFragmentTest extends AppTest {

    private MainThreeActivity main;

    @Before
    public void profileTab() {
        signInAsMember();
    }

    private void openProfile() {
        main = MemberShell.open();
        // The tab counts as loaded once the home count is neither empty nor "0", since the pattern
        // "0?" matches exactly those two texts.
        MemberShell.tab(main, R.id.ivProfile, () -> !text(main, R.id.text_view_count_home).matches("0?"));
    }

    private String opened(int row) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Explicit intents give the started activity's class name. The update and rating rows
        // start a market URI with no component, so their data string is returned instead. Each
        // call takes the next started intent off the shadow's queue, so one click pairs with one
        // read.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void profileShowsTheMembersCountsAndEachRowOpensItsScreen() {
        // The extra room is added before the screen opens, so the counts shown below include it.
        MemberShell.addSecondRoom(backend);
        openProfile();

        assertEquals("Somchai Jaidee", text(main, R.id.text_view_name));
        assertEquals("3", text(main, R.id.text_view_count_home));
        assertEquals("2", text(main, R.id.text_view_count_project));
        assertEquals(EditProfileActivity.class.getName(), opened(R.id.linear_information));
        assertEquals(VerifyActivity.class.getName(), opened(R.id.linear_confirm_person));
        assertEquals(MyInfoActivity.class.getName(), opened(R.id.linear_policy));
        assertEquals(ChooseLanguageActivity.class.getName(), opened(R.id.linear_language));
        // Both update and rating open the store page for this app's own package id.
        assertEquals("market://details?id=" + main.getPackageName(), opened(R.id.linear_update));
        assertEquals("market://details?id=" + main.getPackageName(), opened(R.id.linear_rating));
    }

    @Test
    public void logoutClearsTheAccountKeepsTheLanguageAndReturnsToTheGuestHome() {
        // The language table is read before logout so the last assertion can prove it survives.
        String table = prefs().getSwitchLang();
        openProfile();

        main.findViewById(R.id.tvLogout).performClick();

        // Logout starts the guest home and finishes the member screen.
        assertEquals(MainTwoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(prefs().getLogin());
        // The customer ids and email are reset to empty strings, not left holding the member's
        // values.
        assertEquals("", prefs().getCustomerRefId());
        assertEquals("", prefs().getCustomerEmail());
        assertEquals("", prefs().getCustomerId());
        assertEquals(table, prefs().getSwitchLang());
    }
}
