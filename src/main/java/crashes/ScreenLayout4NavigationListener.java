package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout4;

/**
 * The toolbar's up arrow of the nearby-places menu: the same path as the back key.
 */
public class ScreenLayout4NavigationListener implements View.OnClickListener {

    public final ScreenLayout4 screen;

    public ScreenLayout4NavigationListener(ScreenLayout4 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the screen's back handling also runs for the up arrow.
        screen.onBackPressed();
    }
}
