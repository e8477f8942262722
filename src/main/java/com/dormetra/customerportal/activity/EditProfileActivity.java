/*
 * Hosts EditProfileFragment under a back-enabled toolbar whose title comes from the
 * current-language text lookup, and relays runtime-permission results to that fragment. onCreate
 * sets the layout and toolbar first, then adds the fragment only on a fresh start, because after
 * recreation the fragment manager restores it. When a camera or gallery permission request
 * completes with a grant, onRequestPermissionsResult fetches the first fragment in the manager. It
 * then calls that fragment's cameraCapture or galleryCapture, and the fragment carries on from
 * there.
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
import com.dormetra.customerportal.fragment.EditProfileFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class EditProfileActivity extends AppCompatActivity {
    private TextView editProfileToolbarTitle;
    /**
     * These codes must equal the request codes used when asking for the permissions; otherwise the
     * switch below matches nothing and no capture starts.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private Fragment fragment;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initInstance();
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.editProfileContentContainer, EditProfileFragment.newInstance())
                    .commit();
        }
    }

    private void initInstance() {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        toolbar = findViewById(R.id.editProfileToolbar);
        editProfileToolbarTitle = findViewById(R.id.editProfileToolbarTitle);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran just before; the
        // built-in title is hidden so the custom title view is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editProfileToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_information()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated as a system back
        // press.
        if (item.getItemId() == android.R.id.home) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once the permission is granted, the hosted fragment opens the camera or the gallery
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty grantResults array means the request was interrupted, so the length
                // check guards the read of index 0; only the first permission's result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // For the cast below to succeed, index 0 of the manager's fragments must hold
                    // the EditProfileFragment added in onCreate.
                    fragment = getSupportFragmentManager().getFragments().get(0);
                    ((EditProfileFragment) fragment).cameraCapture();
                }
                break;
            case REQUEST_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fragment = getSupportFragmentManager().getFragments().get(0);
                    ((EditProfileFragment) fragment).galleryCapture();
                }
                break;
        }
    }
}
