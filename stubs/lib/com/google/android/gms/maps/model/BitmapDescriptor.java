/*
 * Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model); the map renderer
 * lives in Google Play services, which cannot run here. Here nothing draws a marker's icon, so it
 * keeps nothing of the Bitmap given to BitmapDescriptorFactory.fromBitmap.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
