package crashes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import telnefen.findlostdevice.trackyourphone.screen.TheftSecurity;

/**
 * Buttons of TheftSecurity's permissions dialog while the system still asks: OK asks again (request
 * code 3, as in findViews), the privacy policy button opens it, Cancel closes the dialog.
 */
public class PermissionRetryListener implements DialogInterface.OnClickListener {

    public final TheftSecurity screen;

    public PermissionRetryListener(TheftSecurity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Request code 3 must match the code TheftSecurity's onRequestPermissionsResult
            // handles, the same one findViews uses.
            GpsHelper.requestPermissions(screen, 3);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_POLICY_LINK)));
        }
        // Closes on every button, including after the retry and the privacy policy link.
        dialog.dismiss();
    }
}
