/*
 * Shows a web page inside an in-app WebView, loading the address from the "pdf_url" extra and
 * titling the screen with the "tab_name" extra; leaving returns to MainActivity. onCreate reads
 * both extras before initInstance, so the title and the first loadUrl see them. initInstance sets
 * up the toolbar, configures the WebView and its clients, then loads the URL. The installed
 * WebViewClient keeps every followed link inside the same WebView and only logs load errors.
 */
package com.dormetra.customerportal.activity;

import android.annotation.SuppressLint;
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

public class FCMWebViewActivity extends AppCompatActivity {

    private String TAG = GalleryFullScreenActivity.class.getSimpleName();
    private TextView fullScreenToolbarTitle;

    private String tabName;
    private String pdfUrl;

    private WebView webView;
    private String KEY_TAB_NAME = "tab_name";
    private String KEY_PDF_URL = "pdf_url";

    private Toolbar toolbar;
    private AllSharedPreferences mAllSharedPreferences;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The shared-preferences wrapper is built on the context from Contextor rather than on
        // this activity; the same context later starts MainActivity.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

        Intent intent = getIntent();
        tabName = intent.getStringExtra(KEY_TAB_NAME);
        pdfUrl = intent.getStringExtra(KEY_PDF_URL);

        initInstance();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initInstance() {
        toolbar = findViewById(R.id.modelGalleryFullScreenToolbar);
        fullScreenToolbarTitle = findViewById(R.id.fullScreenToolbarTitle);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Log.e(TAG, "initInstance: tabnam: "+tabName );
        Log.e(TAG, "initInstance: url: "+pdfUrl );
        fullScreenToolbarTitle.setText(tabName);
        webView = findViewById(R.id.webView1);
        // JavaScript, wide viewport and overview mode together let pages run scripts and initially
        // zoom out to fit their full width on screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A transparent background lets the layout behind the WebView show through until the page
        // paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());

        loadWebView();
    }

    private void loadWebView() {
            webView.loadUrl(pdfUrl);
    }


    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are only logged; this code shows nothing to the user.
                Log.e(TAG, "onReceivedError description: "+description);
                Log.e(TAG, "onReceivedError failingUrl : "+failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        };
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; MainActivity is then started, so
        // leaving this screen by back or the up arrow always opens the main screen.
        super.onBackPressed();
        startActivity(new Intent(mContext,MainActivity.class));
        finish();
    }

    /**
     * WebViewClient that tags outgoing loads: a request that already carries a "custom_header"
     * header is let through. Any other request is replaced by reloading the stored url with a
     * Content-Type header.
     */
    private class Callback extends WebViewClient{
        String url;
        public Callback(String url) {
            this.url = url;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests already carrying the custom header pass through unchanged
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getRequestHeaders().containsKey("custom_header")) {
                return null;
            }
            Map headers = new HashMap();
            headers.put("Content-Type", "text/html");
            view.loadUrl(url,headers);
            // An empty response is returned for the intercepted request, so the WebView renders
            // nothing for it while the reload with headers takes over.
            return new WebResourceResponse("","",null);
        }
    }
}
