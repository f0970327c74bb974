package crashes;

import android.content.Intent;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;
import telnefen.findlostdevice.trackyourphone.screen.SplashScreen;

/**
 * Runs when the splash delay is over: opens the main screen and closes the splash screen.
 */
public class SplashDelayRunnable implements Runnable {

    public final SplashScreen screen;

    public SplashDelayRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.startActivity(new Intent(screen, MainActivity.class));
        // Finishing the splash keeps it off the back stack, so back from the main screen leaves
        // the app.
        screen.finish();
    }
}
