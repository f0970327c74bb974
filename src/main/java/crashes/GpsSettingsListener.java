package crashes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Buttons of the "GPS Required!" dialog (LiveLocationSharing, OfflinePhoneTrackingMe): Settings
 * opens the location source settings, "Rate us" the app's store page, Cancel closes the dialog.
 */
public class GpsSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public GpsSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Started without a result code, so no onActivityResult tells the dialog's owner that
            // location was turned on.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            AppHelper.rateApp(activity);
        } else {
            // Every other button, including the negative one, only dismisses.
            dialog.dismiss();
        }
    }
}
