// Stand-in for Play services' FusedLocationProviderApi (Google Play services are not on the device
// or on Maven Central). Hands on to Android's LocationManager: the last location is the newest
// last-known fix of any provider; updates come from GPS and network for high accuracy, otherwise
// from network (or GPS where there is no network provider), on the caller's looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    FusedLocationProviderApi() {}

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = manager(client);
        android.location.LocationListener old = relays.remove(listener);
        if (old != null) manager.removeUpdates(old);
        android.location.LocationListener relay = listener::onLocationChanged;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : providersFor(manager, request)) {
            manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), relay, looper);
        }
        relays.put(listener, relay);
        // Always reports success at once, even before any provider answers; Play services reports
        // the request's real outcome through the PendingResult.
        return done();
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = manager(client);
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) manager.removeUpdates(relay);
        return done();
    }

    private static List<String> providersFor(LocationManager manager, LocationRequest request) {
        List<String> all = manager.getAllProviders();
        boolean gps = all.contains(LocationManager.GPS_PROVIDER), network = all.contains(LocationManager.NETWORK_PROVIDER);
        List<String> chosen = new ArrayList<>();
        if (gps && (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY || !network)) {
            chosen.add(LocationManager.GPS_PROVIDER);
        }
        if (network) chosen.add(LocationManager.NETWORK_PROVIDER);
        if (chosen.isEmpty() && all.contains(LocationManager.PASSIVE_PROVIDER)) chosen.add(LocationManager.PASSIVE_PROVIDER);
        return chosen;
    }

    private static LocationManager manager(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use LocationServices.API");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static PendingResult<Status> done() {
        return new PendingResult<>(() -> new Status(LocationSettingsStatusCodes.SUCCESS));
    }
}
