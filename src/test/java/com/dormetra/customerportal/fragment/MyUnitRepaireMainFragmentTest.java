/*
 * Opens the repair row of the first unit's menu as a signed-in member and checks the screen that
 * comes up. It checks the host toolbar title, the two tab labels read through label(), and the
 * page fragments held by the tab screen's child fragment manager.
 */
package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.fragment.MyUnitSteps.openFromMenu;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import java.util.List;

import org.junit.Test;

public class MyUnitRepaireMainFragmentTest extends AppTest {

    @Test
    public void theUnitMenusRepairRowShowsTheNewRequestAndHistoryTabs() {
        signInAsMember();
        Fragment tabs = openFromMenu(0, R.id.conLayoutMyUnitFix);

        // The title is set on the host activity's toolbar, not inside the fragment's own view.
        assertEquals(label("myunit_label_repaire"),
                ((TextView) tabs.getActivity().findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
        assertEquals(List.of(label("myunit_label_repairetask"), label("myunit_label_repairehistory")),
                texts(tabs.getView().findViewById(R.id.registerTabMain)));
        // Pages are checked by their index in the child manager's list, so the new-request page
        // must come before the history page.
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        assertEquals(TabRepairCreateTaskFragment.class, pages.get(0).getClass());
        assertEquals(TabRepairListFragment.class, pages.get(1).getClass());
    }
}
