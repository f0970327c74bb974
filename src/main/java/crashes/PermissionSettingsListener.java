package crashes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Buttons of a permissions dialog once the system no longer asks (TheftSecurity,
 * OfflinePhoneTrackingMe): OK opens the app's details settings, the privacy policy button opens
 * it, Cancel closes the dialog.
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public PermissionSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // This page is used because the system no longer shows the permission prompt, so the
            // user has to grant access in settings.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI with this app's name picks which app's details page opens.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_POLICY_LINK)));
        }
        // Closes on every button. Permissions changed in settings are only noticed at the app's
        // next check.
        dialog.dismiss();
    }
}
