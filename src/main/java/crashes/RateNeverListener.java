package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * Never: remembers the choice, so back leaves at once from now on, and leaves.
 */
public class RateNeverListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final PreferenceStore store;

    public RateNeverListener(MainActivity activity, PreferenceStore store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key is stored before the task closes. It lets later back presses leave at once
        // without the dialog.
        store.putString("NOT_RATE_APP", "TRUE");
        dialog.dismiss();
        activity.finishAffinity();
    }
}
