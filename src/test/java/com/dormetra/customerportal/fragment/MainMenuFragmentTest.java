/*
 * Tests the main menu reached from the guest MainActivity's More tab and from a member's profile
 * tab in MainThreeActivity. shownMenu waits first for the menu list to exist and then for its four
 * rows, and the calendar test uses it too. favouritesAndCalendarOpenInPlace opens rows 1 and 2 and
 * checks that each replaces the fragment in the content container, while rows 0 and 3 start
 * MyUnitListActivity and SettingActivity.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.activity.MyUnitListActivity;
import com.dormetra.customerportal.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMenuFragmentTest extends AppTest {

    @Test
    public void theMoreTabListsTheMenuAndEachEntryOpensItsScreen() {
        storeLanguageTable("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMore).performClick();
        RecyclerView menu = shownMenu(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Only each row's first text, its title, is compared.
            titles.add(texts(menu.getChildAt(i)).get(0));
        }
        assertEquals(List.of("My units", "Favourites", "Calendar", "Settings"), titles);

        menu.getChildAt(0).performClick();
        assertEquals(MyUnitListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(3).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        favouritesAndCalendarOpenInPlace(main);
    }

    @Test
    public void aMemberStartedFromTheLauncherOpensTheMenuFromProfileAndEachEntry() {
        signInAsMember();
        // The cast relies on a signed-in member landing in MainThreeActivity when the app is
        // launched.
        MainThreeActivity main = (MainThreeActivity) launch();
        // The home tab is enabled once the first page has loaded, the same signal MemberShell.tab
        // waits for.
        idleUntil(() -> main.findViewById(R.id.ivHome).isEnabled());
        MemberShell.tab(main, R.id.ivProfile, () -> main.findViewById(R.id.linear_main_menu) != null);
        main.findViewById(R.id.linear_main_menu).performClick();

        favouritesAndCalendarOpenInPlace(main);
        // Two Back presses undo the calendar and then the menu, because favourites was already
        // popped; the profile's SettingTwoFragment should remain.
        main.onBackPressed();
        main.onBackPressed();
        idleUntil(() -> false, 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer) instanceof SettingTwoFragment);

        main.findViewById(R.id.linear_main_menu).performClick();
        shownMenu(main).getChildAt(0).performClick();
        // follow gives the activity named by the next started intent, so the unit list can be
        // checked with the member's two projects.
        MyUnitListActivity units = follow(main);
        RecyclerView rooms = units.findViewById(R.id.rvMyUnit);
        idleUntil(() -> rooms.getChildCount() == 2);
        assertTrue(texts(rooms).containsAll(List.of("Dormetra Riverside", "Dormetra Parkview")));

        // The menu is still in the shell after MyUnitListActivity was started, so row 3 is tapped
        // on the same list.
        shownMenu(main).getChildAt(3).performClick();
        SettingActivity settings = follow(main);
        settings.findViewById(R.id.ivSettingResetPassword).performClick();
        // The old-password field appears only after the tap, so the test waits for it to exist
        // before checking that it is visible.
        idleUntil(() -> settings.findViewById(R.id.etOldPassword) != null);
        assertTrue(settings.findViewById(R.id.etOldPassword).isShown());
    }

    /** The main menu in the host's content container, once its four entries are laid out. */
    static RecyclerView shownMenu(FragmentActivity host) {
        idleUntil(() -> host.findViewById(R.id.rvMainMenu) != null);
        RecyclerView menu = host.findViewById(R.id.rvMainMenu);
        idleUntil(() -> menu.getChildCount() == 4);
        return menu;
    }

    /** Favourites, then after Back the calendar, open in the host's content container. */
    private static void favouritesAndCalendarOpenInPlace(FragmentActivity host) {
        shownMenu(host).getChildAt(1).performClick();
        idleUntil(() -> false, 0);
        // The zero-length idle lets the fragment transaction run before the container is
        // inspected.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer) instanceof FavoriteListMainFragment);
        // Back pops favourites, so the menu is shown again for the calendar row.
        host.onBackPressed();
        shownMenu(host).getChildAt(2).performClick();
        idleUntil(() -> false, 0);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer) instanceof MyCalendarFragment);
    }
}
