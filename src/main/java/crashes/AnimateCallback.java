package crashes;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * Receives the end of the place screen's camera move; the marker is already drawn, so the
 * result is only logged.
 */
public class AnimateCallback implements GoogleMap.CancelableCallback {

    public final ViewMySpecialPlace place;

    public AnimateCallback(ViewMySpecialPlace place) {
        this.place = place;
    }

    @Override
    public void onFinish() {
        // TAG and placeName are read when the move ends, so the log names the place current at
        // that moment.
        Log.d(place.TAG, "camera moved to " + place.placeName);
    }

    @Override
    public void onCancel() {
        Log.d(place.TAG, "camera move cancelled");
    }
}
