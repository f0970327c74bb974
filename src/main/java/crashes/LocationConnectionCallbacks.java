package crashes;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * Once the service's location client is connected, location updates are requested.
 */
public class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final LocationService service;

    public LocationConnectionCallbacks(LocationService service) {
        this.service = service;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested only here, once the client reports that it is connected.
        service.requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client, so onConnected runs again and requests updates again.
        LocationService.getApiClient(service).connect();
    }
}
