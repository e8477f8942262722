/*
 * Shows the logo for five seconds, then opens the next screen based on what is stored in shared
 * preferences. Meanwhile it fetches the language-switch data and stores the raw response, and it
 * logs the device id and package hash key. With no stored customer email it opens MainTwoActivity.
 * With an email but no customer reference id it opens VerifyActivity. With both it opens
 * MainThreeActivity, and the splash finishes in each case. The timer does not wait for the
 * language request, so the response can arrive after the splash has left.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.bumptech.glide.Glide;

public class SplashScreenActivity extends LocalizationActivity {
	
	private static String TAG = SplashScreenActivity.class.getSimpleName();
	private Context mContext;
	private Utils mUtils;
	private Api mApi;
	private int userId;
	private AllSharedPreferences mAllSharedPreferences;
	private LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate(getApplication());
	private String defaultLang = "th";
	private ImageView ivSplash;
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so that the localization base class uses "th" as its
		// default when it sets up this activity.
		setDefaultLanguage(defaultLang);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		mContext = Contextor.getInstance().getContext();
		mAllSharedPreferences = new AllSharedPreferences(mContext);
		mUtils = new Utils();
		mApi = new Api();
		mUtils.getUdid(mContext);
		mUtils.printLog(TAG, "PackageName", mContext.getPackageName());
		mUtils.getApplicationHashKey(mContext.getPackageName());
		switchLange();
		initInstance();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the incoming context through the localization delegate so that resources resolve
		// in the chosen language.
		super.attachBaseContext(localizationDelegate.attachBaseContext(newBase));
	}
	
	private void switchLange() {
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET, mApi.getSWITCHLANGUAGE(), null, response -> {
			mUtils.printLog(TAG, "Response", response.toString());
			// The whole JSON object is stored as one string, so readers must parse it again. On
			// error nothing is stored and an alert is shown instead.
			mAllSharedPreferences.edit().putSwitchLang(response.toString()).apply();
			mUtils.printLog(TAG, "Pref", mAllSharedPreferences.getSwitchLang());
		}, error -> {
			mUtils.printLog(TAG, "Response Error", error.toString());
			mUtils.alertMessageNotLoadData();
		});
		MainApplication.getInstance().addToRequestQueue(objRequest);
	}
	
	private void initInstance() {
		ivSplash = findViewById(R.id.ivSplash);
		Glide.with(mContext).load(getResources().getDrawable(R.drawable.asw_logo)).into(ivSplash);
		
		handler = new Handler();
		// Runs on the main thread after 5000 ms. For example, a stored email with an empty
		// reference id leads to VerifyActivity.
		handler.postDelayed(() -> {
			Log.d("!!!", "ggg 1234 : " + mAllSharedPreferences.getCustomerRefId());
			if (!mAllSharedPreferences.getCustomerEmail().equals("")){
				if(mAllSharedPreferences.getCustomerRefId().equals("")){
					startActivity(new Intent(SplashScreenActivity.this, VerifyActivity.class));
					finish();
				}else{
					startActivity(new Intent(SplashScreenActivity.this, MainThreeActivity.class));
					finish();
				}
			}
			else {
				startActivity(new Intent(SplashScreenActivity.this, MainTwoActivity.class));
				finish();
			}
		}, 5000);
	}
	
	@Override
	protected void onDestroy() {
		// Back before the delay ends: the routing must not start a screen for the left splash.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
