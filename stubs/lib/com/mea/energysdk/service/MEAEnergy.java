/*
 * Stand-in for the MEA energy SDK's entry point (com.mea.energysdk), which no registry serves. The
 * app only initialises it (context, keys, environment) and never uses it afterwards, so here it is
 * a plain singleton whose setters do nothing visible.
 */
package com.mea.energysdk.service;

import android.content.Context;

import com.mea.energysdk.common.Env;

public class MEAEnergy {

    private static final MEAEnergy INSTANCE = new MEAEnergy();

    private MEAEnergy() {
    }

    public static MEAEnergy getInstance() {
        return INSTANCE;
    }

    public void setInitializeApp(Context context) {
    }

    public void setAPIKey(String apiKey, String applicationKey) {
    }

    public void setEnv(Env env) {
    }
}
