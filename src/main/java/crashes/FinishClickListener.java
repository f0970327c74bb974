package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * The finish button of the nearby navigation screen: offers the rate dialog or closes.
 */
public class FinishClickListener implements View.OnClickListener {

    public final TrackingScreenNearby screen;

    public FinishClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Whether the rate dialog shows or the screen closes is decided by showRateOrFinish, not
        // here.
        screen.showRateOrFinish();
    }
}
