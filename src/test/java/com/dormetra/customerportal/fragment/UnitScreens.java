package com.dormetra.customerportal.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

/** The way to a project's models and units: the project menu's Plan entry, a model, its booking button. */
abstract class UnitScreens extends ProjectDetailScreen {

    /** Opens the model in that row of the project's Plan list and waits for its detail. */
    static ProjectDetailModelDetailFragment openModel(ProjectDetailActivity activity, int row) {
        ProjectDetailModelFragment models = openEntry(activity, R.id.tvProjectDetialPlan);
        RecyclerView list = models.getView().findViewById(R.id.rvProjectGallery);
        idleUntil(() -> list.getChildCount() > row);
        return tapModel(activity, list, row);
    }

    /** Taps the model in that row of the shown Plan list and waits for its detail. */
    static ProjectDetailModelDetailFragment tapModel(ProjectDetailActivity activity, RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.constLayoutItem).performClick();
        idleUntil(() -> false, 0);
        ProjectDetailModelDetailFragment detail = (ProjectDetailModelDetailFragment) MyUnitSteps.shown(activity);
        TextView name = detail.getView().findViewById(R.id.tvModelDetailName);
        idleUntil(() -> name.getText().length() > 0);
        return detail;
    }

    /** The unit list that the model's booking button opens, once its first page is shown. */
    static RecyclerView openUnits(ProjectDetailActivity activity, int modelRow) {
        openModel(activity, modelRow).getView().findViewById(R.id.btnBooking).performClick();
        idleUntil(() -> false, 0);
        RecyclerView units = activity.findViewById(R.id.rvProject);
        idleUntil(() -> units.getChildCount() > 0);
        return units;
    }
}
