/*
 * Stand-in for Google Maps' UiSettings (com.google.android.gms.maps); the map renderer lives in
 * Google Play services, which cannot run here. Here there is no map to show the compass, tilt
 * gestures or zoom controls on, so the flags the app sets change nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
