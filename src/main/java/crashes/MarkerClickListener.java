package crashes;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * A tapped sign marker carries its step's index as its tag: the camera goes to that step's
 * start. Other markers (the destination) keep the map's default behaviour.
 */
public class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final TrackingScreenNearby screen;

    public MarkerClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the default behaviour: the map centres on the marker and shows its
        // info window.
        if (!(marker.getTag() instanceof Integer)) {
            return false;
        }
        // The tag is used as an index into screen.steps, so each sign marker must carry its own
        // step's index.
        Step step = screen.steps.get((Integer) marker.getTag());
        screen.moveCameraTo(step.getStartLatitude(), step.getStartLongitude(), 18);
        // The click is consumed, so the default camera move and info window do not happen.
        return true;
    }
}
