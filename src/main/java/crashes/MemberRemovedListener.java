package crashes;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.tasks.OnSuccessListener;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

/**
 * Called once the member's node is removed (account deleted): ends sharing as the stop button does,
 * signs out, forgets the stored user, closes the loading dialog and shows the signed-out layout.
 */
public class MemberRemovedListener implements OnSuccessListener<Void> {

    public final LiveLocationSharing activity;

    public MemberRemovedListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        // Follows the stop button's order: the sharing flag and its notification go first.
        activity.isSharing = false;
        activity.cancelSharingNotification();
        Auth.GoogleSignInApi.signOut(activity.signInClient);
        LocationHelper.setSignedInLives(activity, false);
        // The stored user is replaced with an empty UsersData, not removed.
        LocationHelper.setUsers(activity, new UsersData());
        Dialogs.INSTANCE.dismissDialog();
        // Runs last, after the signed-in flag is cleared, so the signed-out layout is what shows.
        LiveLocationSharing.refreshSignedInViewsOf(activity);
    }
}
