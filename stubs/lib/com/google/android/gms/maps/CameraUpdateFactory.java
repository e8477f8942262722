/*
 * Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps); the map renderer
 * lives in Google Play services, which cannot run here. Here it wraps a CameraPosition in a
 * CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
