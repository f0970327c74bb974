package crashes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the permissions dialog while the system still asks: OK asks again, the privacy
 * policy button opens it, Cancel closes the dialog.
 */
public class NormalRetryListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public NormalRetryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Request code 1 must match what the activity's onRequestPermissionsResult handles.
            // Only missing permissions are asked.
            GpsHelper.requestPermissions(activity, 1);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_POLICY_LINK)));
        }
        // Every button ends by closing the dialog, including OK and the privacy policy button.
        dialog.dismiss();
    }
}
