/*
 * Tests the member inbox tab in MainThreeActivity against the stub's inbox table: listing, marking
 * messages read, read and unread row types, paging on scroll, messages without a target screen,
 * and empty answers that arrive before or after the user leaves. openInbox waits for both the
 * adapter count and at least one laid-out row, because tapping needs a view and a count alone does
 * not prove layout. message reads a message straight from the backend table, so read state is
 * checked where the app stores it. dialogText waits for the fragment's alert and returns its text.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.view.viewholder.InboxReadViewHolder;
import com.dormetra.customerportal.view.viewholder.InboxUnreadViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class InboxFragmentTest extends AppTest {

    private MainThreeActivity main;

    @Before
    public void member() {
        signInAsMember();
    }

    /** Opens the Inbox tab and waits until count messages are listed and shown. */
    private RecyclerView openInbox(int count) {
        main = MemberShell.open();
        main.findViewById(R.id.ivNotification).performClick();
        // findViewById is repeated on each check because the list exists only once the inbox
        // fragment is attached.
        idleUntil(() -> main.findViewById(R.id.rvInbox) != null
                && ((RecyclerView) main.findViewById(R.id.rvInbox)).getAdapter().getItemCount() == count
                && ((RecyclerView) main.findViewById(R.id.rvInbox)).getChildCount() > 0);
        return main.findViewById(R.id.rvInbox);
    }

    private JsonObject message(String id) {
        return backend.find("inbox", "id", id);
    }

    private String dialogText() {
        idleUntil(() -> dialog(main, InboxFragment.class.getName()) != null);
        DialogFragment shown = dialog(main, InboxFragment.class.getName());
        return message(shown);
    }

    @Test
    public void inboxListsTheMessagesAndATapMarksOneReadAndOpensItsScreen() {
        RecyclerView inbox = openInbox(5);
        assertTrue(texts(inbox.getChildAt(0)).contains("Riverside pool reopens"));
        assertTrue(texts(inbox.getChildAt(0)).contains("05/12/2026"));

        MemberShell.tapRow(inbox, 0, R.id.llInboxRow);
        // Marking a message read goes through the backend, so the test waits for the stored flag
        // instead of checking at once.
        idleUntil(() -> message("1").get("read").getAsBoolean());
        assertTrue(message("1").get("read").getAsBoolean());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("project_id"));
    }

    @Test
    public void unreadMessagesAreHighlightedAndReadOnesMuted() {
        RecyclerView inbox = openInbox(5);
        // message 1 is unread, message 2 read
        assertTrue(inbox.findViewHolderForAdapterPosition(0) instanceof InboxUnreadViewHolder);
        assertTrue(inbox.findViewHolderForAdapterPosition(1) instanceof InboxReadViewHolder);
    }

    @Test
    public void theNextPagesLoadAsTheListIsScrolled() {
        for (int i = 1; i <= 10; i++) {
            // Ten read notices with ids 101 to 110 get unixtimes falling with i, from 1789999999
            // down to 1789999990, so message 110 is the oldest and is expected in the last row,
            // 14.
            backend.table("inbox").add(JsonParser.parseString("{\"id\": \"" + (100 + i) + "\", \"customer_id\": \"1001\", \"title\": \"Old notice " + i
                    + "\", \"description\": \"d\", \"target_view\": \"notice\", \"url\": \"\", \"unixtime\": \"" + (1790000000 - i)
                    + "\", \"datetime\": \"01/10/2026\", \"read\": true, \"data\": {}}"));
        }
        main = MemberShell.open();
        main.findViewById(R.id.ivNotification).performClick();
        idleUntil(() -> main.findViewById(R.id.rvInbox) != null
                && ((RecyclerView) main.findViewById(R.id.rvInbox)).getAdapter().getItemCount() >= 10);
        RecyclerView inbox = main.findViewById(R.id.rvInbox);
        inbox.scrollToPosition(9);
        idleUntil(() -> inbox.getAdapter().getItemCount() == 15);

        assertEquals(15, inbox.getAdapter().getItemCount());
        // Scrolling to 14 first lays that row out, so tapRow can find it.
        inbox.scrollToPosition(14);
        MemberShell.tapRow(inbox, 14, R.id.llInboxRow);
        // Message 110 has target_view "notice" and an empty url, and tapping it shows its
        // description "d" in a dialog.
        assertEquals("d", dialogText());
        idleUntil(() -> message("110").get("read").getAsBoolean());
        assertTrue(message("110").get("read").getAsBoolean());
    }

    @Test
    public void aMessageForNoScreenShowsItsDescription() {
        RecyclerView inbox = openInbox(5);
        inbox.scrollToPosition(4);
        MemberShell.tapRow(inbox, 4, R.id.llInboxRow);

        assertEquals("Water is off on floor 12 on 12 November from 9:00 to 12:00.", dialogText());
    }

    @Test
    public void anEmptyInboxSaysNothingWasFound() {
        backend.data.add("inbox", new JsonArray());
        main = MemberShell.open();
        main.findViewById(R.id.ivNotification).performClick();

        // label gives the stored text for "cannotfind", so the assertion follows whichever
        // language table is stored.
        assertEquals(label("cannotfind"), dialogText());
    }

    @Test
    public void anEmptyInboxAnsweredAfterTheUserLeftShowsNoAlert() {
        backend.data.add("inbox", new JsonArray());
        // The controller is kept so that the shell can be paused and stopped before the second
        // answer arrives.
        ActivityController<MainThreeActivity> shell = MemberShell.controller();
        main = shell.get();
        // to another tab, then (back on the inbox) to the home screen, each time before the answer
        main.findViewById(R.id.ivNotification).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.ivProfile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The first InboxList answer arrives while the profile tab is shown.
        idleUntil(() -> calls("/api/InboxList") == 1);
        main.findViewById(R.id.ivNotification).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Stopping before the second answer means it reaches an inbox fragment whose activity is
        // no longer in the foreground.
        shell.pause().stop();
        idleUntil(() -> calls("/api/InboxList") == 2);
        // A further 500 ms gives any late callback time to raise the alert before checking that
        // none appeared.
        idleUntil(() -> false, 500);

        assertNull(dialog(main, InboxFragment.class.getName()));
    }
}
