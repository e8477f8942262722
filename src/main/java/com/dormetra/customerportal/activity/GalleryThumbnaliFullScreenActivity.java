/*
 * Shows gallery images full screen from a gallery passed as one string extra. That string and a
 * start index go to GalleryThumbnailFullScreenFragment, placed in the container of a shared
 * layout. initInstance first binds the toolbar and sets the localized gallery title; then the
 * ApplicationKey instance supplies the extra keys for reading the intent. The fragment is
 * committed only when savedInstanceState is null, so a rotation does not add a second copy over
 * the restored one.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.GalleryThumbnailFullScreenFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class GalleryThumbnaliFullScreenActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvToolbarTitle;

    private int position;
    private String strArrayGallery;

    private ApplicationKey mApplicationKey;

    private Utils mUtils;
    private LanguageKey mLanguageKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initInstance();

        mApplicationKey = new ApplicationKey();

        if (getIntent() != null) {
            // The gallery arrives as a single string rather than a list, and is forwarded to the
            // fragment unparsed.
            strArrayGallery = getIntent().getStringExtra(mApplicationKey.arrGallery());
            // A missing index falls back to 0, the first item.
            position = getIntent().getIntExtra(mApplicationKey.listPosition(), 0);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer,
                            GalleryThumbnailFullScreenFragment.newInstance(strArrayGallery, position))
                    .commit();
        }
    }

    private void initInstance() {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        toolbar = findViewById(R.id.registerToolbar);
        tvToolbarTitle = findViewById(R.id.tvRegisterToolbarTitle);

        setSupportActionBar(toolbar);
        // The built-in title is disabled so only the custom title TextView shows text, and the
        // home button becomes an up arrow routed to onBackPressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_gallery()));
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
        super.onBackPressed();
    }
}
