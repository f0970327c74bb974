package crashes;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

/**
 * Receives the end of a screen's camera animation; the screens leave their scroll gestures off,
 * so the result is only logged.
 */
public class CameraCallback implements GoogleMap.CancelableCallback {

    public final Activity activity;

    public CameraCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // getLocalClassName gives the screen's class name relative to the package, so each
        // screen's moves log under its own tag.
        Log.d(activity.getLocalClassName(), "camera moved");
    }

    @Override
    public void onCancel() {
        Log.d(activity.getLocalClassName(), "camera move cancelled");
    }
}
