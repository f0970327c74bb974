package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;

/**
 * Toolbar navigation of ScreenLayout3: the same path as the back key.
 */
public class ScreenLayout3NavigationListener implements View.OnClickListener {

    public final ScreenLayout3 screen;

    public ScreenLayout3NavigationListener(ScreenLayout3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the screen's back handling also runs for the toolbar
        // arrow.
        screen.onBackPressed();
    }
}
