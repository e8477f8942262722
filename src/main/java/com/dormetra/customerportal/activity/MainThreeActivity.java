/*
 * Runs the screen reached after a login with a stored customer ref id. It has a bottom bar of five
 * tabs, each an icon with a label, that swaps fragments in one content container and opens on
 * ProjectFragment. Tab handlers mark one icon and label active and the rest inactive, then replace
 * the container's fragment. Fragments report back through the listener methods. The project key
 * and position are kept in fields that later Project, Home and Club taps pass on. Loading
 * callbacks disable and re-enable the whole bar, and logout returns to MainTwoActivity.
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.fragment.AWClubFragment;
import com.dormetra.customerportal.fragment.HomeFragment;
import com.dormetra.customerportal.fragment.InboxFragment;
import com.dormetra.customerportal.fragment.ProjectFragment;
import com.dormetra.customerportal.fragment.SettingTwoFragment;
import com.dormetra.customerportal.util.Utils;

public class MainThreeActivity extends AppCompatActivity implements ProjectFragment.ProjectListener,
        AWClubFragment.AWClubListener, SettingTwoFragment.SettingTwoListener {

    private ImageView ivProject, ivHome, ivNotification, ivClub, ivProfile;
    private Utils mUtils;
    /**
     * Null until onProjectShown or onHomeResultSuccess sets it, so a Home or Club tap before then
     * passes null.
     */
    private String key;
    /**
     * Starts at 0 and only onHomeResultSuccess changes it; each Project or Club tap builds its
     * fragment from the current value.
     */
    private Integer position = 0;
    private TextView tvProject, tvHome, tvNotification, tvClub, tvProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_three);
        init();
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would put two fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainContentContainer, ProjectFragment.newInstance(position)).commit();
        }
    }

    private void init() {
        mUtils = new Utils();
        ivProject = findViewById(R.id.ivProject);
        ivHome = findViewById(R.id.ivHome);
        ivNotification = findViewById(R.id.ivNotification);
        ivClub = findViewById(R.id.ivClub);
        ivProfile = findViewById(R.id.ivProfile);
        tvProject = findViewById(R.id.tvProject);
        tvHome = findViewById(R.id.tvHome);
        tvNotification = findViewById(R.id.tvNotification);
        tvClub = findViewById(R.id.tvClub);
        tvProfile = findViewById(R.id.tvProfile);

        ivProject.setOnClickListener((v) -> ivProjectOnClick());
        // The lambdas read the key and position fields when tapped, not when attached, so values
        // stored later by onProjectShown and onHomeResultSuccess are used.
        ivHome.setOnClickListener((v) -> ivHomeOnClick(key));
        ivNotification.setOnClickListener((v) -> ivNotificationOnClick());
        ivClub.setOnClickListener((v) -> ivClubOnClick(key,position));
        ivProfile.setOnClickListener((v) -> ivProfileOnClick());
    }

    /**
     * No back stack entry is added, so Back closes the activity rather than returning to a
     * previous tab.
     */
    private void replaceSectionPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContentContainer, fragment).commit();
    }

    private void ivProjectOnClick() {
        setupFirstView();
    }

    private void setupFirstView() {
        getIvProjectActive();
        getIvHomeInactive();
        getIvNotificationInactive();
        getIvClubInactive();
        getIvProfileInactive();
        replaceSectionPage(ProjectFragment.newInstance(position));
    }

    /**
     * Builds HomeFragment from the key argument, which may differ from the key field.
     */
    public void ivHomeOnClick(String key) {
        getIvProjectInactive();
        getIvHomeActive();
        getIvNotificationInactive();
        getIvClubInactive();
        getIvProfileInactive();
        replaceSectionPage(HomeFragment.newInstance(key));
    }

    public void ivNotificationOnClick() {
        getIvProjectInactive();
        getIvHomeInactive();
        getIvNotificationActive();
        getIvClubInactive();
        getIvProfileInactive();
        replaceSectionPage(InboxFragment.newInstance());
    }

    /**
     * The parameters shadow the key and position fields; the tab listener passes the fields in.
     */
    public void ivClubOnClick(String key, Integer position) {
        getIvProjectInactive();
        getIvHomeInactive();
        getIvNotificationInactive();
        getIvClubActive();
        getIvProfileInactive();
        replaceSectionPage(AWClubFragment.newInstance(key, position));
    }

    public void ivProfileOnClick() {
        getIvProjectInactive();
        getIvHomeInactive();
        getIvNotificationInactive();
        getIvClubInactive();
        getIvProfileActive();
        replaceSectionPage(SettingTwoFragment.newInstance());
    }

    /**
     * Each tab has an Active and Inactive pair that sets both its icon and its label colour:
     * blue_new for the selected tab, blue_soft for the others.
     */
    private void getIvProjectInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.project_grey), ivProject);
        tvProject.setTextColor(getResources().getColor(R.color.blue_soft));
    }

    private void getIvProjectActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.project_select), ivProject);
        tvProject.setTextColor(getResources().getColor(R.color.blue_new));
    }

    private void getIvHomeInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.home_grey), ivHome);
        tvHome.setTextColor(getResources().getColor(R.color.blue_soft));
    }

    private void getIvHomeActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.home_select), ivHome);
        tvHome.setTextColor(getResources().getColor(R.color.blue_new));
    }

    private void getIvNotificationInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.notification), ivNotification);
        tvNotification.setTextColor(getResources().getColor(R.color.blue_soft));
    }

    private void getIvNotificationActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.notification_select), ivNotification);
        tvNotification.setTextColor(getResources().getColor(R.color.blue_new));
    }

    private void getIvClubInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.gift), ivClub);
        tvClub.setTextColor(getResources().getColor(R.color.blue_soft));
    }

    private void getIvClubActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.gift_select), ivClub);
        tvClub.setTextColor(getResources().getColor(R.color.blue_new));
    }

    /**
     * Both profile methods set the same drawable, so only the label colour shows whether this tab
     * is selected.
     */
    private void getIvProfileActive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.profile), ivProfile);
        tvProfile.setTextColor(getResources().getColor(R.color.blue_new));
    }

    private void getIvProfileInactive() {
        mUtils.glideSetupView(getResources().getDrawable(R.drawable.profile), ivProfile);
        tvProfile.setTextColor(getResources().getColor(R.color.blue_soft));
    }

    /**
     * Switches to the Home tab with the given key but leaves the key field unchanged, so a later
     * Home tap uses the stored field instead.
     */
    @Override
    public void onHomeSuccess(String key) {
        ivHomeOnClick(key);
    }

    /**
     * Both fields are stored before setupFirstView, which builds the ProjectFragment from the new
     * position.
     */
    @Override
    public void onHomeResultSuccess(String key, Integer position) {
        this.key = key;
        this.position = position;
        setupFirstView();
    }

    /**
     * Keeps the id of the project ProjectFragment shows, for the Home tab.
     */
    @Override
    public void onProjectShown(String key) {
        this.key = key;
    }

    /**
     * Disables all five tabs, so none can be tapped until onSuccess enables them again.
     */
    @Override
    public void onLoading() {
        ivProject.setEnabled(false);
        ivHome.setEnabled(false);
        ivNotification.setEnabled(false);
        ivClub.setEnabled(false);
        ivProfile.setEnabled(false);
    }

    @Override
    public void onSuccess() {
        ivProject.setEnabled(true);
        ivHome.setEnabled(true);
        ivNotification.setEnabled(true);
        ivClub.setEnabled(true);
        ivProfile.setEnabled(true);
    }


    /**
     * Same effect as onLoading; onAWClubSuccess and onSuccess both re-enable every tab, so either
     * one ends the disabled state.
     */
    @Override
    public void onAWClubLoading() {
        ivProject.setEnabled(false);
        ivHome.setEnabled(false);
        ivNotification.setEnabled(false);
        ivClub.setEnabled(false);
        ivProfile.setEnabled(false);
    }

    @Override
    public void onAWClubSuccess() {
        ivProject.setEnabled(true);
        ivHome.setEnabled(true);
        ivNotification.setEnabled(true);
        ivClub.setEnabled(true);
        ivProfile.setEnabled(true);
    }

    /**
     * finish drops this activity, so Back from MainTwoActivity doesn't return here.
     */
    @Override
    public void onLogout() {
        startActivity(new Intent(this,MainTwoActivity.class));
        finish();
    }
}
