// Stand-in for Google Maps' CameraPosition (Google Play services, not served on Maven Central).
// Target and zoom of the map camera; the stand-in map draws flat and north up, so tilt and
// bearing are taken and dropped.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        if (target == null) throw new NullPointerException("camera target must not be null");
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder zoom(float zoom) { this.zoom = zoom; return this; }
        public Builder tilt(float tilt) { return this; }
        public Builder bearing(float bearing) { return this; }
        public CameraPosition build() { return new CameraPosition(target, zoom); }
    }
}
