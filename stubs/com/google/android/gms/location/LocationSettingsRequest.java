// Stand-in for Play services' LocationSettingsRequest (Google Play services, not served on Maven Central).
// The stand-in SettingsApi answers from the device's GPS alone, so the request keeps nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    LocationSettingsRequest() {}

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) { return this; }
        public Builder setAlwaysShow(boolean show) { return this; }
        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
