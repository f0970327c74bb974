package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Cancel button of the "sharing started" popup: closes the popup.
 */
public class CancelClickListener implements View.OnClickListener {

    public final LiveLocationSharing activity;

    public CancelClickListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only closes the popup; nothing about the sharing is changed here.
        LiveLocationSharing.sharingDialogOf(activity).dismiss();
    }
}
