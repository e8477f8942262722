package com.dormetra.customerportal;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dormetra.customerportal.configuration.Contextor;
import com.facebook.FacebookSdk;

/**
 * The application object: it owns the one Volley queue every screen adds its requests to, and
 * sets up Contextor and the Facebook SDK before any activity starts.
 */
public class MainApplication extends Application {

    private static MainApplication mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Contextor.getInstance().init(getApplicationContext());

        // The SDK must be initialised before LoginButton.registerCallback; the ids come from
        // settings and automatic event logging stays off.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static MainApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on the first request.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(req);
    }
}
