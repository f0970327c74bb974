package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * The my-location button of the nearby navigation screen: moves the camera back to the phone's
 * stored location.
 */
public class MyLocationClickListener implements View.OnClickListener {

    public final TrackingScreenNearby screen;

    public MyLocationClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Reads the stored location on every click, so it uses the latest saved position, at the
        // same zoom 18 as the step markers.
        screen.moveCameraTo(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen), 18);
    }
}
