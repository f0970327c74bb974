package crashes;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

/**
 * Permission dialog of OfflinePhoneTrackingMe while the system still asks: the same buttons as
 * the main screen's (OK requests the permissions again with request code 1, the privacy policy
 * button opens it, Cancel closes the dialog).
 */
public class PermissionRequestListener extends NormalRetryListener {

    /**
     * Adds no behaviour. It only limits the constructor to OfflinePhoneTrackingMe, and request
     * code 1 is kept.
     */
    public PermissionRequestListener(OfflinePhoneTrackingMe activity) {
        super(activity);
    }
}
