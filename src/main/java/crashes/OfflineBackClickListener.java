/*
 * Handles a click by calling the activity's onBackPressed, so the clicked view runs the activity's
 * own back handling.
 */
package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

public class OfflineBackClickListener implements View.OnClickListener {

    public final OfflinePhoneTrackingMe activity;

    public OfflineBackClickListener(OfflinePhoneTrackingMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
