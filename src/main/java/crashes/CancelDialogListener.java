package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Cancel button of the delete-account question: closes the dialog, the account stays.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final LiveLocationSharing activity;

    public CancelDialogListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored: any button wired to this only closes the dialog, leaving the account
        // untouched.
        dialog.dismiss();
    }
}
