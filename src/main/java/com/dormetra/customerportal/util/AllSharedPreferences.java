/*
 * Keeps a signed-in customer's session and profile values in one private SharedPreferences file,
 * under fixed string keys. Each of 28 keys has a typed getter, a contains check, a put and a
 * remove. get() reads every key once and packs the values into an immutable AllSharedImpl
 * snapshot. edit() returns an Editor that queues puts, removes or a clear on one
 * SharedPreferences.Editor until apply() runs, and Editor.put(AllShared) writes a whole snapshot
 * back. Each key string appears in its getter, contains, put and remove methods, so renaming a key
 * means changing all four together.
 */
package com.dormetra.customerportal.util;

import android.content.Context;
import android.content.SharedPreferences;

import io.t28.shade.internal.EqualsBuilder;
import io.t28.shade.internal.HashCodeBuilder;
import io.t28.shade.internal.ToStringBuilder;

/**
 * The only state is the preferences handle, so every instance built with this file name reads and
 * writes the same stored values, whichever context of the app was passed in.
 */
public class AllSharedPreferences {

    /**
     * Set once in the constructor and used by every getter, every contains check and every Editor
     * made by edit(), so all of them see the same stored data.
     */
    private final SharedPreferences preferences;

    public AllSharedPreferences(Context context) {
        // Taking the application context means this object holds no reference to the possibly
        // short-lived context that was passed in, so it can sit in a long-lived field without
        // keeping that context alive.
        Context applicationContext = context.getApplicationContext();
        // All keys below live in this one file. Opening a different name would leave earlier
        // values in the old file, and every getter would then return its default.
        preferences = applicationContext.getSharedPreferences("com.asw.customerportal.preference", Context.MODE_PRIVATE);
    }

    /**
     * The snapshot is built by calling each getter in turn, with values passed by position in the
     * constructor's order. Most arguments are Strings, so two swapped ones would still compile and
     * land in the wrong fields. Missing keys arrive as defaults: on a fresh install, islogin gives
     * false, current_lang gives "th" and every other String gives "".
     */
    public AllShared get() {
        return new AllSharedImpl(getLogin(), getSwitchLang(), getCurrentLang(), getCustomerId(), getCustomerRefId(), getVerify(), getCustomerFullname(), getProfilePicture(), getCustomerLoginData(), getDeviceId(), getFirebaseToken(), getCustomerFirstname(), getCustomerLastname(), getCustomerEmail(), getCustomerGender(), getCustomerMobile(), getCutomerBirthday(), getFbLogin(), getFavoriteProject(), getFavoriteUnit(), getContractId(), getCustomerFbId(), getCustomerFbDisplayName(), getCustomerFbFirstname(), getCustomerFbLastname(), getCustomerFbEmail(), getProjectId(), getMyUnitId());
    }

    /**
     * A missing islogin reads as false, so a fresh or cleared file counts as logged out.
     * containsLogin tells an explicit false apart from a missing key.
     */
    public boolean getLogin() {
        return preferences.getBoolean("islogin", false);
    }

    /**
     * Returns "" when switch_lang was never stored. Every String getter here uses that default
     * except getCurrentLang.
     */
    public String getSwitchLang() {
        return preferences.getString("switch_lang", "");
    }

    /**
     * Unlike the other String getters, a missing current_lang yields "th" rather than "", so
     * callers get a non-empty language before anything has been saved.
     */
    public String getCurrentLang() {
        return preferences.getString("current_lang", "th");
    }

    /**
     * Returns "" when no customer_id is stored, so callers cannot tell an empty stored id from a
     * missing one without containsCustomerId.
     */
    public String getCustomerId() {
        return preferences.getString("customer_id", "");
    }

    public String getCustomerRefId() {
        return preferences.getString("customer_ref_id", "");
    }

    /**
     * The key isVerify mixes case, unlike its neighbours. SharedPreferences matches keys exactly,
     * so containsVerify, putVerify and removeVerify must keep this spelling.
     */
    public boolean getVerify() {
        return preferences.getBoolean("isVerify", false);
    }

    public String getCustomerFullname() {
        return preferences.getString("customer_fullname", "");
    }

    public String getProfilePicture() {
        return preferences.getString("profile_picture", "");
    }

    /**
     * The key is spelled cutomer_login_data. containsCustomerLoginData, putCustomerLoginData and
     * removeCustomerLoginData use that same spelling, and stored values stay reachable only while
     * all four agree.
     */
    public String getCustomerLoginData() {
        return preferences.getString("cutomer_login_data", "");
    }

    /**
     * The device_id value is read as plain text like the others. Nothing in this class creates or
     * checks it; it comes back exactly as last put.
     */
    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    public String getFirebaseToken() {
        return preferences.getString("firebase_token", "");
    }

    public String getCustomerFirstname() {
        return preferences.getString("customer_firstname", "");
    }

    public String getCustomerLastname() {
        return preferences.getString("customer_lastname", "");
    }

    public String getCustomerEmail() {
        return preferences.getString("customer_email", "");
    }

    public String getCustomerGender() {
        return preferences.getString("customer_gender", "");
    }

    public String getCustomerMobile() {
        return preferences.getString("customer_mobile", "");
    }

    /**
     * The method name spells cutomer, but the key it reads is customer_birthday. The contains, put
     * and remove methods for this field keep the method spelling and the same key.
     */
    public String getCutomerBirthday() {
        return preferences.getString("customer_birthday", "");
    }

    /**
     * Like islogin, a missing fb_login reads as false, so only containsFbLogin shows whether the
     * flag was ever written.
     */
    public boolean getFbLogin() {
        return preferences.getBoolean("fb_login", false);
    }

    /**
     * fav_project and fav_unit are separate keys from project_id and unit_id further down, so
     * writing one pair does not change the other.
     */
    public String getFavoriteProject() {
        return preferences.getString("fav_project", "");
    }

    public String getFavoriteUnit() {
        return preferences.getString("fav_unit", "");
    }

    public String getContractId() {
        return preferences.getString("contract_id", "");
    }

    public String getCustomerFbId() {
        return preferences.getString("customer_fb_id", "");
    }

    public String getCustomerFbDisplayName() {
        return preferences.getString("customer_fb_display_name", "");
    }

    public String getCustomerFbFirstname() {
        return preferences.getString("customer_fb_firstname", "");
    }

    public String getCustomerFbLastname() {
        return preferences.getString("customer_fb_lastname", "");
    }

    public String getCustomerFbEmail() {
        return preferences.getString("customer_fb_email", "");
    }

    public String getProjectId() {
        return preferences.getString("project_id", "");
    }

    /**
     * getMyUnitId reads the key unit_id, not a key built from the method name. The snapshot field
     * myUnitId and the Editor methods use the same key.
     */
    public String getMyUnitId() {
        return preferences.getString("unit_id", "");
    }

    /**
     * Each contains check reports whether a key is present, whatever its value. It separates an
     * explicitly stored "" or false from a missing key, which the getters would map to the same
     * default.
     */
    public boolean containsLogin() {
        return preferences.contains("islogin");
    }

    public boolean containsSwitchLang() {
        return preferences.contains("switch_lang");
    }

    /**
     * This is the only way to learn whether the "th" from getCurrentLang was stored or is the
     * fallback for a missing key.
     */
    public boolean containsCurrentLang() {
        return preferences.contains("current_lang");
    }

    public boolean containsCustomerId() {
        return preferences.contains("customer_id");
    }

    public boolean containsCustomerRefId() {
        return preferences.contains("customer_ref_id");
    }

    public boolean containsVerify() {
        return preferences.contains("isVerify");
    }

    public boolean containsCustomerFullname() {
        return preferences.contains("customer_fullname");
    }

    public boolean containsProfilePicture() {
        return preferences.contains("profile_picture");
    }

    /**
     * Checks the cutomer_login_data spelling, matching getCustomerLoginData, so it reports
     * presence of the same entry that getter reads.
     */
    public boolean containsCustomerLoginData() {
        return preferences.contains("cutomer_login_data");
    }

    public boolean containsDeviceId() {
        return preferences.contains("device_id");
    }

    public boolean containsFirebaseToken() {
        return preferences.contains("firebase_token");
    }

    public boolean containsCustomerFirstname() {
        return preferences.contains("customer_firstname");
    }

    public boolean containsCustomerLastname() {
        return preferences.contains("customer_lastname");
    }

    public boolean containsCustomerEmail() {
        return preferences.contains("customer_email");
    }

    public boolean containsCustomerGender() {
        return preferences.contains("customer_gender");
    }

    public boolean containsCustomerMobile() {
        return preferences.contains("customer_mobile");
    }

    /**
     * Despite the cutomer spelling in its name, this checks customer_birthday, the key read by
     * getCutomerBirthday.
     */
    public boolean containsCutomerBirthday() {
        return preferences.contains("customer_birthday");
    }

    public boolean containsFbLogin() {
        return preferences.contains("fb_login");
    }

    public boolean containsFavoriteProject() {
        return preferences.contains("fav_project");
    }

    public boolean containsFavoriteUnit() {
        return preferences.contains("fav_unit");
    }

    public boolean containsContractId() {
        return preferences.contains("contract_id");
    }

    public boolean containsCustomerFbId() {
        return preferences.contains("customer_fb_id");
    }

    public boolean containsCustomerFbDisplayName() {
        return preferences.contains("customer_fb_display_name");
    }

    public boolean containsCustomerFbFirstname() {
        return preferences.contains("customer_fb_firstname");
    }

    public boolean containsCustomerFbLastname() {
        return preferences.contains("customer_fb_lastname");
    }

    public boolean containsCustomerFbEmail() {
        return preferences.contains("customer_fb_email");
    }

    public boolean containsProjectId() {
        return preferences.contains("project_id");
    }

    public boolean containsMyUnitId() {
        // Checks unit_id, the same key getMyUnitId reads.
        return preferences.contains("unit_id");
    }

    /**
     * Each call creates a fresh Editor with its own underlying SharedPreferences.Editor. Changes
     * queued on one Editor are not visible through another, and none reach the stored values until
     * that Editor's apply() runs.
     */
    public Editor edit() {
        return new Editor(preferences);
    }

    /**
     * Returns the same instance the typed methods use. Writes made through it under these keys
     * show up in later get() calls. Entries under other names share the file and are removed by
     * Editor.clear().
     */
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /**
     * Every method except apply() returns this, so calls chain and end with apply(). An Editor
     * that is dropped without apply() loses everything queued on it.
     */
    public static class Editor {

        /**
         * Obtained once, so every put, remove and clear on this Editor joins a single batch that
         * apply() writes together.
         */
        private final SharedPreferences.Editor editor;

        /**
         * Being protected, code outside this package and its subclasses gets an Editor only
         * through AllSharedPreferences.edit().
         */
        protected Editor(SharedPreferences preferences) {
            editor = preferences.edit();
        }

        /**
         * Writes all 28 values from the snapshot, defaults included, so every key is present
         * afterwards. For example, get() on a fresh file gives current_lang "th" and islogin
         * false. Passing that snapshot here and applying stores both values, and
         * containsCurrentLang and containsLogin then turn from false to true.
         */
        public Editor put(AllShared preferences) {
            putLogin(preferences.isLogin());
            putSwitchLang(preferences.switchLang());
            putCurrentLang(preferences.currentLang());
            putCustomerId(preferences.customerId());
            putCustomerRefId(preferences.customerRefId());
            putVerify(preferences.isVerify());
            putCustomerFullname(preferences.customerFullname());
            putProfilePicture(preferences.profilePicture());
            putCustomerLoginData(preferences.customerLoginData());
            putDeviceId(preferences.deviceId());
            putFirebaseToken(preferences.firebaseToken());
            putCustomerFirstname(preferences.customerFirstname());
            putCustomerLastname(preferences.customerLastname());
            putCustomerEmail(preferences.customerEmail());
            putCustomerGender(preferences.customerGender());
            putCustomerMobile(preferences.customerMobile());
            putCutomerBirthday(preferences.cutomerBirthday());
            putFbLogin(preferences.isFbLogin());
            putFavoriteProject(preferences.favoriteProject());
            putFavoriteUnit(preferences.favoriteUnit());
            putContractId(preferences.contractId());
            putCustomerFbId(preferences.customerFbId());
            putCustomerFbDisplayName(preferences.customerFbDisplayName());
            putCustomerFbFirstname(preferences.customerFbFirstname());
            putCustomerFbLastname(preferences.customerFbLastname());
            putCustomerFbEmail(preferences.customerFbEmail());
            putProjectId(preferences.projectId());
            putMyUnitId(preferences.myUnitId());
            // Returns without applying, so a caller can chain further puts or removes. A later
            // call for the same key in this batch replaces the snapshot's value, because only the
            // last queued change per key is written.
            return this;
        }

        /**
         * Like every put method here, this only queues the value on the shared editor. Nothing is
         * stored until apply(), and a later put or remove for the same key in this batch overrides
         * it.
         */
        public Editor putLogin(boolean value) {
            editor.putBoolean("islogin", value);
            return this;
        }

        public Editor putSwitchLang(String value) {
            editor.putString("switch_lang", value);
            return this;
        }

        public Editor putCurrentLang(String value) {
            editor.putString("current_lang", value);
            return this;
        }

        public Editor putCustomerId(String value) {
            editor.putString("customer_id", value);
            return this;
        }

        public Editor putCustomerRefId(String value) {
            editor.putString("customer_ref_id", value);
            return this;
        }

        public Editor putVerify(boolean value) {
            editor.putBoolean("isVerify", value);
            return this;
        }

        public Editor putCustomerFullname(String value) {
            editor.putString("customer_fullname", value);
            return this;
        }

        public Editor putProfilePicture(String value) {
            editor.putString("profile_picture", value);
            return this;
        }

        /**
         * Writes under cutomer_login_data so that getCustomerLoginData, which reads that spelling,
         * sees the value after apply().
         */
        public Editor putCustomerLoginData(String value) {
            editor.putString("cutomer_login_data", value);
            return this;
        }

        public Editor putDeviceId(String value) {
            editor.putString("device_id", value);
            return this;
        }

        public Editor putFirebaseToken(String value) {
            editor.putString("firebase_token", value);
            return this;
        }

        public Editor putCustomerFirstname(String value) {
            editor.putString("customer_firstname", value);
            return this;
        }

        public Editor putCustomerLastname(String value) {
            editor.putString("customer_lastname", value);
            return this;
        }

        public Editor putCustomerEmail(String value) {
            editor.putString("customer_email", value);
            return this;
        }

        public Editor putCustomerGender(String value) {
            editor.putString("customer_gender", value);
            return this;
        }

        public Editor putCustomerMobile(String value) {
            editor.putString("customer_mobile", value);
            return this;
        }

        /**
         * Writes customer_birthday, the key getCutomerBirthday reads, even though the method name
         * carries the cutomer spelling.
         */
        public Editor putCutomerBirthday(String value) {
            editor.putString("customer_birthday", value);
            return this;
        }

        public Editor putFbLogin(boolean value) {
            editor.putBoolean("fb_login", value);
            return this;
        }

        public Editor putFavoriteProject(String value) {
            editor.putString("fav_project", value);
            return this;
        }

        public Editor putFavoriteUnit(String value) {
            editor.putString("fav_unit", value);
            return this;
        }

        public Editor putContractId(String value) {
            editor.putString("contract_id", value);
            return this;
        }

        public Editor putCustomerFbId(String value) {
            editor.putString("customer_fb_id", value);
            return this;
        }

        public Editor putCustomerFbDisplayName(String value) {
            editor.putString("customer_fb_display_name", value);
            return this;
        }

        public Editor putCustomerFbFirstname(String value) {
            editor.putString("customer_fb_firstname", value);
            return this;
        }

        public Editor putCustomerFbLastname(String value) {
            editor.putString("customer_fb_lastname", value);
            return this;
        }

        public Editor putCustomerFbEmail(String value) {
            editor.putString("customer_fb_email", value);
            return this;
        }

        public Editor putProjectId(String value) {
            editor.putString("project_id", value);
            return this;
        }

        public Editor putMyUnitId(String value) {
            editor.putString("unit_id", value);
            return this;
        }

        /**
         * Queues deletion of the key. After apply(), the getter falls back to its default and the
         * contains check returns false. For example, after removeLogin().apply(), getLogin() and
         * containsLogin() both return false.
         */
        public Editor removeLogin() {
            editor.remove("islogin");
            return this;
        }

        public Editor removeSwitchLang() {
            editor.remove("switch_lang");
            return this;
        }

        /**
         * After this is applied, getCurrentLang returns "th" again rather than an empty string.
         */
        public Editor removeCurrentLang() {
            editor.remove("current_lang");
            return this;
        }

        public Editor removeCustomerId() {
            editor.remove("customer_id");
            return this;
        }

        public Editor removeCustomerRefId() {
            editor.remove("customer_ref_id");
            return this;
        }

        public Editor removeVerify() {
            editor.remove("isVerify");
            return this;
        }

        public Editor removeCustomerFullname() {
            editor.remove("customer_fullname");
            return this;
        }

        public Editor removeProfilePicture() {
            editor.remove("profile_picture");
            return this;
        }

        public Editor removeCustomerLoginData() {
            editor.remove("cutomer_login_data");
            return this;
        }

        public Editor removeDeviceId() {
            editor.remove("device_id");
            return this;
        }

        public Editor removeFirebaseToken() {
            editor.remove("firebase_token");
            return this;
        }

        public Editor removeCustomerFirstname() {
            editor.remove("customer_firstname");
            return this;
        }

        public Editor removeCustomerLastname() {
            editor.remove("customer_lastname");
            return this;
        }

        public Editor removeCustomerEmail() {
            editor.remove("customer_email");
            return this;
        }

        public Editor removeCustomerGender() {
            editor.remove("customer_gender");
            return this;
        }

        public Editor removeCustomerMobile() {
            editor.remove("customer_mobile");
            return this;
        }

        public Editor removeCutomerBirthday() {
            editor.remove("customer_birthday");
            return this;
        }

        public Editor removeFbLogin() {
            editor.remove("fb_login");
            return this;
        }

        public Editor removeFavoriteProject() {
            editor.remove("fav_project");
            return this;
        }

        public Editor removeFavoriteUnit() {
            editor.remove("fav_unit");
            return this;
        }

        public Editor removeContractId() {
            editor.remove("contract_id");
            return this;
        }

        public Editor removeCustomerFbId() {
            editor.remove("customer_fb_id");
            return this;
        }

        public Editor removeCustomerFbDisplayName() {
            editor.remove("customer_fb_display_name");
            return this;
        }

        public Editor removeCustomerFbFirstname() {
            editor.remove("customer_fb_firstname");
            return this;
        }

        public Editor removeCustomerFbLastname() {
            editor.remove("customer_fb_lastname");
            return this;
        }

        public Editor removeCustomerFbEmail() {
            editor.remove("customer_fb_email");
            return this;
        }

        public Editor removeProjectId() {
            editor.remove("project_id");
            return this;
        }

        /**
         * Removes unit_id, the key shared by getMyUnitId and containsMyUnitId.
         */
        public Editor removeMyUnitId() {
            editor.remove("unit_id");
            return this;
        }

        /**
         * Queues removal of every entry in the file, including ones written through
         * getSharedPreferences under other names. SharedPreferences runs the clear before the
         * other changes in the same batch, whatever the call order. So
         * edit().clear().putLogin(true).apply() leaves only islogin stored.
         */
        public Editor clear() {
            editor.clear();
            return this;
        }

        /**
         * Passes the batch to SharedPreferences.Editor.apply, which updates the in-memory values
         * at once and writes the file in the background without reporting a result. Reads through
         * this class right after the call already see the new values.
         */
        public void apply() {
            editor.apply();
        }
    }

    /**
     * Holds one reading of every key in final fields. It never writes back on its own, so stored
     * data changes only when a snapshot, or individual values, go through an Editor.
     */
    public static class AllSharedImpl extends AllShared {

        /**
         * There is one field per key, 28 in all. The three booleans and 25 Strings are assigned
         * only in the constructor and never reassigned.
         */
        private final boolean login;
        private final String switchLang;
        private final String currentLang;
        private final String customerId;
        private final String customerRefId;
        private final boolean verify;
        private final String customerFullname;
        private final String profilePicture;
        private final String customerLoginData;
        private final String deviceId;
        private final String firebaseToken;
        private final String customerFirstname;
        private final String customerLastname;
        private final String customerEmail;
        private final String customerGender;
        private final String customerMobile;
        private final String cutomerBirthday;
        private final boolean fbLogin;
        private final String favoriteProject;
        private final String favoriteUnit;
        private final String contractId;
        private final String customerFbId;
        private final String customerFbDisplayName;
        private final String customerFbFirstname;
        private final String customerFbLastname;
        private final String customerFbEmail;
        private final String projectId;
        private final String myUnitId;

        /**
         * Takes values by position in the same order get() supplies them. Nothing is checked, so
         * the snapshot keeps whatever was passed, as given.
         */
        public AllSharedImpl(boolean login, String switchLang, String currentLang, String customerId, String customerRefId, boolean verify, String customerFullname, String profilePicture, String customerLoginData, String deviceId, String firebaseToken, String customerFirstname, String customerLastname, String customerEmail, String customerGender, String customerMobile, String cutomerBirthday, boolean fbLogin, String favoriteProject, String favoriteUnit, String contractId, String customerFbId, String customerFbDisplayName, String customerFbFirstname, String customerFbLastname, String customerFbEmail, String projectId, String myUnitId) {
            this.login = login;
            this.switchLang = switchLang;
            this.currentLang = currentLang;
            this.customerId = customerId;
            this.customerRefId = customerRefId;
            this.verify = verify;
            this.customerFullname = customerFullname;
            this.profilePicture = profilePicture;
            this.customerLoginData = customerLoginData;
            this.deviceId = deviceId;
            this.firebaseToken = firebaseToken;
            this.customerFirstname = customerFirstname;
            this.customerLastname = customerLastname;
            this.customerEmail = customerEmail;
            this.customerGender = customerGender;
            this.customerMobile = customerMobile;
            this.cutomerBirthday = cutomerBirthday;
            this.fbLogin = fbLogin;
            this.favoriteProject = favoriteProject;
            this.favoriteUnit = favoriteUnit;
            this.contractId = contractId;
            this.customerFbId = customerFbId;
            this.customerFbDisplayName = customerFbDisplayName;
            this.customerFbFirstname = customerFbFirstname;
            this.customerFbLastname = customerFbLastname;
            this.customerFbEmail = customerFbEmail;
            this.projectId = projectId;
            this.myUnitId = myUnitId;
        }

        /**
         * The accessors return the stored fields unchanged. Editor.put reads a snapshot only
         * through these accessors, so any AllShared, not only this class, can be written the same
         * way.
         */
        @Override
        public boolean isLogin() {
            return login;
        }

        @Override
        public String switchLang() {
            return switchLang;
        }

        @Override
        public String currentLang() {
            return currentLang;
        }

        @Override
        public String customerId() {
            return customerId;
        }

        @Override
        public String customerRefId() {
            return customerRefId;
        }

        @Override
        public boolean isVerify() {
            return verify;
        }

        @Override
        public String customerFullname() {
            return customerFullname;
        }

        @Override
        public String profilePicture() {
            return profilePicture;
        }

        @Override
        public String customerLoginData() {
            return customerLoginData;
        }

        @Override
        public String deviceId() {
            return deviceId;
        }

        @Override
        public String firebaseToken() {
            return firebaseToken;
        }

        @Override
        public String customerFirstname() {
            return customerFirstname;
        }

        @Override
        public String customerLastname() {
            return customerLastname;
        }

        @Override
        public String customerEmail() {
            return customerEmail;
        }

        @Override
        public String customerGender() {
            return customerGender;
        }

        @Override
        public String customerMobile() {
            return customerMobile;
        }

        @Override
        public String cutomerBirthday() {
            return cutomerBirthday;
        }

        @Override
        public boolean isFbLogin() {
            return fbLogin;
        }

        @Override
        public String favoriteProject() {
            return favoriteProject;
        }

        @Override
        public String favoriteUnit() {
            return favoriteUnit;
        }

        @Override
        public String contractId() {
            return contractId;
        }

        @Override
        public String customerFbId() {
            return customerFbId;
        }

        @Override
        public String customerFbDisplayName() {
            return customerFbDisplayName;
        }

        @Override
        public String customerFbFirstname() {
            return customerFbFirstname;
        }

        @Override
        public String customerFbLastname() {
            return customerFbLastname;
        }

        @Override
        public String customerFbEmail() {
            return customerFbEmail;
        }

        @Override
        public String projectId() {
            return projectId;
        }

        @Override
        public String myUnitId() {
            return myUnitId;
        }

        /**
         * Accepts any AllShared, not only AllSharedImpl, and compares field by field through the
         * other object's accessors. Two snapshots read from identical stored values are therefore
         * equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Anything that is not an AllShared, including null, skips this block and ends in
            // false.
            if (object instanceof AllShared) {
                AllShared it = (AllShared) object;
                // The builder collects all 28 comparisons, booleans and Strings alike, and build()
                // gives the combined result, so equality requires every field pair to match.
                EqualsBuilder builder = new EqualsBuilder();
                builder.append(this.login, it.isLogin());
                builder.append(this.switchLang, it.switchLang());
                builder.append(this.currentLang, it.currentLang());
                builder.append(this.customerId, it.customerId());
                builder.append(this.customerRefId, it.customerRefId());
                builder.append(this.verify, it.isVerify());
                builder.append(this.customerFullname, it.customerFullname());
                builder.append(this.profilePicture, it.profilePicture());
                builder.append(this.customerLoginData, it.customerLoginData());
                builder.append(this.deviceId, it.deviceId());
                builder.append(this.firebaseToken, it.firebaseToken());
                builder.append(this.customerFirstname, it.customerFirstname());
                builder.append(this.customerLastname, it.customerLastname());
                builder.append(this.customerEmail, it.customerEmail());
                builder.append(this.customerGender, it.customerGender());
                builder.append(this.customerMobile, it.customerMobile());
                builder.append(this.cutomerBirthday, it.cutomerBirthday());
                builder.append(this.fbLogin, it.isFbLogin());
                builder.append(this.favoriteProject, it.favoriteProject());
                builder.append(this.favoriteUnit, it.favoriteUnit());
                builder.append(this.contractId, it.contractId());
                builder.append(this.customerFbId, it.customerFbId());
                builder.append(this.customerFbDisplayName, it.customerFbDisplayName());
                builder.append(this.customerFbFirstname, it.customerFbFirstname());
                builder.append(this.customerFbLastname, it.customerFbLastname());
                builder.append(this.customerFbEmail, it.customerFbEmail());
                builder.append(this.projectId, it.projectId());
                builder.append(this.myUnitId, it.myUnitId());
                return builder.build();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same 28 fields as equals, so equal snapshots produce equal hashes. A field
            // added to one of the two methods has to be added to the other.
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(this.login);
            builder.append(this.switchLang);
            builder.append(this.currentLang);
            builder.append(this.customerId);
            builder.append(this.customerRefId);
            builder.append(this.verify);
            builder.append(this.customerFullname);
            builder.append(this.profilePicture);
            builder.append(this.customerLoginData);
            builder.append(this.deviceId);
            builder.append(this.firebaseToken);
            builder.append(this.customerFirstname);
            builder.append(this.customerLastname);
            builder.append(this.customerEmail);
            builder.append(this.customerGender);
            builder.append(this.customerMobile);
            builder.append(this.cutomerBirthday);
            builder.append(this.fbLogin);
            builder.append(this.favoriteProject);
            builder.append(this.favoriteUnit);
            builder.append(this.contractId);
            builder.append(this.customerFbId);
            builder.append(this.customerFbDisplayName);
            builder.append(this.customerFbFirstname);
            builder.append(this.customerFbLastname);
            builder.append(this.customerFbEmail);
            builder.append(this.projectId);
            builder.append(this.myUnitId);
            return builder.build();
        }

        @Override
        public String toString() {
            // Lists every field under its Java name, not its storage key, for example
            // cutomerBirthday rather than customer_birthday and myUnitId rather than unit_id.
            // Values appear exactly as held, including the login data and token fields.
            ToStringBuilder builder = new ToStringBuilder(this);
            builder.append("login", this.login);
            builder.append("switchLang", this.switchLang);
            builder.append("currentLang", this.currentLang);
            builder.append("customerId", this.customerId);
            builder.append("customerRefId", this.customerRefId);
            builder.append("verify", this.verify);
            builder.append("customerFullname", this.customerFullname);
            builder.append("profilePicture", this.profilePicture);
            builder.append("customerLoginData", this.customerLoginData);
            builder.append("deviceId", this.deviceId);
            builder.append("firebaseToken", this.firebaseToken);
            builder.append("customerFirstname", this.customerFirstname);
            builder.append("customerLastname", this.customerLastname);
            builder.append("customerEmail", this.customerEmail);
            builder.append("customerGender", this.customerGender);
            builder.append("customerMobile", this.customerMobile);
            builder.append("cutomerBirthday", this.cutomerBirthday);
            builder.append("fbLogin", this.fbLogin);
            builder.append("favoriteProject", this.favoriteProject);
            builder.append("favoriteUnit", this.favoriteUnit);
            builder.append("contractId", this.contractId);
            builder.append("customerFbId", this.customerFbId);
            builder.append("customerFbDisplayName", this.customerFbDisplayName);
            builder.append("customerFbFirstname", this.customerFbFirstname);
            builder.append("customerFbLastname", this.customerFbLastname);
            builder.append("customerFbEmail", this.customerFbEmail);
            builder.append("projectId", this.projectId);
            builder.append("myUnitId", this.myUnitId);
            return builder.toString();
        }
    }
}
