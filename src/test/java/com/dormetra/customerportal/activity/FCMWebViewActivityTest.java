/*
 * Pushes a message of view type Other through the messaging service and opens the web page screen
 * with the intent that tapping the notification gives. It then checks the toolbar title, the
 * loaded URL, and that back starts MainActivity and finishes the page.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.MyFirebaseMessagingService;
import com.dormetra.customerportal.configuration.MyFirebaseMessagingServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FCMWebViewActivityTest extends AppTest {

    @Test
    public void aPushedPageShowsItsTitleAndPageAndBackGoesHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // receive takes keys and values in turn; the body becomes the title and the url is what
        // the web view loads.
        Intent tap = MyFirebaseMessagingServiceTest.tap(MyFirebaseMessagingServiceTest.receive(service, "view", "Other",
                "url", "http://localhost:18080/pages/meeting", "message", "Riverside", "body", "Co-owners meeting"));

        FCMWebViewActivity page = Robolectric.buildActivity(FCMWebViewActivity.class, tap).setup().get();
        assertEquals("Co-owners meeting", ((TextView) page.findViewById(R.id.fullScreenToolbarTitle)).getText().toString());
        assertEquals("http://localhost:18080/pages/meeting", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        page.onBackPressed();
        // Back does not return to an earlier screen: it starts MainActivity and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
