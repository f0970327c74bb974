package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * The steps button: shows or hides the list of steps, turning its arrow to match.
 */
public class StepsClickListener implements View.OnClickListener {

    public final TrackingScreenNearby screen;

    public StepsClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the tap shows the
        // list.
        boolean show = screen.stepsLayout.getVisibility() != View.VISIBLE;
        screen.stepsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Rotation 90 marks the list open and 0 closed.
        screen.stepsButton.setRotation(show ? 90 : 0);
    }
}
