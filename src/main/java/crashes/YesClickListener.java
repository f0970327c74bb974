package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Yes button of the delete-account question: closes the dialog and deletes the member's data.
 */
public class YesClickListener implements DialogInterface.OnClickListener {

    public final LiveLocationSharing activity;

    public YesClickListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before the member's data is deleted.
        dialog.dismiss();
        LiveLocationSharing.deleteMemberDataOf(activity);
    }
}
