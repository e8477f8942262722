/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model); the map
 * renderer lives in Google Play services, which cannot run here. Here it gives a BitmapDescriptor
 * for a Bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
