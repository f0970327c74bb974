package crashes;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Answer of the location settings check: when location is off it opens the dialog that turns it
 * on, with request code 199, which the screens' onActivityResult handles.
 */
public class SettingsResultCallback implements ResultCallback<LocationSettingsResult> {

    public final Activity activity;

    public SettingsResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        // Only RESOLUTION_REQUIRED can be fixed by the user. Every other status code is left
        // alone.
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // 199 must match the code the screens check in onActivityResult.
                status.startResolutionForResult(activity, 199);
            } catch (IntentSender.SendIntentException e) {
                // If the dialog cannot start, location stays off and nothing is shown.
                e.printStackTrace();
            }
        }
    }
}
