/*
 * Opens the URL given in the launching intent in a full-screen WebView, with the toolbar title
 * taken from a second extra. The view runs JavaScript, lays pages out at a wide viewport zoomed to
 * fit, and offers built-in zoom. Its client loads every navigated link in the same view and logs
 * load errors. onCreate must read both extras before initInstance, which uses them to set the
 * title and start the load.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PaymentWebViewActivity extends AppCompatActivity {

    private String TAG = "GalleryFullScreenActivity";

    private Toolbar toolbar;
    private TextView fullScreenToolbarTitle;
    private Context mContext;
    /**
     * Launchers must use these exact strings, "UrlPrivacy" and "TextToolbar", for the URL and
     * title extras.
     */
    private String KEY_PAYMENT_URL = "UrlPrivacy";
    private String KEY_TAB_NAME = "TextToolbar";

    private WebView webView;

    private String tabName;
    private String paymentUrl;

    private AllSharedPreferences mAllSharedPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Uses the application context from Contextor, not this activity.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        Intent intent = getIntent();
        tabName = intent.getStringExtra(KEY_TAB_NAME);
        paymentUrl = intent.getStringExtra(KEY_PAYMENT_URL);
        // Runs after the extras are read, since it sets the title from tabName and loads
        // paymentUrl.
        initInstance();
    }

    private void initInstance() {
        toolbar = findViewById(R.id.modelGalleryFullScreenToolbar);
        fullScreenToolbarTitle = findViewById(R.id.fullScreenToolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fullScreenToolbarTitle.setText(tabName);

        webView = findViewById(R.id.webView1);

        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode makes the page use its declared viewport width and
        // start zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Both clients are attached before loadWebView, so the first load and its redirects
        // already go through them.
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        loadWebView();


    }

    private void loadWebView() {
        webView.loadUrl(paymentUrl);
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps every navigation,
                // redirects included, inside the app instead of an outside browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The page is left as is after an error; nothing is retried or shown to the user
                // besides what the WebView itself renders.
                Log.e(TAG, "onReceivedError description: " + description);
                Log.e(TAG, "onReceivedError failingUrl : " + failingUrl);
            }
        };
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            // Progress updates are received but ignored, so no loading indicator is driven from
            // here.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private class Callback extends WebViewClient {
        String url;

        public Callback(String url) {
            this.url = url;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (request.getRequestHeaders().containsKey("custom_header")) {
                    return null;
                }

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "text/html");
            view.loadUrl(url, headers);


            return new WebResourceResponse("", "", null);
        }
    }


}
