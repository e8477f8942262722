/*
 * Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model); the map renderer lives in
 * Google Play services, which cannot run here. Here it is a plain pair of degrees.
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
