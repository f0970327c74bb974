package crashes;

import android.widget.CompoundButton;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

/**
 * The enable switch starts or stops offline sharing like the tracking button, then shows whether
 * sharing is on, so a start refused by the number, permission or GPS checks leaves it off.
 */
public class SharingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final OfflinePhoneTrackingMe activity;

    public SharingToggleListener(OfflinePhoneTrackingMe activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles only on a real change. The setChecked below calls this listener again, and then
        // does nothing.
        if (isChecked != activity.trackingEnabled) {
            activity.toggleSharing();
        }
        // Sets the switch to the actual state, undoing a start that was refused.
        buttonView.setChecked(activity.trackingEnabled);
    }
}
