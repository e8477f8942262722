/*
 * Shared setup for project-menu tests. It launches `ProjectDetailActivity` for a project id, taps
 * menu entries and reads the toolbar title and view texts. `openProject` comes first, because the
 * other helpers work on the activity it returns.
 */
package com.dormetra.customerportal.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opens a project's menu as the app does (ProjectDetailActivity with "project_id"), in English. */
abstract class ProjectDetailScreen extends AppTest {

    ProjectDetailActivity openProject(String projectId) {
        // Storing the English table before the activity is built makes its labels match the
        // literal strings that tests compare, such as "Reviews".
        storeLanguageTable("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("project_id", projectId);
        ProjectDetailActivity activity = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        // The wait ends when the toolbar title has text or when a toast appeared, so a load that
        // fails with a toast also ends it.
        idleUntil(() -> toolbar(activity).length() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** Taps an entry of the project menu and returns the screen it put in the container. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openEntry(ProjectDetailActivity activity, int entryId) {
        activity.findViewById(entryId).performClick();
        // Lets the fragment transaction from the click run before the shown fragment is read.
        idleUntil(() -> false, 0);
        // T is chosen by the caller's assignment. Because the cast is unchecked, a wrong type
        // fails with a `ClassCastException` at the caller, not here.
        return (T) MyUnitSteps.shown(activity);
    }

    static String toolbar(ProjectDetailActivity activity) {
        // The title is read from the view with id `tvRegisterToolbarTitle`.
        return ((TextView) activity.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
