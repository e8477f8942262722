/*
 * Drives GalleryFullScreenActivity under Robolectric with a project id and a start position in its
 * intent, the way the project gallery grid sends them, and checks that the pager lands on that
 * position. The first test waits for the three-page adapter and then a further 200 ms before
 * asserting. The second holds the backend object's lock while the activity is set up and idles, so
 * the pages arrive only after creation and the requested position must still be applied.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryFullScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GalleryFullScreenFragmentTest extends AppTest {

    @Test
    public void projectGalleryOpensAtTheTappedPicture() {
        storeLanguageTable();
        // as the project gallery grid opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryFullScreenActivity.class)
                .putExtra("project_id", "1").putExtra("position", 2);
        GalleryFullScreenActivity gallery = Robolectric.buildActivity(GalleryFullScreenActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Waiting for the count first matters, because a ViewPager with an empty adapter reports
        // item 0, so asserting earlier would fail whatever the extra said.
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        idleFor(Duration.ofMillis(200));

        assertEquals(2, pager.getCurrentItem());
        // The assertion message prints every text in the pager, so a failure shows which captions
        // were actually rendered.
        assertTrue(texts(pager).toString(), texts(pager).contains("Fitness"));
    }

    @Test
    public void aGalleryThatAnswersLateStillOpensAtTheTappedPicture() {
        storeLanguageTable();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryFullScreenActivity.class)
                .putExtra("project_id", "1").putExtra("position", 2);
        GalleryFullScreenActivity gallery;
        // the backend answers only after the first 200 ms on screen
        synchronized (backend) {
            gallery = Robolectric.buildActivity(GalleryFullScreenActivity.class, intent).setup().get();
            idleFor(Duration.ofMillis(200));
        }
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Only after the lock is released can the three pages arrive, so this wait covers the late
        // answer.
        idleUntil(() -> pager.getAdapter().getCount() == 3);

        assertEquals(2, pager.getCurrentItem());
    }
}
