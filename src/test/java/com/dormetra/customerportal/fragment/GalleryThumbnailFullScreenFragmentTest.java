/*
 * Opens hot deal 21 through HotdealDetailFragmentTest.openDeal, taps the second gallery thumbnail,
 * and follows the started intent into GalleryThumbnaliFullScreenActivity. It then checks that the
 * pager holds all three pictures and starts on the tapped one.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.GalleryThumbnaliFullScreenActivity;
import com.dormetra.customerportal.activity.HotdealDetailActivity;

import org.junit.Test;

public class GalleryThumbnailFullScreenFragmentTest extends AppTest {

    @Test
    public void hotdealThumbnailOpensTheFullScreenGalleryAtThatPicture() {
        storeLanguageTable();
        HotdealDetailActivity deal = HotdealDetailFragmentTest.openDeal("21");
        RecyclerView thumbnails = deal.findViewById(R.id.rvModelDetailGallery);
        // At least two rows must be laid out before getChildAt(1) can be tapped; index 1 is the
        // second thumbnail, which is why current item 1 is expected below.
        idleUntil(() -> thumbnails.getChildCount() >= 2);

        thumbnails.getChildAt(1).findViewById(R.id.ivProjectContentListGallery).performClick();
        GalleryThumbnaliFullScreenActivity gallery = follow(deal);
        ViewPager pager = gallery.findViewById(R.id.pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).toString(), texts(pager).contains("Bedroom"));
    }
}
