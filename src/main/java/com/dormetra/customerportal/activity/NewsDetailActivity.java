/*
 * Shows NewsDetailFragment for the news id passed in the launching intent, inside the login
 * layout's container, under a toolbar whose home button acts as back.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.NewsDetailFragment;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

public class NewsDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private ApplicationKey mApplicationKey;
    private String newsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the intent is read, because it creates mApplicationKey; reading newsId
        // first would call newsId() on a null field.
        initInstance();
        if (getIntent() != null) {
            newsId = getIntent().getStringExtra(mApplicationKey.newsId());
        }
        // After recreation the fragment manager restores the fragment with its first newsId, so it
        // is only added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registerContentContainer, NewsDetailFragment.newInstance(newsId))
                    .commit();
        }
    }

    private void initInstance() {
        toolbar = findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created here, not at the declaration, which is why onCreate depends on this method's
        // position.
        mApplicationKey = new ApplicationKey();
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
}
