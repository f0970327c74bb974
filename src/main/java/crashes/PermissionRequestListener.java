package crashes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

/**
 * Permission dialog of OfflinePhoneTrackingMe while the system still asks: OK requests the SMS and
 * location permissions again (request code 1, answered in onRequestPermissionsResult), the privacy
 * policy button opens it, Cancel closes the dialog.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final OfflinePhoneTrackingMe activity;

    public PermissionRequestListener(OfflinePhoneTrackingMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            GpsHelper.requestPermissions(activity, 1);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_POLICY_LINK)));
        }
        dialog.dismiss();
    }
}
