// Stand-in for Google Maps' UiSettings (Google Play services, not served on Maven Central).
// Keeps the map's UI flags; each starts on, as on a fresh map.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Stored only; the plain view draws none of these.
     */
    private boolean mapToolbar = true, myLocationButton = true, compass = true, scrollGestures = true;

    UiSettings() {}

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
}
