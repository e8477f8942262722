/*
 * Stand-in for Google Maps' UiSettings (com.google.android.gms.maps); the map renderer lives in
 * Google Play services, which cannot run here. Here it only keeps the flags the app sets (compass,
 * tilt gestures, zoom controls) so a test can read them.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean compassEnabled;
    private boolean tiltGesturesEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
