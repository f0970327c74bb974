package crashes;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * Without a location client no location can be sent, which the error notification tells.
 */
public class LocationConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    public final LocationService service;

    public LocationConnectionFailedListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The result is not inspected and no reconnect is tried. Every failure ends in this
        // notification.
        LocationService.showLocationErrorNotification();
    }
}
