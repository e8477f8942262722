package com.dormetra.customerportal.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

/** The repair tabs of a unit as its menu opens them, and the dialogs their pages show. */
final class RepairTabs {

    final MyUnitRepaireMainFragment tabs;

    /** Opens the repair tabs of the member's unit at that row of the unit list. */
    RepairTabs(int unitRow) {
        tabs = (MyUnitRepaireMainFragment) MyUnitSteps.openFromMenu(unitRow, R.id.conLayoutMyUnitFix);
    }

    /** The tab's page of that type. */
    <T extends Fragment> T page(Class<T> type) {
        return AppTest.child(tabs, type);
    }

    /** The dialog that the page of that type shows, once the pending transactions ran, or null. */
    DialogFragment dialog(Class<? extends Fragment> page) {
        return AppTest.dialog(tabs, page.getName());
    }
}
