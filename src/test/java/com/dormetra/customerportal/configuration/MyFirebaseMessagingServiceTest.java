/*
 * Tests the messaging service's two entry points. onNewToken stores the token and device id in
 * prefs and registers the device with the backend, under the signed-in customer or under "0" for a
 * guest. onMessageReceived posts a notification whose tap intent opens a screen chosen by the
 * message's "view" value, with extras taken from the other data keys. createService fixes
 * ANDROID_ID before the service is built, so the registered udid is known in advance. receive()
 * and tap() are public static so other tests can post a message and read the intent its
 * notification would start.
 */
package com.dormetra.customerportal.configuration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.activity.FCMWebViewActivity;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.MyUnitContractDetailActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.NewsDetailActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Used as the url of the web-view messages; the same address comes back as the pdf_url extra.
     */
    private static final String PAGE = "http://localhost:18080/pages/meeting";

    private MyFirebaseMessagingService service;

    @Before
    public void createService() {
        // The id is written before setupService so the id the service reads matches the udid that
        // device() looks for.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private JsonObject device() {
        // The device row appears only once registration has been handled. device() therefore polls
        // for it and reads it while holding the backend's monitor, so the lookup does not
        // interleave with a concurrent insert.
        idleUntil(() -> {
            synchronized (backend) {
                return backend.find("devices", "udid", "9774d56d682e549c") != null;
            }
        });
        synchronized (backend) {
            return backend.find("devices", "udid", "9774d56d682e549c");
        }
    }

    @Test
    public void aNewTokenIsStoredAndTheMembersDeviceRegistered() {
        signInAsMember();
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", prefs().getFirebaseToken());
        assertEquals("9774d56d682e549c", prefs().getDeviceId());
        JsonObject device = device();
        // Member 1001 is the one signInAsMember signs in, so the row is tied to that customer.
        assertEquals("1001", device.get("userid").getAsString());
        assertEquals("fcm-token-1", device.get("token").getAsString());
        assertEquals("2", device.get("devicetyp").getAsString());
    }

    @Test
    public void aGuestsTokenRegistersTheDeviceUnderCustomerZero() {
        service.onNewToken("fcm-token-2");
        // A guest's token also sets the stored customer id to "0", and the device is registered
        // under that id.
        assertEquals("0", prefs().getCustomerId());
        assertEquals("0", device().get("userid").getAsString());
    }

    private Notification receive(String... pairs) {
        return receive(service, pairs);
    }

    /** Posts a data message as Firebase hands it over; returns the notification shown. */
    public static Notification receive(MyFirebaseMessagingService service, String... pairs) {
        // The varargs are alternating key/value pairs, so callers must pass an even number of
        // strings.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage.Builder("portal").setData(data).build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back from id 1000, so each call returns the latest notification
        // posted under that id.
        return shadowOf(manager).getNotification(1000);
    }

    /** What tapping the notification starts. */
    public static Intent tap(Notification notification) {
        // The saved Intent is what the content PendingIntent would start when the notification is
        // tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String screen(Notification notification) {
        return tap(notification).getComponent().getClassName();
    }

    @Test
    public void aMessageIsShownAndItsTapOpensTheScreenItsViewNames() {
        Notification shown = receive("view", "Project", "viewid", "2", "message", "Parkview", "body", "Show units are open.");
        assertEquals("Parkview", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Show units are open.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("customer_portal", shown.getChannelId());
        assertEquals(ProjectDetailActivity.class.getName(), screen(shown));
        assertEquals("2", tap(shown).getStringExtra("project_id"));
    }

    @Test
    public void eachViewOpensItsScreenWithItsExtras() {
        // For "others", the url becomes pdf_url and the body becomes tab_name.
        Intent other = tap(receive("view", "others", "url", PAGE, "message", "Riverside", "body", "Co-owners meeting"));
        assertEquals(FCMWebViewActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(PAGE, other.getStringExtra("pdf_url"));
        assertEquals("Co-owners meeting", other.getStringExtra("tab_name"));

        // the second page's notification opens its own page, not the one still pending
        Intent survey = tap(receive("view", "Questionnaire", "url", PAGE, "message", "Resident survey", "body", "Tell us"));
        assertEquals(FCMWebViewActivity.class.getName(), survey.getComponent().getClassName());
        // Unlike "others", a Questionnaire takes its tab_name from the message ("Resident survey")
        // rather than from the body ("Tell us").
        assertEquals("Resident survey", survey.getStringExtra("tab_name"));

        // Unit passes viewid as unit_id, while UnitHotdeal passes its viewid as project_id.
        Intent unit = tap(receive("view", "Unit", "viewid", "U-101", "message", "m", "body", "b"));
        assertEquals(UnitDetailActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("U-101", unit.getStringExtra("unit_id"));

        Intent deal = tap(receive("view", "UnitHotdeal", "viewid", "21", "message", "m", "body", "b"));
        assertEquals(HotdealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("21", deal.getStringExtra("project_id"));

        // Contract and News messages carry their ids in "url": contract_id "CT-1001-1" and news_id
        // "11".
        Intent contract = tap(receive("view", "contract", "url", "CT-1001-1", "message", "m", "body", "b"));
        assertEquals(MyUnitContractDetailActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("CT-1001-1", contract.getStringExtra("contract_id"));

        // An invoice's url is the barcode; projectid becomes project_id, term_id passes through,
        // and type is always "inbox".
        Intent bill = tap(receive("view", "invoice", "url", "BARCODE-22", "contract_id", "CT-1001-1", "term_id", "22", "amount", "12500.00",
                "companyid", "DMT01", "p_key", "pkey_test_dormetra", "projectid", "1", "message", "m", "body", "b"));
        assertEquals(MyUnitPaymentMethodActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("BARCODE-22", bill.getStringExtra("barcode"));
        assertEquals("22", bill.getStringExtra("term_id"));
        assertEquals("1", bill.getStringExtra("project_id"));
        assertEquals("inbox", bill.getStringExtra("type"));

        Intent news = tap(receive("view", "News", "url", "11", "message", "m", "body", "b"));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("11", news.getStringExtra("news_id"));

        // A view with no mapped screen, such as "notice", opens MainActivity.
        assertEquals(MainActivity.class.getName(), screen(receive("view", "notice", "message", "m", "body", "b")));
    }

    @Test
    public void aMessageWithoutBodyViewOrTitleStillOpensAScreen() {
        // Without a body, the message still becomes the title and the tap still opens the project.
        Notification noBody = receive("view", "Project", "viewid", "1", "message", "Riverside");
        assertEquals("Riverside", noBody.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ProjectDetailActivity.class.getName(), screen(noBody));
        assertEquals("1", tap(noBody).getStringExtra("project_id"));

        // A message with no view at all falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), screen(receive("message", "Hello", "body", "A message for everyone")));

        // Without a message, the notification has no set title but still shows the body as its
        // text.
        Notification noTitle = receive("view", "News", "url", "11", "body", "Open house on Saturday");
        assertEquals("Open house on Saturday", noTitle.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NewsDetailActivity.class.getName(), screen(noTitle));
    }
}
