package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * The finish button of the navigation screen: closes it.
 */
public class TrackingFinishClick implements View.OnClickListener {

    public final TrackingScreen screen;

    public TrackingFinishClick(TrackingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Closing goes through TrackingScreen.closeScreen rather than finish, so it matches its
        // other callers.
        TrackingScreen.closeScreen(screen);
    }
}
