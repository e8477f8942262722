/*
 * A grab bag of helpers for the app's screens: number, currency and date formatting, text lookup
 * by language from a stored JSON table, login checks, Glide image loading, edits to favorites
 * JSON, WebView and TextView setup, and registering the device with the server. Most methods take
 * the app context from the Contextor singleton and build a new AllSharedPreferences on each call,
 * so the object holds no state of its own beyond TAG. getUdid stores the device id that
 * insertDeviceUser later sends, and failures are shown as toasts whose text comes from
 * getTextCurrentLanguage.
 */
package com.dormetra.customerportal.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.configuration.FirebaseAnalytic;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Holds the runtime class name, so a subclass logs under its own name rather than Utils.
     */
    String TAG = this.getClass().getName();
    /**
     * Parses as a double and then truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3.
     * Values beyond the int range are clamped by the Java cast to Integer.MAX_VALUE or
     * Integer.MIN_VALUE.
     */
    public int convert2Integer(String strValue) {
        double value = Double.parseDouble(strValue);
        return ((int) value);
    }

    /**
     * Always records the screen view and the "category" user property. The "member" property is
     * set to the stored customer id only when the login flag is set.
     */
    public void sendAnalytics(Activity activity, String screenName, String className, String data){
        AllSharedPreferences allSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());

        FirebaseAnalytic.sendScreenView(activity,screenName,className);
        FirebaseAnalytic.sendUserProperty("category",data);

        if (isLogin()){
            FirebaseAnalytic.sendUserProperty("member",allSharedPreferences.getCustomerId());
        }
    }

    public  void insertDeviceUser(){
        Api api = new Api();
        AllSharedPreferences shp = new AllSharedPreferences(Contextor.getInstance().getContext());
        // A guest without a stored customer id is sent as userid "0".
        String customerId = shp.getCustomerId().isEmpty()? "0" : shp.getCustomerId();

        // The thread only builds and enqueues the request. Volley runs the network call on its own
        // threads and delivers the success or error callback on the main thread, which the error
        // toast relies on.
        Thread thread = new Thread(() -> {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    api.getInsertDeviceUser(),
                    null,
                    object -> insertResponse(object),
                    error ->  alertMessageNotLoadData())
            {
                // The request is created with a null JSON body, so the body is written here by
                // string concatenation. It includes the API credentials, the device id stored by
                // getUdid, the Firebase token and deviceType().
                @Override
                public byte[] getBody() {
                    String jsonBody = "{\"api_username\": \"" +api.getApiUser()+"\",\"api_password\": \""+api.getApiPass()+"\",\"userid\": \""+customerId+"\",\"udid\": \""+shp.getDeviceId()+"\",\"token\": \""+shp.getFirebaseToken()+"\",\"devicetyp\": \""+deviceType()+"\"}";
                    printLog(TAG, "InsertDeviceUser",jsonBody);
                    // String.getBytes uses the platform default charset, which is UTF-8 on Android
                    // and matches the declared content type.
                    return jsonBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        });
        thread.start();
    }

    /**
     * The success callback only logs the response and does not inspect it.
     */
    private void insertResponse(JSONObject object) {
        printLog(TAG, "insertResponse", object.toString());
    }

    /**
     * Upper-cases only the first character, so "bangkok" becomes "Bangkok". The rest is left as
     * is, so "bANGKOK" becomes "BANGKOK".
     */
    public String firstLetterUpperCase(String value) {
        return value.substring(0,1).toUpperCase() + value.substring(1);
    }

    /**
     * Each of these calls is only a request to the runtime, which may defer or ignore collection.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * @param packageName : root Manifest
     */
    public String getApplicationHashKey(String packageName) {
        Context context = Contextor.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            String strKey = null;
            // Each signing certificate is hashed with SHA and Base64-encoded, and strKey is
            // overwritten each time, so with several signatures only the last one's hash is
            // returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // digest() resets the digest, so compute it once
                byte[] digest = md.digest();
                printLog("Utils", "getApplicationHashKey", Base64.encodeToString(digest, Base64.DEFAULT));
                // Base64.DEFAULT appends a line terminator, so the returned key ends with a
                // newline.
                strKey =  Base64.encodeToString(digest, Base64.DEFAULT);
            }
            return strKey;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached when the package is not installed or the SHA algorithm is unavailable. Both
        // exceptions are swallowed and the caller gets null.
        return null;
    }

    /**
     * Example parameter time = 1585907013
     * Result 03/04/2020
     */
    public String getConvert2ddMMyyyy(long time) {
        // The input is in epoch seconds, so it is scaled to milliseconds. The result is formatted
        // in a fixed GMT+7 zone, whatever the device's own time zone.
        Date date = new Date(time * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        String strDate = dateFormat.format(date);
        System.out.println(strDate);
        printLog("555","getConvert2ddMMyyyy",strDate);
        return strDate;
    }

    public void getUdid(Context context) {
        AllSharedPreferences shp = new AllSharedPreferences(context);

        // ANDROID_ID is read once and persisted. insertDeviceUser sends the stored value as
        // "udid", so this has to run first or an empty or stale id is sent.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        printLog("555", "UDID", androidId);

        shp.edit().putDeviceId(androidId).apply();
    }

    public String formatCurrency(String amount) {
        // An empty amount becomes "0" and formats as "0".
        amount = checkIsNullOrEmpty(amount);
        double d = Double.parseDouble(amount);
        // Groups thousands and drops the fraction, rounding half-even: "1234567.8" gives
        // "1,234,568".
        DecimalFormat df = new DecimalFormat("###,###,##0");
        return df.format(d);
    }

    /**
     * A sum in baht as satang digits, exactly: "1500" gives "150000" and "1500.5" gives "150050".
     */
    public static String bahtToSatang(String baht) {
        // A sum with more than two decimals keeps the rest as a fraction: "1.005" gives "100.5".
        // Text that is not a number throws NumberFormatException.
        return new BigDecimal(baht).movePointRight(2).toPlainString();
    }

    public int getGridColumn() {
        // Read from resources, so the column count can differ by screen size or orientation
        // through resource qualifiers.
        return Contextor.getInstance().getContext().getResources().getInteger(R.integer.grid_column);
    }

    public int getModelGridColumn() {
        return Contextor.getInstance().getContext().getResources().getInteger(R.integer.grid_column_model);
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
        // Converts pixels to density-independent pixels. For example, 1080 px at density 2.625 is
        // 411.43 dp, which rounds to 411.
        float dpWidth  = dMetrics.widthPixels / dMetrics.density;
        return Math.round(dpWidth);
    }

    public static void swipeRefreshOnRefreshCompleted(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public static void swipeRefreshSetColor(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }

    public boolean isFBLogin(){
        AllSharedPreferences allSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());
        return allSharedPreferences.getFbLogin();
    }

    public boolean isLogin(){
        AllSharedPreferences allSharedPreferences = new AllSharedPreferences(Contextor.getInstance().getContext());
        return allSharedPreferences.getLogin();
    }

    public boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public String replaceLink(String strURL){
        // Rewrites a video watch URL into its embeddable form: a path ending "watch?v=abc" becomes
        // "embed/abc". URLs without that text are returned unchanged.
        return strURL.replace("watch?v=", "embed/");
    }

    public void alertMessage(String message){
        Context context = Contextor.getInstance().getContext();
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }

    public void alertMessageNotLoadData() {
        Context context = Contextor.getInstance().getContext();
        LanguageKey langKey = new LanguageKey();
        // The localized body text comes first and the title after it on a new line.
        Toast.makeText(context,
                getTextCurrentLanguage(langKey.error_alert_notloadapi()) + "\n" + getTextCurrentLanguage(langKey.error_alert_title()),Toast.LENGTH_LONG).show();
    }

    public  boolean isStringNullOrEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public String checkIsNullOrEmpty(String value) {
        String strReturn = "";
        // Empty input maps to "0", so numeric parsers such as formatCurrency get a parsable value.
        // The input must not be null.
        if (!value.isEmpty() && !value.equalsIgnoreCase("") ) {
            strReturn = value;
        } else {
            strReturn = "0";
        }
        return strReturn;
    }

    /**
     * Checks that the response carries the success result code and success message.
     */
    public boolean isResponseSuccess(JSONObject header) {
        boolean isResult = false;
        ApplicationKey appKey = new ApplicationKey();
        ApiKey apiKey = new ApiKey();
        try {
            // Both the numeric result code and the message text, compared ignoring case, must
            // match. A missing key or a wrong type throws JSONException, which is caught, so the
            // method returns false.
            if (header.getInt(apiKey.resultcode()) == appKey.responseCodeSuccess() &&
                    header.getString(apiKey.message()).equalsIgnoreCase(appKey.keySuccess())) {
               isResult = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isResult;
    }

    /**
     * Custom Font Type Face
     */
    public Typeface getTypeFace() {
        Typeface typeface = null;
        Context context = Contextor.getInstance().getContext();
        String currentLanguage = new AllSharedPreferences(context).getCurrentLang();

        // The language is read from preferences. Every branch currently loads the same asset.
        switch (currentLanguage) {
            case "en":
                typeface = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/KanitLight.ttf");
                break;
            case "zh":
                typeface = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/KanitLight.ttf");
                break;
            case "th":
                typeface = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/KanitLight.ttf");
                break;
            default:
                typeface = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/KanitLight.ttf");
                break;
        }
        return typeface;
    }

    /**
     * TextView ที่ต้องการใส่ Text เป็น HTML
     */
    public void setupTextViewHtml(String strhtmlcontent, TextView txtSetup) {
        // Empty content leaves the TextView's existing text in place. API 24 and later use the
        // compact mode, which puts single line breaks between block elements.
        if (!strhtmlcontent.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtSetup.setText(Html.fromHtml(strhtmlcontent,Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtSetup.setText(Html.fromHtml(strhtmlcontent));
            }
        }
    }

    public void printLog(String TAG, String location, String message) {
    }

    public String getTextCurrentLanguage(String key){
        Context context = Contextor.getInstance().getContext();
        AllSharedPreferences allSharedPreferences = new AllSharedPreferences(context);
        String text = "";
        try {
            // The stored table maps each key to an object of language code to text.
            JSONObject object = new JSONObject(allSharedPreferences.getSwitchLang());

            // If the current language is missing under the key, JSONException skips the "en"
            // fallback and "" is returned.
            text = object.getJSONObject(key).getString(allSharedPreferences.getCurrentLang());
            printLog("getTextCurrentLanguage","Key: ",text);
            // getString turns a JSON null into the text "null", which is why that string is
            // treated like empty and falls back to English.
            if (text.isEmpty() || text.equalsIgnoreCase("null")) {
                text = object.getJSONObject(key).getString("en");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Image with round corners.
     */
    private RequestOptions roundCornersOptions() {
        // Cropping first means the 20-pixel corner radius applies to the final cropped image, not
        // to the source image.
        return new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(20));
    }

    /**
     * Glide + setImage with round corners.
     */
    public void glideSetupViewUrlRoundCorner(String strUrl, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context)
                .load(strUrl)
                .apply(roundCornersOptions())
                .into(imageView);
    }

    public void glideSetupViewUrl(String url, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public void glideSetupViewUrl(String url, RequestOptions options, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void glideSetupImage(Drawable drawable, RequestOptions options, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context)
                .load(drawable)
                .apply(options)
                .into(imageView);
    }


    public void glideSetupView(Drawable drawable, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * Glide + setImage with circle crop.
     */
    public void glideSetupViewCircle(Drawable drawable, ImageView imageView) {
        Context context = Contextor.getInstance().getContext();
        Glide.with(context).load(drawable).apply(new RequestOptions().circleCrop()).into(imageView);
    }

    /**
     * Glide + setImage with circle crop Type Profile Base64.
     */
    public void glideSetupProfilePicture(ImageView imgProfile) {
        Context context = Contextor.getInstance().getContext();
        AllSharedPreferences shp = new AllSharedPreferences(context);
        String profilePicture = shp.getProfilePicture();
        // The profile picture is stored in preferences as Base64 image bytes. They are decoded
        // into a Bitmap here before Glide applies the circle crop.
        byte[] decodedBytes = Base64.decode(profilePicture, Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(decodedBytes, 0,
                decodedBytes.length);
        Glide.with(context).load(decoded).apply(new RequestOptions().circleCrop()).into(imgProfile);
    }

    public boolean isArrayBodyResult(int size) {
        // True only for a positive size, so zero means the response has no body rows.
        return size > 0;
    }


    public boolean existsFavoriteList(JSONArray jsArrList,String id){
        // A plain text search on the serialized array. It matches only string-valued ids written
        // as "id":"<id>", with the same case, so a numeric id never matches.
        return jsArrList.toString().contains("\"id\":\"" + id + "\"");
    }

    /**
     * Remove Favorite Object Json.
     */
    public JSONArray removeFavoriteObject(JSONArray jsArrFavorite, String id) throws JSONException {
        // Edits the array passed in and returns that same instance.
        for (int i = 0; i < jsArrFavorite.length(); i++) {
            if (jsArrFavorite.getJSONObject(i).getString("id").equalsIgnoreCase(id)){
                jsArrFavorite.remove(i);
            }
        }
        return jsArrFavorite;
    }

    public void setBackgroundFavUnSelect(ToggleButton button, Context context){
        // The checked state and the drawable are set together, so the toggle's state and its icon
        // stay in step. setBackgroundFavSelected does the same for the selected state.
        button.setChecked(false);
        button.setBackground(context.getResources().getDrawable(R.drawable.fav_outline));
    }

    public void setBackgroundFavSelected(ToggleButton button, Context context) {
        button.setChecked(true);
        button.setBackground(context.getResources().getDrawable(R.drawable.favourite));
    }

    public void refreshFragment(FragmentTransaction ft, Fragment fragment){
        // Detaching and reattaching forces the fragment to rebuild its view; each is carried out at
        // once in a transaction of its own, as in one transaction the two cancel out.
        ft.detach(fragment).commitNow();
        // commitNow throws if the transaction was added to the back stack, so ft must be a fresh
        // transaction without addToBackStack.
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    public void webViewDetailSetup(WebView webview) {
        Context context = Contextor.getInstance().getContext();
        // getDimension returns pixels for the current density, and the cast truncates, for example
        // 15.75 to 15.
        webview.getSettings().setDefaultFontSize((int) context.getResources().getDimension(R.dimen.txt_webview));
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setScrollContainer(false);
        // Returning false leaves touch events to the WebView's own handling.
        webview.setOnTouchListener((view, event) -> false);
        // A transparent background lets the parent layout show through behind the page.
        webview.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    public int deviceType(){
        // This value is sent as "devicetyp" in the device registration body.
        return 2;
    }

    /**
     * Custom font on WebView
     */
    public String getCustomFontWebview() {
        // The string opens html and style but does not close the html element, so it is meant as a
        // prefix: content appended after it picks up the Kanit font from the app's assets and the
        // paragraph margins.
        return "<html><meta name=\"viewport\" content=\"width=device-width\"><style type='text/css'>@font-face { font-family: custom_font; src: url('file:///android_asset/fonts/KanitLight.ttf'); } body * {font-family: custom_font;} p{margin-bottom: 0em;  margin-top: 1em;}</style>";
    }
}
