package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * Later: leaves the app now and asks again next time.
 */
public class RateLaterListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final PreferenceStore store;

    public RateLaterListener(MainActivity activity, PreferenceStore store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Nothing is stored, so the dialog returns next time. finishAffinity closes the whole
        // task, not just this screen.
        activity.finishAffinity();
    }
}
