/*
 * Shows MainTwoFragment alone in a content container and handles its login request. A successful
 * LoginTwoActivity result sends the user to VerifyActivity when no customer ref id is stored, else
 * to MainThreeActivity, and closes this screen.
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.MainTwoFragment;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;

public class MainTwoActivity extends AppCompatActivity implements MainTwoFragment.MainTwoListener {

    private ImageView ivHome, ivHotdeal, ivProject, ivNews, ivMore;
    private Utils mUtils;
    private AllSharedPreferences mAllSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two);
        mAllSharedPreferences = new AllSharedPreferences(this);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the one already there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContentContainer, MainTwoFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onLogin() {
        startActivityForResult(new Intent(this, LoginTwoActivity.class), 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled login, leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // An empty stored customer ref id sends the user to verification first; either branch
            // finishes this activity so Back doesn't return to it.
            if (mAllSharedPreferences.getCustomerRefId().equals("")) {
                startActivity(new Intent(this, VerifyActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainThreeActivity.class));
                finish();
            }
        }
    }
}
