package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * The direction button of the navigation screen: opens the place picker to choose a new
 * destination.
 */
public class DirectionClick implements View.OnClickListener {

    public final TrackingScreen screen;

    public DirectionClick(TrackingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Only opens the picker; the route does not change until a place is chosen.
        TrackingScreen.openPlacesPicker(screen);
    }
}
