/*
 * Hosts the receipt-sending screen. It sets up a toolbar with back navigation and a translated
 * title, places a SendReceiptFragment in the content container, and routes permission results back
 * to that fragment. The fragment starts the capture or pick. This activity only continues it once
 * Android reports a grant for request code 1 (camera) or 2 (gallery).
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.SendReceiptFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

/**
 * Hosts SendReceiptFragment and relays camera and gallery permission grants to it.
 */
public class SendReceiptActivity extends AppCompatActivity{
	private Fragment fragment;
	/**
	 * These are the request codes matched in onRequestPermissionsResult. A result with any other
	 * code is ignored.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	
	private TextView editProfileToolbarTitle;
	Toolbar toolbar;
	
	private Utils mUtils;
	private LanguageKey mLanguageKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the edit-profile layout, so the toolbar and container ids used below come from
		// that layout.
		setContentView(R.layout.activity_edit_profile);
		initInstance();
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, and adding again would stack a second fragment.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.editProfileContentContainer, SendReceiptFragment.newInstance()).commit();
	}
	
	private void initInstance() {
		mUtils = new Utils();
		mLanguageKey = new LanguageKey();
		toolbar = findViewById(R.id.editProfileToolbar);
		editProfileToolbarTitle = findViewById(R.id.editProfileToolbarTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title text is looked up in the current language through the send-invoice key.
		editProfileToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_sendinvoice()));
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// The up arrow acts like the back button and ends this activity.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A grant goes on with the fragment's capture or pick that asked for it. A denial, or an
	 * empty grantResults from a cancelled dialog, forwards nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CAMERA:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Assumes the first fragment held by the manager is the SendReceiptFragment
					// added in onCreate. Any other fragment at index 0 makes the cast throw
					// ClassCastException.
					fragment = getSupportFragmentManager().getFragments().get(0);
					((SendReceiptFragment) fragment).cameraCapture();
				}
				break;
			
			case REQUEST_GALLERY:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fragment = getSupportFragmentManager().getFragments().get(0);
					((SendReceiptFragment) fragment).galleryCapture();
				}
		}
	}
}
