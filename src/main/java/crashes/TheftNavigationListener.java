package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TheftSecurity;

/**
 * Toolbar navigation (Up) of TheftSecurity: the same path as the back key.
 */
public class TheftNavigationListener implements View.OnClickListener {

    public final TheftSecurity screen;

    public TheftNavigationListener(TheftSecurity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Up goes through onBackPressed, so whatever TheftSecurity does on the back key also
        // happens here.
        screen.onBackPressed();
    }
}
