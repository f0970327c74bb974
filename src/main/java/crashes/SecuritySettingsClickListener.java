package crashes;

import android.content.Intent;
import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;

/**
 * The security-settings tile of ScreenLayout3 opens the offline sharing screen.
 */
public class SecuritySettingsClickListener implements View.OnClickListener {

    public final ScreenLayout3 screen;

    public SecuritySettingsClickListener(ScreenLayout3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The tile's screen stays open underneath, so back returns to it.
        screen.startActivity(new Intent(screen, OfflinePhoneTrackingMe.class));
    }
}
