/*
 * Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model); the map renderer
 * lives in Google Play services, which cannot run here. Here it holds the Bitmap given to
 * BitmapDescriptorFactory.fromBitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
