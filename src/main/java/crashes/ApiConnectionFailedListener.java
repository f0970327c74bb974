package crashes;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Logs why the location-settings client could not connect.
 */
public class ApiConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    public final LiveLocationSharing activity;

    public ApiConnectionFailedListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the error code is logged; nothing retries here, so the client stays disconnected
        // after this.
        Log.d("Location error", "Location error " + connectionResult.getErrorCode());
    }
}
