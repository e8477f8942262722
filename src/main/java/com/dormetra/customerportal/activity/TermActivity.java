/*
 * Shows a text page fetched from the server in a WebView. The caller passes the endpoint as the
 * "content" extra. init builds the toolbar and WebView, then fetchApi posts the API credentials
 * and the current language as JSON to that endpoint through the application's Volley queue.
 * setupResponse checks the response header. When the endpoint is the privacy or terms URL, it
 * wraps the body's description in the custom-font HTML and loads it. A failed request, a
 * non-success header or a missing JSON key shows the not-loaded alert.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

import org.json.JSONException;
import org.json.JSONObject;

public class TermActivity extends AppCompatActivity{
	/**
	 * The endpoint comes from the "content" extra. It serves as the request URL and also decides
	 * in setupResponse whether anything is rendered. It is null if the extra is absent.
	 */
	private String mContentUrl;
	Toolbar toolbar;
	private WebView webViewContentDetail;
	private TextView tvToolbarTitle;
	private Context mContext;
	private ApiKey mApiKey;
	AllSharedPreferences mAllSharedPreferences;
	private LanguageKey mLanguageKey;
	private Utils mUtils;
	Api mApi;
	private static ApplicationKey applicationKey = new ApplicationKey();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term);
		mContentUrl = getIntent().getStringExtra("content");
		if (savedInstanceState != null)
			onRestoreInstanceState(savedInstanceState);
		init(savedInstanceState);
	}
	
	
	private void init(Bundle savedInstanceState){
		mContext = Contextor.getInstance().getContext();
		mAllSharedPreferences = new AllSharedPreferences(mContext);
		mLanguageKey = new LanguageKey();
		mUtils = new Utils();
		mApi = new Api();
		mApiKey = new ApiKey();

		toolbar = findViewById(R.id.settingToolbar);
		tvToolbarTitle = findViewById(R.id.settingToolbarTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tvToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.about_label_privacy()));
		webViewContentDetail = findViewById(R.id.webViewContentDetail);
		// The WebView is configured before fetchApi runs, so it is ready when the response
		// arrives.
		mUtils.webViewDetailSetup(webViewContentDetail);
		fetchApi();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void fetchApi(){
		// The thread only enqueues the request. Volley makes the network call and delivers both
		// callbacks on the main thread, where setupResponse updates the WebView.
		Thread thread = new Thread(() -> {
			// Post params to be sent to the server
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mContentUrl, null, response -> setupResponse(response), error -> mUtils.alertMessageNotLoadData()){
				@Override
				public byte[] getBody() {
					String httpPostBody="{" +
							"\"api_username\": \""+mApi.getApiUser()+"\"," +
							"\"api_password\": \""+mApi.getApiPass()+"\"," +
							"\"language\": \""+mAllSharedPreferences.getCurrentLang()+"\"" +
							"}";
					return httpPostBody.getBytes();
				}
				
				@Override
				public String getBodyContentType() {
					// Declares the body to the server as UTF-8 JSON.
					return "application/json; charset=utf-8";
				}
			};
			MainApplication.getInstance().addToRequestQueue(request);
		});
		thread.start();
	}
	
	private void setupResponse(JSONObject response){
		
		try {
			JSONObject header = response.getJSONObject(mApiKey.header());
			if(mUtils.isResponseSuccess(header)){
				JSONObject body = response.getJSONObject(mApiKey.body());
				// Matches case-insensitively against the two known endpoints. A successful
				// response from any other URL leaves the WebView empty and shows no alert.
				if(mContentUrl.equalsIgnoreCase(mApi.getAboutPrivacy()) || mContentUrl.equalsIgnoreCase(mApi.getAboutTerms())){
					String html = mUtils.getCustomFontWebview() +
							"<body ><p>" + body.getString(mApiKey.getKeydescription()) + "</p>" +
							" <p><br/><br/></p> " +
							"</body></html>";
					// The HTML string is loaded directly with an empty base URL, the text/html
					// type and UTF-8 encoding.
					webViewContentDetail.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
				}
			}else{
				mUtils.alertMessageNotLoadData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mUtils.alertMessageNotLoadData();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
