package crashes;

import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * End of the camera move that follows the car: the car marker's own 3-second move starts from
 * there (the animator reposts itself until it is done).
 */
public class AnimationCallback implements GoogleMap.CancelableCallback {

    public final TrackingScreen.MarkerAnimator animator;

    public AnimationCallback(TrackingScreen.MarkerAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onFinish() {
        // The marker's 3 seconds are timed from the end of the camera move, not its start, so they
        // are not cut short.
        animator.startTime = SystemClock.uptimeMillis();
        animator.animating = true;
        animator.run();
    }

    @Override
    public void onCancel() {
        // run is not called, so a cancelled camera move leaves the marker where it is.
        animator.animating = false;
    }
}
