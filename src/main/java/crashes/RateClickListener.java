package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * The buttons of the rate dialog shown on finishing navigation: "Rate" opens the store page and
 * "Never Show this" stops the dialog for good; every button then closes the screen.
 */
public class RateClickListener implements DialogInterface.OnClickListener {

    public final TrackingScreenNearby screen;

    public RateClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppHelper.rateApp(screen);
        }
        // Rate and the neutral button turn the dialog off for good. The negative button leaves it
        // on, so the dialog shows again next time.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            LocationHelper.setShowRateUs(screen, false);
        }
        // The screen closes after every button.
        dialog.dismiss();
        screen.finish();
    }
}
