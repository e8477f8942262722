/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps); the map renderer lives in
 * Google Play services, which cannot run here. Here it carries the camera position that
 * GoogleMap.animateCamera takes on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
