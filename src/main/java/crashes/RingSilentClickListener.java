package crashes;

import android.content.Intent;
import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.RingPhoneScreen;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

/**
 * "Ring silent phone" tile of ScreenLayout1: opens RingPhoneScreen, then shows an interstitial if
 * one is already loaded.
 */
public class RingSilentClickListener implements View.OnClickListener {

    public final ScreenLayout1 screen;

    public RingSilentClickListener(ScreenLayout1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The screen starts first, so a failed ad still leaves the user on the ring screen.
        screen.startActivity(new Intent(screen, RingPhoneScreen.class));
        // An ad that is missing or not ready may throw. It is logged and ignored.
        try {
            ScreenLayout1.showInterstitialAd(screen);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
