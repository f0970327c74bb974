/*
 * Handles a click by calling the screen's onBackPressed, so the clicked view triggers the screen's
 * own back handling.
 */
package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

public class LayoutBackClickListener implements View.OnClickListener {

    public final ScreenLayout1 screen;

    public LayoutBackClickListener(ScreenLayout1 screen) {
        this.screen = screen;

    }

    @Override
    public void onClick(View v) {
        screen.onBackPressed();
    }
}
