package crashes;

import android.content.Intent;
import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TheftSecurity;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

/**
 * Anti-theft tile of ScreenLayout1: opens TheftSecurity, then shows an interstitial if one is
 * already loaded.
 */
public class AntiTheftClickListener implements View.OnClickListener {

    public final ScreenLayout1 screen;

    public AntiTheftClickListener(ScreenLayout1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.startActivity(new Intent(screen, TheftSecurity.class));
        // The ad comes after the screen is started, and its failures are only printed, so a
        // missing or unready ad never keeps TheftSecurity from opening.
        try {
            ScreenLayout1.showInterstitialAd(screen);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
