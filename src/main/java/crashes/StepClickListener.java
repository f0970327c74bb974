package crashes;

import android.view.View;
import android.widget.AdapterView;

import telnefen.findlostdevice.trackyourphone.screen.TrackingScreenNearby;

/**
 * A tapped row of the steps list: hides the list and moves the camera to that step's start.
 */
public class StepClickListener implements AdapterView.OnItemClickListener {

    public final TrackingScreenNearby screen;

    public StepClickListener(TrackingScreenNearby screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes screen.steps directly, so the adapter must show this same list in the
        // same order.
        Step step = screen.steps.get(position);
        screen.stepsLayout.setVisibility(View.GONE);
        // 18 is a close zoom on the step's start.
        screen.moveCameraTo(step.getStartLatitude(), step.getStartLongitude(), 18);
    }
}
