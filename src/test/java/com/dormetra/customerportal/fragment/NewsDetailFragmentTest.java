/*
 * Opens the news detail activity with a news id in its intent, the way the inbox does, and checks
 * what it shows. A known id fills the toolbar, title, date and web content; an unknown id shows a
 * load-error toast and leaves the title blank.
 */
package com.dormetra.customerportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailFragmentTest extends AppTest {

    /** As the inbox opens it: the news id under "news_id". */
    private static NewsDetailActivity openNews(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", id);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = news.findViewById(R.id.tvNewsTitle);
        // The wait ends on either a title or a toast, so the same helper serves the failing case,
        // where the title stays empty.
        idleUntil(() -> title.getText().length() > 0 || ShadowToast.getLatestToast() != null);
        return news;
    }

    @Test
    public void newsDetailShowsTheItem() {
        storeLanguageTable();
        NewsDetailActivity news = openNews("11");

        // The item's title is shown twice, in the host toolbar and in the page itself.
        assertEquals("Riverside tower A topped out", ((TextView) news.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
        assertEquals("Riverside tower A topped out", ((TextView) news.findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals("2026-11-20", ((TextView) news.findViewById(R.id.tvNewsDisplayDate)).getText().toString());
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, and its data is
        // the article HTML; the assertion message prints the whole HTML on failure.
        String html = shadowOf((WebView) news.findViewById(R.id.webViewContentDetail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("reached its 38th and last floor"));
    }

    @Test
    public void unknownNewsShowsTheLoadError() {
        storeLanguageTable("en");
        // Id 99 is not in the backend's news, so the load fails.
        NewsDetailActivity news = openNews("99");

        assertEquals("Unable to load data.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        // On failure the title view is left empty rather than filled with placeholder text.
        assertEquals("", ((TextView) news.findViewById(R.id.tvNewsTitle)).getText().toString());
    }
}
