package com.dormetra.customerportal.configuration;

import android.content.Context;

/**
 * Holds the application Context for code that has no Context of its own. MainApplication calls
 * init in onCreate; before that getContext returns null.
 */
public class Contextor {

    private static Contextor instance;

    private Context mContext;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    private Contextor() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
