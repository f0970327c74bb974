// Stand-in for Play services' LocationRequest (Google Play services, not served on Maven Central).
// What the stand-in FusedLocationApi hands on to Android's LocationManager (the fastest interval is
// taken and dropped: LocationManager has none).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000;
    private float smallestDisplacement;

    public LocationRequest() {}

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    /**
     * Takes any value; Play services throws IllegalArgumentException on a negative interval.
     */
    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public LocationRequest setFastestInterval(long millis) { return this; }
    public LocationRequest setSmallestDisplacement(float meters) { smallestDisplacement = meters; return this; }

    public int getPriority() { return priority; }
    public long getInterval() { return interval; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
}
