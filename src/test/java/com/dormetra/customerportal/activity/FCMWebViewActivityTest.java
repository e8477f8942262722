package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FCMWebViewActivityTest extends AppTest {

    @Test
    public void aPushedPageShowsItsTitleAndPageAndBackGoesHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("portal").setData(Map.of("view", "Other",
                "url", "http://localhost:18080/pages/meeting", "message", "Riverside", "body", "Co-owners meeting")).build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(1000).contentIntent).getSavedIntent();

        FCMWebViewActivity page = Robolectric.buildActivity(FCMWebViewActivity.class, tap).setup().get();
        assertEquals("Co-owners meeting", ((TextView) page.findViewById(R.id.fullScreenToolbarTitle)).getText().toString());
        assertEquals("http://localhost:18080/pages/meeting", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
