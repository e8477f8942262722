/*
 * Stand-in for the MEA energy SDK's environment choice (com.mea.energysdk), which no registry
 * serves. Here it only names the environment the app passes to MEAEnergy.setEnv.
 */
package com.mea.energysdk.common;

public enum Env {
    PRODUCTION
}
