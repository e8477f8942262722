/*
 * Hosts a bottom bar of five image tabs that swap fragments in one content container, starting on
 * the MainTwoFragment home page. Each tab handler redraws all five icons so that exactly one shows
 * its red variant, then replaces the container's fragment with a new instance. The home fragment
 * calls back through onLogin, which opens LoginTwoActivity for a result. onActivityResult then
 * reads the stored customer ref id to choose the next screen and closes this one.
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.HotdealFragment;
import com.dormetra.customerportal.fragment.MainMenuFragment;
import com.dormetra.customerportal.fragment.MainTwoFragment;
import com.dormetra.customerportal.fragment.NewsFragment;
import com.dormetra.customerportal.fragment.ProjectTwoFragment;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;

public class MainActivity extends AppCompatActivity implements MainTwoFragment.MainTwoListener {

    /**
     * Draws the tab icons; it is created in init before any icon method runs.
     */
    private Utils mUtils;
    private ImageView ivHome,ivHotdeal,ivProject,ivNews,ivMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * Must run after setContentView, because the findViewById lookups need the inflated layout,
     * and setupFirstView needs both mUtils and the five views. It runs on every onCreate, so after
     * a recreation any restored fragment is replaced by a fresh home page.
     */
    private void init() {
        mUtils = new Utils();
        ivHome = findViewById(R.id.ivHome);
        ivHotdeal = findViewById(R.id.ivHotdeal);
        ivProject = findViewById(R.id.ivProject);
        ivNews = findViewById(R.id.ivNews);
        ivMore = findViewById(R.id.ivMore);
        setupFirstView();

        ivHome.setOnClickListener(v -> ivHomeOnClick());
        ivHotdeal.setOnClickListener(v -> ivHotdealOnClick());
        ivProject.setOnClickListener(v -> ivProjectOnClick());
        ivNews.setOnClickListener(v -> ivNewsOnClick());
        ivMore.setOnClickListener(v -> ivMoreOnClick());
    }

    /**
     * The home page's login, as on MainTwoActivity: a login that returns RESULT_OK leads to
     * VerifyActivity without a customer ref id, else to MainThreeActivity.
     */
    @Override
    public void onLogin() {
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(new Intent(this, LoginTwoActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login keeps this activity and its current tab as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean verified = !new AllSharedPreferences(this).getCustomerRefId().equals("");
            startActivity(new Intent(this, verified ? MainThreeActivity.class : VerifyActivity.class));
            // finish removes this activity, so Back from the next screen doesn't come back here.
            finish();
        }
    }

    private void ivMoreOnClick() {
        getIvHomeInactive();
        getIvHotdealInactive();
        getIvProjectInactive();
        getIvNewsInactive();
        getIvMoreActive();
        replaceSectionPage(MainMenuFragment.newInstance());
    }

    private void ivProjectOnClick() {
        getIvHomeInactive();
        getIvHotdealInactive();
        getIvProjectActive();
        getIvNewsInactive();
        getIvMoreInactive();
        replaceSectionPage(ProjectTwoFragment.newInstance());
    }

    private void ivNewsOnClick() {
        getIvHomeInactive();
        getIvHotdealInactive();
        getIvProjectInactive();
        getIvNewsActive();
        getIvMoreInactive();
        replaceSectionPage(NewsFragment.newInstance());
    }

    public void ivHotdealOnClick() {
        getIvHomeInactive();
        getIvHotdealActive();
        getIvProjectInactive();
        getIvNewsInactive();
        getIvMoreInactive();
        replaceSectionPage(HotdealFragment.newInstance());
    }

    /**
     * Uses replace without addToBackStack, so Back leaves the activity instead of stepping through
     * earlier tabs. Every tap, even on the tab already shown, builds a new fragment.
     */
    private void replaceSectionPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContentContainer, fragment).commit();
    }

    /**
     * The home tab reuses setupFirstView, so it returns to exactly the start state.
     */
    private void ivHomeOnClick() {
        setupFirstView();
    }

    private void setupFirstView(){
        getIvHomeActive();
        getIvHotdealInactive();
        getIvProjectInactive();
        getIvNewsInactive();
        getIvMoreInactive();
        replaceSectionPage(MainTwoFragment.newInstance());
    }

    /**
     * Each tab has an Inactive and Active pair that differ only in the drawable: the plain one or
     * its _red variant.
     */
    private void getIvHomeInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_home), ivHome);
    }

    private void getIvHomeActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_home_red), ivHome);
    }

    private void getIvHotdealInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_promotion), ivHotdeal);
    }

    private void getIvHotdealActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_promotion_red), ivHotdeal);
    }

    private void getIvProjectInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_projects), ivProject);
    }

    private void getIvProjectActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_projects_red), ivProject);
    }

    private void getIvNewsInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_news), ivNews);
    }

    private void getIvNewsActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_news_red), ivNews);
    }

    private void getIvMoreInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_more), ivMore);
    }

    private void getIvMoreActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.main_menu_more_red), ivMore);
    }
}
