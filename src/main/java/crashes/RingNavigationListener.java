package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.RingPhoneScreen;

/**
 * Toolbar navigation (Up) of RingPhoneScreen: the same path as the back key.
 */
public class RingNavigationListener implements View.OnClickListener {

    public final RingPhoneScreen screen;

    public RingNavigationListener(RingPhoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the screen's back handling also runs for Up.
        screen.onBackPressed();
    }
}
