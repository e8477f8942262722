package com.dormetra.customerportal.fragment;

import static com.dormetra.customerportal.AppTest.idleUntil;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;

import org.robolectric.Robolectric;

/** The steps of the My Units screens that several tests take, as a member does them. */
public final class MyUnitSteps {

    private MyUnitSteps() {
    }

    /** The unit list as the main menu opens it, once the member's units are shown. */
    public static MyUnitListActivity openUnits() {
        MyUnitListActivity activity = Robolectric.buildActivity(MyUnitListActivity.class).setup().get();
        RecyclerView units = activity.findViewById(R.id.rvMyUnit);
        idleUntil(() -> units.getChildCount() > 0);
        return activity;
    }

    /** Taps the unit at that row of the list: its menu opens. */
    public static void tapUnit(MyUnitListActivity activity, int row) {
        RecyclerView units = activity.findViewById(R.id.rvMyUnit);
        units.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.contListItem).performClick();
        idleUntil(() -> shown(activity) instanceof MyUnitMenuFragment);
    }

    /** Opens the member's unit at that row and taps the row of its menu: the screen it opens. */
    public static Fragment openFromMenu(int unitRow, int menuRow) {
        MyUnitListActivity activity = openUnits();
        tapUnit(activity, unitRow);
        activity.findViewById(menuRow).performClick();
        idleUntil(() -> !(shown(activity) instanceof MyUnitMenuFragment));
        return shown(activity);
    }

    /** The invoice screen's own pay button (the rows have a button with the same id). */
    public static View payButton(Fragment invoices) {
        ViewGroup root = (ViewGroup) invoices.getView();
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The screen shown in the host's content container. */
    public static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registerContentContainer);
    }
}
