package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * A cancelled rate dialog only closes: the user stays on the main screen and is asked again on
 * the next back press.
 */
public class RateDismissListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;
    public final PreferenceStore store;

    public RateDismissListener(MainActivity activity, PreferenceStore store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Nothing is stored and the activity stays open, so the next back press shows the dialog
        // again.
        dialog.dismiss();
    }
}
