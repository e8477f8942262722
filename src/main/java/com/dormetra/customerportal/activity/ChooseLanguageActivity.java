/*
 * Lets the user pick Thai, English or Chinese as the app language and marks the current choice
 * with a check image. Tapping a flag or its label stores a code in AllSharedPreferences and then
 * calls setLanguage from LocalizationActivity, whose onAfterLocaleChanged callback relaunches the
 * app's launch activity. Screen text comes from Utils.getTextCurrentLanguage, looked up by
 * LanguageKey keys. The check marks are recomputed from the stored code in onCreate, not taken
 * from saved instance state.
 */
package com.dormetra.customerportal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;

public class ChooseLanguageActivity extends LocalizationActivity {

    private String TAG = "ChooseLanguageActivity";
    /**
     * Used by attachBaseContext to wrap the base context; as a field initializer it is created
     * during construction, before that callback runs.
     */
    private LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate(this.getApplication());

    private ApplicationKey mApplicationKey;
    private LanguageKey mLanguageKey;

    private Context mContext;
    private Utils mUtils;
    private AllSharedPreferences allSharedPreferences;

    Toolbar toolbar;
    private TextView tvToolbarTitle;

    private ImageView ivThai, ivThaiCheck, ivUk, ivUkCheck, ivCn, ivCnCheck;
    private TextView tvThai, tvUk, tvCn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_language);

        initInstance();
        // Both branches refresh the check marks, and initInstance has already done so; repeating
        // it only sets the same three visibilities again, so the result does not change.
        if(savedInstanceState == null) {
            checkCurrentLanguage();
        } else {
            checkCurrentLanguage();
        }
    }

    private void initInstance() {

        // Preferences are opened on the context held by the Contextor singleton rather than on
        // this activity, the same way DownPaymentActivity opens them.
        mContext = Contextor.getInstance().getContext();
        allSharedPreferences = new AllSharedPreferences(mContext);

        mUtils = new Utils();

        /** Get Application Key class */
        mApplicationKey = new ApplicationKey();

        /** Get Language Key class */
        mLanguageKey = new LanguageKey();

        /** Get Toolbar Object */
        toolbar = findViewById(R.id.settingToolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tvToolbarTitle shows the localized text; the up
        // arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvToolbarTitle.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_title_language()));

        ivThai = findViewById(R.id.ivThai);
        tvThai = findViewById(R.id.tvThai);
        ivThaiCheck = findViewById(R.id.ivThaiCheck);

        ivUk = findViewById(R.id.ivUk);
        tvUk = findViewById(R.id.tvUk);
        ivUkCheck = findViewById(R.id.ivUkCheck);

        ivCn = findViewById(R.id.ivCn);
        tvCn = findViewById(R.id.tvCn);
        ivCnCheck = findViewById(R.id.ivCnCheck);

        tvThai.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_thai()));
        tvUk.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_eng()));
        tvCn.setText(mUtils.getTextCurrentLanguage(mLanguageKey.setting_label_zh()));

        // The image and the label share one listener, so a tap on either switches the language.
        ivThai.setOnClickListener(change2ThaiLang);
        tvThai.setOnClickListener(change2ThaiLang);

        ivUk.setOnClickListener(change2UkLang);
        tvUk.setOnClickListener(change2UkLang);

        ivCn.setOnClickListener(change2ChinaLang);
        tvCn.setOnClickListener(change2ChinaLang);

        checkCurrentLanguage();
    }

    final View.OnClickListener change2ChinaLang = view -> {
        // The stored code is zh-cn while the locale passed to setLanguage is zh;
        // checkCurrentLanguage matches the stored form, so the two strings must stay as they are.
        // The code is written before setLanguage, so it is already in place when the locale-change
        // callback relaunches the app.
        allSharedPreferences.edit().putCurrentLang("zh-cn").apply();
        setLanguage("zh");
    };

    final View.OnClickListener change2UkLang = view -> {
        allSharedPreferences.edit().putCurrentLang("en").apply();
        setLanguage("en");
    };

    final View.OnClickListener change2ThaiLang = view -> {
        allSharedPreferences.edit().putCurrentLang("th").apply();
        setLanguage("th");
    };

    /**
     * Shows exactly one check mark for the codes th, en and zh-cn; any other stored value matches
     * no case and leaves the three check images as they were.
     */
    private void checkCurrentLanguage() {
        String lang = this.allSharedPreferences.getCurrentLang();
        switch (lang) {
            case "th":
                ivThaiCheck.setVisibility(View.VISIBLE);
                ivUkCheck.setVisibility(View.GONE);
                ivCnCheck.setVisibility(View.GONE);
                break;
            case "en":
                ivThaiCheck.setVisibility(View.GONE);
                ivUkCheck.setVisibility(View.VISIBLE);
                ivCnCheck.setVisibility(View.GONE);
                break;
            case "zh-cn":
                ivThaiCheck.setVisibility(View.GONE);
                ivUkCheck.setVisibility(View.GONE);
                ivCnCheck.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Relaunching the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP clears the activities
     * above it if it is already in the task, so the screens are rebuilt in the new locale.
     */
    @Override
    public void onAfterLocaleChanged() {
        super.onAfterLocaleChanged();

        // Restart App after change locale
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout inflated there already resolves its resources
        // through the delegate's locale-aware context.
        super.attachBaseContext(localizationDelegate.attachBaseContext(newBase));
    }

    /**
     * Nothing extra is saved, because the selected language lives in preferences and is read again
     * in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled as a back press; super is still called afterwards for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the same relaunch intent as onAfterLocaleChanged.
     */
    private void restartApplication() {

        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
