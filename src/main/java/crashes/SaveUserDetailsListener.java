package crashes;

import com.google.android.gms.tasks.OnSuccessListener;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Called once the signed-in user's details are written to the member's node: the user is now
 * signed in, and the screen shows the signed-in layout.
 */
public class SaveUserDetailsListener implements OnSuccessListener<Void> {

    public final LiveLocationSharing activity;

    public SaveUserDetailsListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        // The user is marked signed in only after the write succeeded. A failed write leaves the
        // flag unchanged.
        LocationHelper.setSignedInLives(activity, true);
        LiveLocationSharing.refreshSignedInViewsOf(activity);
    }
}
