/*
 * Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps); the map renderer
 * lives in Google Play services, which cannot run here. Here it receives the state-keeping
 * GoogleMap that SupportMapFragment.getMapAsync hands on.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
