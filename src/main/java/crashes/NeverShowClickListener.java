package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * "Never show again" of the "sharing started" popup: stores the choice and closes the popup; later
 * starts only show a toast.
 */
public class NeverShowClickListener implements View.OnClickListener {

    public final LiveLocationSharing activity;

    public NeverShowClickListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The opt-out is stored first, and only then is the popup closed.
        LocationHelper.clearShareApp(activity);
        LiveLocationSharing.sharingDialogOf(activity).dismiss();
    }
}
