package crashes;

import android.content.Intent;
import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.GetPhoneLocationScreen;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

/**
 * "Get lost phone" tile of ScreenLayout1: opens GetPhoneLocationScreen (the SMS command that
 * answers with the phone's location), then shows an interstitial if one is already loaded.
 */
public class GetLostPhoneClickListener implements View.OnClickListener {

    public final ScreenLayout1 screen;

    public GetLostPhoneClickListener(ScreenLayout1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.startActivity(new Intent(screen, GetPhoneLocationScreen.class));
        // The screen is started first, so it opens even when the ad throws; either exception
        // caught here is only printed.
        try {
            ScreenLayout1.showInterstitialAd(screen);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
