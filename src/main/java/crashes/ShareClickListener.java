package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Share button of the "sharing started" popup: closes the popup and shares the tracking id text.
 */
public class ShareClickListener implements View.OnClickListener {

    public final LiveLocationSharing activity;

    public ShareClickListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before sharing starts, so it is gone when the user returns.
        LiveLocationSharing.sharingDialogOf(activity).dismiss();
        // The store link is built from the installed package name.
        LiveLocationSharing.shareManagerOf(activity).shareText("My Tracking ID is:\n"
                + activity.trackingId
                + "\n\nTrack my location with this id in GPS Phone Tracker App\nhttps://play.google.com/store/apps/details?id="
                + activity.getPackageName());
    }
}
