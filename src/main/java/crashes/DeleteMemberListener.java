package crashes;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

/**
 * Answer of the read of the member's node before deleting the account: the node is then removed.
 * A failed read closes the loading dialog and says so.
 */
public class DeleteMemberListener implements ValueEventListener {

    public final LiveLocationSharing activity;

    public DeleteMemberListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Runs for any answer, even an empty node; the snapshot's content is not read.
        LiveLocationSharing.removeMemberNodeOf(activity);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // On failure nothing is removed; the dialog is closed and the database's message is shown
        // as it is.
        Dialogs.INSTANCE.dismissDialog();
        Dialogs.INSTANCE.showToast(activity, error.getMessage());
    }
}
