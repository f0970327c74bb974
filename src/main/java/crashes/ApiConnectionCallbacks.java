package crashes;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Connection callbacks of the location-settings client: a suspended connection is connected again.
 */
public class ApiConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final LiveLocationSharing activity;

    public ApiConnectionCallbacks(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client every time it is suspended; there is no retry limit.
        LiveLocationSharing.locationSettingsClientOf(activity).connect();
    }
}
