package crashes;

import com.google.android.gms.maps.GoogleMap;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * End of the navigation screen's moveCamera: scroll gestures come back on, and once the car
 * marker exists it is sent after the current location when that has moved away from it.
 */
public class NavigationCameraCallback implements GoogleMap.CancelableCallback {

    public final TrackingScreen screen;

    public NavigationCameraCallback(TrackingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        // Scroll gestures come back on both finish and cancel, so an interrupted camera move never
        // leaves the map locked.
        TrackingScreen.mapOf(screen).getUiSettings().setScrollGesturesEnabled(true);
        // Before the car marker exists there is nothing to compare against, so the off-route check
        // is skipped.
        if (TrackingScreen.markerOf(screen) != null) {
            screen.checkOffRoute();
        }
    }

    @Override
    public void onCancel() {
        TrackingScreen.mapOf(screen).getUiSettings().setScrollGesturesEnabled(true);
    }
}
