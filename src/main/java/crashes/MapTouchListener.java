package crashes;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;
import telnefen.findlostdevice.trackyourphone.utils.CustomSupportMapFragment;

/**
 * A touch on the main screen's map keeps the surrounding ScrollView from taking the gesture.
 */
public class MapTouchListener implements CustomSupportMapFragment.OnTouchListener {

    public final MainActivity activity;

    public MapTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch() {
        // Stops the ScrollView and its parents from intercepting the rest of this gesture, so a
        // drag pans the map. The flag resets when the gesture ends.
        activity.mapScrollView.requestDisallowInterceptTouchEvent(true);
    }
}
