/*
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model); the map renderer lives in
 * Google Play services, which cannot run here. Here it keeps the position and title of the
 * MarkerOptions it was added with; nothing draws an info window, so none is ever shown.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return false;
    }
}
