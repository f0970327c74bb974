package crashes;

import com.google.android.gms.maps.GoogleMap;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * The navigation screen's spare camera callback: once a move ends the camera is no longer held.
 */
public class CameraCallbackListener implements GoogleMap.CancelableCallback {

    public final TrackingScreen screen;

    public CameraCallbackListener(TrackingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        // Released on finish and on cancel alike, so an interrupted move never leaves the camera
        // held.
        TrackingScreen.setCameraLocked(screen, false);
    }

    @Override
    public void onCancel() {
        TrackingScreen.setCameraLocked(screen, false);
    }
}
