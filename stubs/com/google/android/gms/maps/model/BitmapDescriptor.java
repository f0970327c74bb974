// Stand-in for Google Maps' BitmapDescriptor (Google Play services, not served on Maven Central).
// Holds the marker image; getBitmap is the stand-in map's way to draw it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
