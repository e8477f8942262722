/*
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model); the map renderer lives in
 * Google Play services, which cannot run here. Here it keeps the position, title and icon of the
 * MarkerOptions it was added with; nothing draws an info window, so none is ever shown.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isInfoWindowShown() {
        return false;
    }
}
