/*
 * Hosts the repair-task form inside createRepairContentContainer. The fragment is added only when
 * the activity is first created, and taps on the back image follow the same path as the system
 * back key.
 */
package com.dormetra.customerportal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.TabRepairCreateTaskFragment;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;

/**
 * Shows the repair form (TabRepairCreateTaskFragment) and wires the back image. The language key,
 * utility and toolbar fields are not assigned here.
 */
public class CreateRepairActivity extends AppCompatActivity {

    private LanguageKey mLanguageKey;
    private Utils mUtils;
    private Toolbar toolbar;

    private TextView infoToolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_repair);
        ImageView back=findViewById(R.id.image_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the activity's back handling, so the image and the hardware back key
                // behave the same.
                onBackPressed();
            }
        });
        // Only on first creation: after recreation the FragmentManager restores the fragment it
        // already holds, and replacing it again would throw away that restored instance and its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.createRepairContentContainer, TabRepairCreateTaskFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
