/*
 * Checks that the link on the edit-profile screen opens TermActivity with its title in the
 * language stored in prefs ("en"). It also checks that the privacy page's HTML is loaded into the
 * screen's WebView through loadDataWithBaseURL.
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TermActivityTest extends AppTest {

    @Test
    public void theLinkOnTheProfileShowsThePrivacyPageInTheCurrentLanguage() {
        signInAsMember();
        // The language is set before the profile opens, so the page and its title are taken in
        // English.
        prefs().edit().putCurrentLang("en").apply();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)).setup().get();
        profile.findViewById(R.id.text_view_here).performClick();
        TermActivity term = follow(profile);

        assertEquals("Privacy policy", ((TextView) term.findViewById(R.id.settingToolbarTitle)).getText().toString());
        WebView page = term.findViewById(R.id.webViewContentDetail);
        // The page content arrives asynchronously, so the test waits until loadDataWithBaseURL has
        // been called.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // Only one paragraph is looked for, so the rest of the page's markup is not checked.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>We keep your data only to serve you.</p>"));
    }
}
