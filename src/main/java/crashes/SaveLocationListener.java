package crashes;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Called once the location is written to the member's node.
 */
public class SaveLocationListener implements OnSuccessListener<Void> {

    public final LiveLocationSharing activity;

    public SaveLocationListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        // Only success is logged. A failed write reaches no callback here, so the screen shows
        // nothing.
        Log.d(activity.TAG, "Location saved");
    }
}
