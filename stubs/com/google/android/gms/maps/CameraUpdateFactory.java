// Stand-in for Google Maps' CameraUpdateFactory (Google Play services, not served on Maven Central).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        if (position == null) throw new NullPointerException("position must not be null");
        return new CameraUpdate(current -> position);
    }
}
