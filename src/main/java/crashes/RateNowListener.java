package crashes;

import android.content.DialogInterface;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * Rate now: opens the store page and never asks again.
 */
public class RateNowListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final PreferenceStore store;

    public RateNowListener(MainActivity activity, PreferenceStore store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike Later and Never, this does not finish the activity, so the user stays in the app.
        AppHelper.markAppRated(activity);
        dialog.dismiss();
    }
}
