/*
 * Tests the hot-deal detail screen opened with a deal id: a member booking, a guest booking, the
 * video surviving a stop and restart, and an unknown deal. openDeal is shared with the thumbnail
 * gallery test and waits until either the price is filled or a toast appears, so it returns for
 * found and failing deals alike. Booking starts UnitDetailActivity for a member, while a guest
 * gets a log-in dialog whose OK button starts LoginActivity.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.LoginActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HotdealDetailFragmentTest extends AppTest {

    /** As the hot-deal list, the inbox and pushes open it: the deal id under "project_id". */
    static HotdealDetailActivity openDeal(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotdealDetailActivity.class).putExtra("project_id", id);
        HotdealDetailActivity deal = Robolectric.buildActivity(HotdealDetailActivity.class, intent).setup().get();
        TextView price = deal.findViewById(R.id.tvPrice);
        // Without the toast branch, deal 99 would leave the wait on a price that is never set.
        idleUntil(() -> price.getText().length() > 0 || ShadowToast.getLatestToast() != null);
        return deal;
    }

    @Test
    public void memberBooksTheDealsUnitAtTheDealPrice() {
        signInAsMember();
        // The language is applied before the activity is built, so labels such as "Unit type" come
        // out in English.
        prefs().edit().putCurrentLang("en").apply();
        HotdealDetailActivity deal = openDeal("21");

        assertEquals("Unit type", ((TextView) deal.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
        List<String> shown = texts(deal.findViewById(R.id.registerContentContainer));
        assertTrue(shown.toString(), shown.containsAll(List.of("Dormetra Riverside", "Bangkok, Sathorn",
                "Unit : 1 Bedroom A1 - A-1204", "Building : Tower A", "Floor : 12", "Price : 3,290,000 baht")));

        deal.findViewById(R.id.btnBooking).performClick();
        Intent next = shadowOf(deal).getNextStartedActivity();
        assertEquals(UnitDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("unit_id"));
        // The price is passed on in its formatted form with thousands separators, exactly as shown
        // on screen.
        assertEquals("3,290,000", next.getStringExtra("hotdealPrice"));
    }

    @Test
    public void guestBookingAsksToLogInAndOkOpensLogin() {
        storeLanguageTable("en");
        HotdealDetailActivity deal = openDeal("21");

        deal.findViewById(R.id.btnBooking).performClick();
        DialogFragment alert = dialog(deal, HotdealDetailFragment.class.getName());
        assertEquals("Please log in first.", message(alert));
        // Nothing is started until the dialog's OK is pressed.
        assertNull(shadowOf(deal).getNextStartedActivity());

        alert.getDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVideoStillPlaysAfterLeavingTheAppBriefly() {
        storeLanguageTable("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotdealDetailActivity.class).putExtra("project_id", "21");
        ActivityController<HotdealDetailActivity> deal = Robolectric.buildActivity(HotdealDetailActivity.class, intent).setup();
        // The stop and restart happen before the WebView is fetched, so the check runs on the view
        // as it stands after returning.
        deal.pause().stop().start().resume();
        WebView video = deal.get().findViewById(R.id.webView1);
        assertVideoKeptUntilDestroyed(deal, video, "http://localhost:18080/pages/hotdeal-21-video");
    }

    @Test
    public void unknownDealShowsTheLoadError() {
        storeLanguageTable("en");
        HotdealDetailActivity deal = openDeal("99");

        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        // The price field stays empty when loading fails, which is why openDeal also ends its wait
        // on a toast.
        assertEquals("", ((TextView) deal.findViewById(R.id.tvPrice)).getText().toString());
    }
}
