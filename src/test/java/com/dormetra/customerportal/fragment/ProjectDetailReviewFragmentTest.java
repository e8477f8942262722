/*
 * Robolectric tests of a project's review screen, opened from the project menu of project "1"
 * while signed in as a member. The first test reads the listed reviews, posts one through the form
 * row at the top of the list, checks the row the stub backend stored and finds it again after
 * leaving and reopening the screen. The second test posts a rating without a comment and checks
 * that an alert appears and that no insert request reaches the backend.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProjectDetailReviewFragmentTest extends ProjectDetailScreen {

    /**
     * Taps the review entry and waits until the list has exactly `rows` children. The form row at
     * position 0 counts, so 3 means the form plus two reviews.
     */
    private static RecyclerView openReviews(ProjectDetailActivity activity, int rows) {
        ProjectDetailReviewFragment reviews = openEntry(activity, R.id.tvProjectDetialReview);
        RecyclerView list = reviews.getView().findViewById(R.id.rvProjectReview);
        idleUntil(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void listShowsTheReviewsAndAPostedReviewIsKeptAndShownOnReload() {
        signInAsMember();
        ProjectDetailActivity activity = openProject("1");
        RecyclerView list = openReviews(activity, 3);
        assertEquals("Reviews", toolbar(activity));
        // Child 1 is the first review, since child 0 is the form. Its texts come in this order:
        // name, score as "n/5", date and comment.
        assertEquals(Arrays.asList("Somchai Jaidee", "3/5", "2026-11-15", "Close to the BTS, small gym."), texts(list.getChildAt(1)));
        assertEquals("Malee Srisuk", text(list.getChildAt(2), R.id.tvReviewName));

        // The form row is child 0 of the same list, not a separate view.
        View form = list.getChildAt(0);
        ((RatingBar) form.findViewById(R.id.rtReviewRating)).setRating(4);
        ((EditText) form.findViewById(R.id.etReviewComment)).setText("Great pool on the roof");
        form.findViewById(R.id.tvPost).performClick();
        // Posting only answers with a toast, so waiting for one waits for the insert request to
        // finish.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Thank you for your review.", ShadowToast.getTextOfLatestToast());
        // The stored row is found by its description, which is the comment typed above. The checks
        // tie it to project "1", member 1001, that member's name and the rating of 4 set on the
        // bar.
        JsonObject kept = backend.find("reviews", "description", "Great pool on the roof");
        assertEquals("1", kept.get("refid").getAsString());
        assertEquals("1001", kept.get("customer_id").getAsString());
        assertEquals("Somchai Jaidee", kept.get("user_name").getAsString());
        assertEquals("4", kept.get("rating").getAsString());

        activity.onBackPressed();
        // The wait condition is never met, so this wait only lets the back navigation run before
        // the entry is tapped again.
        idleUntil(() -> false, 0);
        // Reloading gives 4 rows, the form plus three reviews, and the new review sits at position
        // 1, ahead of the older two.
        RecyclerView reloaded = openReviews(activity, 4);
        assertEquals("Great pool on the roof", text(reloaded.getChildAt(1), R.id.tvReviewContent));
        assertEquals("4/5", text(reloaded.getChildAt(1), R.id.tvRatingScore));
    }

    @Test
    public void anEmptyCommentGetsTheAlertAndPostsNothing() {
        signInAsMember();
        ProjectDetailActivity activity = openProject("1");
        RecyclerView list = openReviews(activity, 3);
        View form = list.getChildAt(0);
        ((RatingBar) form.findViewById(R.id.rtReviewRating)).setRating(5);
        // The rating is set but the comment stays empty, which makes the tap show the alert
        // instead of posting.
        form.findViewById(R.id.tvPost).performClick();

        DialogFragment alert = dialog(activity, ProjectDetailReviewFragment.class.getName());
        assertEquals("Please enter a comment.", message(alert));
        alert.getDialog().findViewById(R.id.btnOk).performClick();
        // The wait condition never holds, so this only gives the OK tap up to its bound to close
        // the dialog.
        idleUntil(() -> false, 200);
        assertTrue(alert.getDialog() == null || !alert.getDialog().isShowing());
        // The reviews table keeps its seeded three rows, and the request list is printed if an
        // insert call shows up.
        assertEquals(3, backend.table("reviews").size());
        assertTrue(backend.requests.toString(), !backend.requests.contains("/api/ProjectReviewInsert"));
    }
}
