package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

/**
 * Buttons of the offline sharing description: OK only closes it, "never show again" also stops it
 * from being shown on later starts.
 */
public class LocationNoticeListener implements DialogInterface.OnClickListener {

    public final OfflinePhoneTrackingMe activity;

    public LocationNoticeListener(OfflinePhoneTrackingMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button stores the opt-out. Every button then closes the dialog.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            LocationHelper.setShowPopupTrackMe(activity, false);
        }
        dialog.dismiss();
    }
}
