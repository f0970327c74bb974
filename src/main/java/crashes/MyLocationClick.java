package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;

/**
 * The my-location button recentres TrackMeScreen's map on this phone's stored location.
 */
public class MyLocationClick implements View.OnClickListener {

    public final TrackMeScreen screen;

    public MyLocationClick(TrackMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // currentLocation is set once the map is ready.
        if (screen.currentLocation != null) {
            // Uses the location the screen holds, at zoom 15. Nothing is read from storage here.
            screen.moveCamera(screen.currentLocation.latitude, screen.currentLocation.longitude, 15);
        }
    }
}
