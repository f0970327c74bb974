package crashes;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * Connection state of the main screen's settings client; the settings check itself answers
 * through SettingsResultCallback, so these are only logged.
 */
public class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final MainActivity activity;

    public ConnectionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(MainActivity.getTag(activity), "settings client connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // cause is the suspension reason code; nothing reconnects here, unlike the live sharing
        // screen's client.
        Log.d(MainActivity.getTag(activity), "settings client suspended: " + cause);
    }
}
