// Stand-in for Google Maps' CameraPosition (Google Play services, not served on Maven Central).
// Target, zoom, tilt and bearing of the map camera; bearing is kept within [0, 360).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) throw new NullPointerException("camera target must not be null");
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = (bearing % 360 + 360) % 360;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, tilt, bearing;

        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder zoom(float zoom) { this.zoom = zoom; return this; }
        public Builder tilt(float tilt) { this.tilt = tilt; return this; }
        public Builder bearing(float bearing) { this.bearing = bearing; return this; }
        public CameraPosition build() { return new CameraPosition(target, zoom, tilt, bearing); }
    }
}
