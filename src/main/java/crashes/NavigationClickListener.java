package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;

/**
 * Toolbar navigation (up) click: the same path as the back key.
 */
public class NavigationClickListener implements View.OnClickListener {

    public final LiveLocationSharing activity;

    public NavigationClickListener(LiveLocationSharing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the toolbar's up button and the back key share one exit
        // path.
        activity.onBackPressed();
    }
}
