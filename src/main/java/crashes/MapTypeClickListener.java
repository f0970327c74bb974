package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * The map-type button of the nearby navigation screen: switches between the normal and the
 * satellite map.
 */
public class MapTypeClickListener implements View.OnClickListener {

    public final TrackingScreenNearby screen;

    public MapTypeClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click flips the type. The screen holds which type is currently shown.
        screen.toggleMapType();
    }
}
