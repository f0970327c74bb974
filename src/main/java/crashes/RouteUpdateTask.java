package crashes;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;

/**
 * Keeps TrackMeScreen's route current: reads the shown number's stored history again and, when
 * points were added since the last drawing (a location SMS arrived), draws it anew, route and
 * friend or kid marker at the last point; otherwise it looks again after the shortest sharing
 * interval, as long as the screen is open.
 */
public class RouteUpdateTask implements Runnable {

    /** The shortest interval at which a phone sends its location. */
    public static final long CHECK_DELAY_MS = 30000;

    public final TrackMeScreen screen;

    public RouteUpdateTask(TrackMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Ends the loop once the screen is closing or has no map, so nothing is drawn on a dead
        // screen.
        if (screen.isFinishing() || screen.isDestroyed() || TrackMeScreen.mapOf(screen) == null) {
            return;
        }
        String number = screen.historyStore.getTrackedNumbers().get(screen.position).getNumber();
        ArrayList<LocationInfo> history = screen.historyStore.getLocationHistory(number);
        // A changed count is the only sign of new points. Changed points with the same count are
        // not redrawn.
        if (history.size() != TrackMeScreen.routePointsOf(screen).size()) {
            // drawRoute posts this task again.
            screen.drawRoute(history);
        } else {
            // Checks again in 30 s on the main looper, where the map may be touched.
            new Handler(Looper.getMainLooper()).postDelayed(this, CHECK_DELAY_MS);
        }
    }
}
