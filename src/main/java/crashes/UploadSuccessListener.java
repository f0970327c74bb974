package crashes;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs a finished location upload; a failed one gets no callback.
 */
public class UploadSuccessListener implements OnSuccessListener<Void> {

    @Override
    public void onSuccess(Void result) {
        // Tagged "LocationService" so these lines appear with that service's log output.
        Log.d("LocationService", "location uploaded");
    }
}
