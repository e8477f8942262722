/*
 * Handles Firebase Cloud Messaging callbacks. When a new token arrives, it reads the device's
 * ANDROID_ID and stores it with the token in AllSharedPreferences, then calls
 * Utils.insertDeviceUser. For each message, it reads the "view" value of the data map to choose
 * the activity to open and the extras to pass. It wraps that intent in a PendingIntent and makes
 * sure a high-importance channel exists on API 26 and later. It then posts the notification under
 * the fixed id 1000, so each new message replaces the one already shown.
 */
package com.dormetra.customerportal.configuration;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.FCMWebViewActivity;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.MyUnitContractDetailActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.NewsDetailActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.activity.UnitDetailActivity;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Recreated in each sendNotification call; it supplies the extra names used for project, unit,
     * invoice and news intents.
     */
    private ApplicationKey mApplicationKey;

    private String TAG=this.getClass().getName();
    private AllSharedPreferences mAllSharedPreferences;
    private Api mApi;
    private Utils mUtils;
    private Context mContext;

    /**
     * The first three values are compared case-insensitively with the payload's "view" value; the
     * rest are extra names put on intents.
     */
    private String KEY_PROJECT="Project";
    private String KEY_UNIT="Unit";
    private String KEY_HOTDEAL="UnitHotdeal";
    private String KEY_PDF_URL="pdf_url";
    private String KEY_TAB_NAME="tab_name";
    private String KEY_CONTRACT_ID="contract_id";
    private String KEY_BARCODE="barcode";

    /**
     * The context comes from Contextor when the service is constructed, not from the service
     * itself; mAllSharedPreferences stays null until sendRegistrationToServer runs.
     */
    public MyFirebaseMessagingService() {
        mUtils=new Utils();
        mApi=new Api();
        mContext= Contextor.getInstance().getContext();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        mUtils.printLog(TAG,"onNewToken",token);
        String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mUtils.printLog(TAG,"uuid",androidId);
        sendRegistrationToServer(token,androidId);

    }

    /**
     * Device id and token are written before insertDeviceUser is called, and an empty customer id
     * is replaced by "0" first. For example, a logged-out device with "" stored ends up with "0".
     */
    private void sendRegistrationToServer(String token,String android_id) {
        mUtils.printLog(TAG, "sendRegistrationToServer: token ", token);
        mUtils.printLog(TAG, "sendRegistrationToServer: android_id ", android_id);
        mAllSharedPreferences=new AllSharedPreferences(mContext);
        mApi=new Api();
        mUtils=new Utils();
        mAllSharedPreferences.edit().putDeviceId(android_id).apply();
        mAllSharedPreferences.edit().putFirebaseToken(token).apply();
        if(mAllSharedPreferences.getCustomerId().isEmpty()){
            mAllSharedPreferences.edit().putCustomerId("0").apply();
        }
        mUtils.insertDeviceUser();
    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mUtils.printLog(TAG,"message type",remoteMessage.getMessageType());
        mUtils.printLog(TAG,"message data",remoteMessage.getData().toString());
        sendNotification(remoteMessage.getData(),remoteMessage);

    }

    private void sendNotification(Map<String, String> data, RemoteMessage remoteMessage) {
        mApplicationKey=new ApplicationKey();
        mUtils.printLog(TAG, "Map data", data.toString());
        // Wrapping the map in a JSONObject makes getString throw JSONException on a missing key,
        // where Map.get would return null; a message without "view" opens MainActivity.
        JSONObject object = new JSONObject(data);
        mUtils.printLog(TAG, "object", object.toString());
        // Stays MainActivity when "view" is absent, because the first getString throws and skips
        // every branch.
        Intent intent = new Intent(this, MainActivity.class);
        try {
            mUtils.printLog(TAG, "object data", object.optString("body"));
            // Each branch swaps the intent before reading its extras. If a later getString throws,
            // the new activity is kept with only the extras put so far; for example, an "invoice"
            // message without "term_id" carries only the barcode and contract id.
            if(object.getString("view").equalsIgnoreCase("Other") || object.getString("view").equalsIgnoreCase("Others")) {
                intent = new Intent(this, FCMWebViewActivity.class);
                intent.putExtra(KEY_PDF_URL,object.getString("url"));
                intent.putExtra(KEY_TAB_NAME,object.getString("body"));
            }else if(object.getString("view").equalsIgnoreCase(KEY_PROJECT)){
                intent = new Intent(this, ProjectDetailActivity.class);
                // Project and UnitHotdeal messages both pass "viewid" under the projectId extra
                // name.
                intent.putExtra(mApplicationKey.projectId(),object.getString("viewid"));
            }else if(object.getString("view").equalsIgnoreCase(KEY_UNIT)){
                intent = new Intent(this, UnitDetailActivity.class);
                intent.putExtra(mApplicationKey.unitId(),object.getString("viewid"));
            }else if(object.getString("view").equalsIgnoreCase(KEY_HOTDEAL)){
                intent = new Intent(this, HotdealDetailActivity.class);
                intent.putExtra(mApplicationKey.projectId(),object.getString("viewid"));
            }else if(object.getString("view").equalsIgnoreCase("Questionnaire")){
                intent = new Intent(this, FCMWebViewActivity.class);
                intent.putExtra(KEY_PDF_URL,object.getString("url"));
                intent.putExtra(KEY_TAB_NAME,object.getString("message"));
            }else if(object.getString("view").equalsIgnoreCase("contract")){
                intent = new Intent(this, MyUnitContractDetailActivity.class);
                // For a contract message, the "url" field carries the contract id.
                intent.putExtra(KEY_CONTRACT_ID,object.getString("url"));
            }else if(object.getString("view").equalsIgnoreCase("invoice")){
                intent = new Intent(this, MyUnitPaymentMethodActivity.class);
                intent.putExtra(mApplicationKey.barcode(),object.getString("url"));
                intent.putExtra(mApplicationKey.contractId(),object.getString("contract_id"));
                intent.putExtra(mApplicationKey.termId(),object.getString("term_id"));
                intent.putExtra(mApplicationKey.amount(),object.getString("amount"));
                intent.putExtra(mApplicationKey.companyId(), object.getString("companyid"));
                intent.putExtra(mApplicationKey.p_key(), object.getString("p_key"));
                intent.putExtra(mApplicationKey.projectId(),object.getString("projectid"));
                // Marks the payment screen as opened from a notification rather than from its
                // usual path.
                intent.putExtra("type","inbox");
            }else if(object.getString("view").equalsIgnoreCase("News")){
                intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra(mApplicationKey.newsId(),object.getString("url"));
            }else{
                // Any unrecognised "view" value opens MainActivity without extras.
                intent = new Intent(this, MainActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mContext=Contextor.getInstance().getContext();

        // The same string resource serves as both the channel id and the channel's user-visible
        // name.
        final String CHANNEL_ID = mContext.getResources().getString(R.string.default_notification_channel_id);
        // Vibration timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        final long[] pattern = {0, 1000, 500, 1000};
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels require API 26 (Android 8.0 Oreo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            mChannel.setDescription("");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(pattern);
            mChannel.enableVibration(true);

            // Runs on every message; creating a channel whose id already exists does not reset the
            // importance, lights or vibration already set for it.
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // FLAG_ONE_SHOT lets this tap intent be sent only once; FLAG_UPDATE_CURRENT puts this
        // message's extras into one still pending for the same screen; FLAG_IMMUTABLE as nothing
        // fills the intent in (Android 12 wants a mutability flag from apps that target it).
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID);

        try {
            // The text comes from "body" (empty when absent) and the title from "message". The title
            // is set last, so a missing "message" leaves only the title unset.
            mBuilder.setAutoCancel(true).setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setContentText(object.optString("body"))
                    .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(contentIntent)
                    .setContentTitle(object.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Notification notification = mBuilder.build();
        // The fixed id makes each message replace the previous notification instead of stacking
        // beside it.
        mNotificationManager.notify(1000, notification);

    }


}
