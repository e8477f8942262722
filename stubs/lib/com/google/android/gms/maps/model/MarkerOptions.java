/*
 * Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model); the map renderer
 * lives in Google Play services, which cannot run here. Here it collects the position and title
 * that GoogleMap.addMarker copies into a Marker; nothing draws the icon, so it is not kept.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
