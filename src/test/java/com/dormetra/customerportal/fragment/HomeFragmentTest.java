/*
 * Checks the member home tab inside MainThreeActivity: the shown room's labels, switching rooms
 * through DropDownHomeActivity, the payment and repair cards, and room answers that come late or
 * fail. Each test signs in as a member first, and openHome opens the shell through MemberShell and
 * then taps the home tab. The room picker round trip is simulated by building the picker from the
 * captured intent and handing its result intent back through receiveResult.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MemberShell.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.DownPaymentActivity;
import com.dormetra.customerportal.activity.DropDownHomeActivity;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.activity.RepairActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends AppTest {

    /**
     * Set by openHome or MemberShell.open in each test, because text() and the clicks need the
     * live shell.
     */
    private MainThreeActivity main;

    @Before
    public void homeTab() {
        signInAsMember();
    }

    private void openHome() {
        main = MemberShell.open();
        // The wait is on the room label rather than the project name, which MemberShell.open
        // already waits for, so the home tab's own room request must have answered.
        MemberShell.tab(main, R.id.ivHome, () -> text(main, R.id.text_view_project_room).length() > 0);
    }

    @Test
    public void homeTabShowsTheMembersFirstRoomInTheShownProject() {
        openHome();

        assertEquals("1203 Floor 12 - Dormetra Riverside", text(main, R.id.text_view_project));
        assertEquals("Floor 12 Room 1203", text(main, R.id.text_view_project_name));
        assertEquals("( 1 Bedroom A )", text(main, R.id.text_view_project_room));
    }

    @Test
    public void roomPickerSwitchesTheShownRoom() {
        // The second room must exist before the shell opens, so that the rooms answer already
        // lists two entries.
        MemberShell.addSecondRoom(backend);
        openHome();
        main.findViewById(R.id.linear_drop_down).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The picker receives the displayed room labels as a serializable ArrayList under "list",
        // in this order: 1203 first, then 1507.
        assertEquals(new ArrayList<>(Arrays.asList("1203 Floor 12 - Dormetra Riverside", "1507 Floor 15 - Dormetra Riverside")),
                request.getSerializableExtra("list"));

        DropDownHomeActivity picker = Robolectric.buildActivity(DropDownHomeActivity.class, request).setup().get();
        MemberShell.tapRow(picker.findViewById(R.id.recyclerView), 1, R.id.card_view);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A never-true condition with a bound of 0 lets the queued work from the result run before
        // the labels are read.
        idleUntil(() -> false, 0);

        assertEquals("1507 Floor 15 - Dormetra Riverside", text(main, R.id.text_view_project));
        assertEquals("( Studio )", text(main, R.id.text_view_project_room));
        // the cards now act on the picked room
        main.findViewById(R.id.card_view_repair).performClick();
        // U-109 is the unit id addSecondRoom gave the second room, while the first room's unit is
        // U-101.
        assertEquals("U-109", prefs().getMyUnitId());
    }

    @Test
    public void paymentAndRepairCardsOpenTheirScreensForTheShownRoom() {
        openHome();

        main.findViewById(R.id.card_view_payment).performClick();
        Intent payment = shadowOf(main).getNextStartedActivity();
        assertEquals(DownPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Dormetra Riverside", payment.getStringExtra("project"));
        // The double space in "Room  1203" is part of the extra the card sends, unlike the single
        // space in the displayed name.
        assertEquals("Floor 12 Room  1203", payment.getStringExtra("project_name"));
        assertEquals("1 Bedroom A", payment.getStringExtra("project_room"));
        assertEquals("CT-1001-1", prefs().getContractId());

        main.findViewById(R.id.card_view_repair).performClick();
        assertEquals(RepairActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U-101", prefs().getMyUnitId());
    }

    @Test
    public void roomsAnsweredAfterTheUserLeftTheHomeTabChangeNothing() {
        main = MemberShell.open();
        // Counting calls from this baseline lets the wait below detect exactly the two requests
        // this test triggers.
        int before = calls("/APPAPI/api.aspx");
        // on to the account tab before the rooms arrive
        main.findViewById(R.id.ivHome).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.ivProfile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // the rooms and the account's summary
        idleUntil(() -> calls("/APPAPI/api.aspx") == before + 2);
        // After both answers arrive, a further 500 ms gives a late rooms callback time to swap
        // fragments, and the account fragment must still be showing.
        idleUntil(() -> false, 500);
        assertEquals(SettingTwoFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.mainContentContainer).getClass());
    }

    @Test
    public void anErrorStatusForTheRoomsLeavesTheHomeTabEmpty() {
        main = MemberShell.open();
        // From here on, every rooms request throws inside the stub, which is how the error answer
        // is produced.
        backend.form("room", form -> {
            throw new IllegalStateException("server down");
        });
        int before = calls("/APPAPI/api.aspx");
        main.findViewById(R.id.ivHome).performClick();
        idleUntil(() -> calls("/APPAPI/api.aspx") > before);
        idleUntil(() -> false, 500);
        // text() also returns an empty string for a missing view, so this holds whether the label
        // is blank or absent.
        assertEquals("", text(main, R.id.text_view_project_room));
    }
}
