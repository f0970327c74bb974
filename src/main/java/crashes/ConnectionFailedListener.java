package crashes;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * Logs why the main screen's settings client could not connect; nothing retries, so the failure is
 * visible only in the log.
 */
public class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    public final MainActivity activity;

    public ConnectionFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(MainActivity.getTag(activity), "settings client failed: " + result);
    }
}
