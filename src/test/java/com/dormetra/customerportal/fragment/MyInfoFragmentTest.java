/*
 * Drives the about screen under Robolectric by opening it with a plain intent, tapping its rows
 * and reading back the toolbar title, the visible texts and the HTML that the content WebView last
 * received through loadDataWithBaseURL. Each test starts by storing a language table, because the
 * titles and pages come out in the current language. The three helpers are shared by all tests.
 * shownPage waits for a load, so it must be called after the tap that triggers one. The tests
 * cover language choice, back navigation back to the about list, and the lifecycle of the video
 * WebView.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MyInfoFragmentTest extends AppTest {

    /** The about screen as the account tab's policy row opens it. */
    private static MyInfoActivity openAbout() {
        // The intent carries no extras, and setup() runs the activity through create, start and
        // resume before returning it.
        return Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
    }

    /**
     * The page arrives asynchronously, so this polls until the content WebView exists and has
     * received data. Reading it earlier would dereference a null load record.
     */
    private static String shownPage(MyInfoActivity about) {
        // Both checks are needed: the view is absent while the fragment is being swapped, and its
        // load record stays null until the reply is shown.
        idleUntil(() -> about.findViewById(R.id.webViewContentDetail) != null
                && shadowOf((WebView) about.findViewById(R.id.webViewContentDetail)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) about.findViewById(R.id.webViewContentDetail)).getLastLoadDataWithBaseURL().data;
    }

    private static String title(MyInfoActivity about) {
        // The toolbar title is the only place the current sub-page's name shows, so the tests
        // compare it to tell which page is open.
        return ((TextView) about.findViewById(R.id.infoToolbarTitle)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheDeveloperInTheCurrentLanguage() {
        // With "en" current, the list rows and the titles below resolve to English.
        storeLanguageTable("en");
        MyInfoActivity about = openAbout();
        assertEquals("About", title(about));
        // The rows are compared in order and verbatim, including the version row, so any change to
        // their labels or order fails this check.
        assertEquals(Arrays.asList("App version : 32(1.0)", "Privacy policy", "Terms and conditions", "Developer"),
                texts(about.findViewById(R.id.infoContentContainer)));

        // Tapping the developer row replaces the content: the title, an HTML page, and a block of
        // contact lines in place of the menu rows.
        about.findViewById(R.id.tvInfoAppAboutUs).performClick();
        assertEquals("Developer", title(about));
        assertTrue(shownPage(about).contains("<p>Building condominiums since 2005.</p>"));
        assertEquals(Arrays.asList("Dormetra Co., Ltd.", "99 Sathorn Road, Bangkok 10120", "Tel. : 02-123-4567",
                "Email : contact@dormetra.example", "Website : http://localhost:18080/pages/dormetra"),
                texts(about.findViewById(R.id.infoContentContainer)));
        // The video goes into a second WebView and is loaded by URL, not by data, so it is checked
        // with getLastLoadedUrl.
        assertEquals("https://www.youtube.com/embed/dormetra01", shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadedUrl());
        ImageView cover = about.findViewById(R.id.ivCover);
        // The cover image is set after a separate load, so the drawable is only present once that
        // finishes.
        idleUntil(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());

        // Back pops the developer page. The terms row reappearing shows the list is back, and only
        // then is the title checked.
        about.onBackPressed();
        idleUntil(() -> about.findViewById(R.id.tvInfoAppTerms) != null);
        assertEquals("About", title(about));
    }

    @Test
    public void privacyAndTermsShowTheirPagesInTheLanguageOfTheMoment() {
        // Without an argument, the privacy page below comes back in Thai, as the assertion shows.
        storeLanguageTable();
        MyInfoActivity about = openAbout();
        about.findViewById(R.id.tvInfoAppPrivacy).performClick();
        assertTrue(shownPage(about).contains("<p>เราเก็บข้อมูลของท่านเพื่อให้บริการเท่านั้น</p>"));
        about.onBackPressed();
        idleUntil(() -> about.findViewById(R.id.tvInfoAppTerms) != null);

        // The language is changed while the screen is already open. The terms page still comes
        // back in Chinese, so the language is read when the row is tapped rather than when the
        // screen is created.
        prefs().edit().putCurrentLang("zh-cn").apply();
        about.findViewById(R.id.tvInfoAppTerms).performClick();
        assertEquals("条款和条件", title(about));
        assertTrue(shownPage(about).contains("<p>使用本应用即表示您接受这些条款。</p>"));
    }

    @Test
    public void theVideoOutlivesAPauseBeforeTheReplyAndIsReleasedOnLeaving() {
        storeLanguageTable("en");
        // The controller is kept so the test can pause and resume the activity itself.
        ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup();
        MyInfoActivity about = screen.get();
        about.findViewById(R.id.tvInfoAppAboutUs).performClick();
        // This commits the fragment swap now, so the developer page exists before the pause and
        // before its reply.
        about.getSupportFragmentManager().executePendingTransactions();
        // The pause and resume happen before shownPage lets the reply arrive. The video must still
        // be loaded and not destroyed after them.
        screen.pause().resume();
        shownPage(about);
        WebView video = about.findViewById(R.id.webView1);
        assertEquals("https://www.youtube.com/embed/dormetra01", shadowOf(video).getLastLoadedUrl());
        assertFalse(shadowOf(video).wasDestroyCalled());

        about.onBackPressed();
        idleUntil(() -> about.findViewById(R.id.tvInfoAppTerms) != null);
        // Leaving the developer page with back must destroy the video WebView the test kept a
        // reference to.
        assertTrue(shadowOf(video).wasDestroyCalled());
    }
}
