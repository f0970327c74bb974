package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * The my-location button of the navigation screen: moves the camera back to the phone's stored
 * location.
 */
public class TrackingLocationClick implements View.OnClickListener {

    public final TrackingScreen screen;

    public TrackingLocationClick(TrackingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Uses the location LocationHelper has stored, not a fresh fix, so the camera goes where
        // the phone was last recorded.
        screen.moveCamera(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen), 18);
    }
}
