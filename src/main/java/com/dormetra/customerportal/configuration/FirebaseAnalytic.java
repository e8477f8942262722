/*
 * Static helpers that pass a screen view or a user property to the FirebaseAnalytics instance
 * built from Contextor's context, so callers never need an instance of this class.
 */
package com.dormetra.customerportal.configuration;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalytic {

    public FirebaseAnalytic() {
    }

    public static void sendScreenView (final Activity activity, final String screenName, final String screenClass) {
        FirebaseAnalytics.getInstance(Contextor.getInstance().getContext()).setCurrentScreen(activity, screenName, screenClass);
    }

    public static void sendUserProperty(String key, String value) {
        FirebaseAnalytics.getInstance(Contextor.getInstance().getContext()).setUserProperty(key, value);
    }
}
