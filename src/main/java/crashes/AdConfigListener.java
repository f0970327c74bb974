package crashes;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import telnefen.findlostdevice.trackyourphone.screen.SplashScreen;

/**
 * Reads the ad switches of the database node "LostDevice_AdClass" into the application's config.
 */
public class AdConfigListener implements ValueEventListener {

    public final SplashScreen screen;

    public AdConfigListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Null when the node is absent; the switches then keep their current values, all off at
        // first.
        AppConfig config = snapshot.getValue(AppConfig.class);
        if (config != null) {
            try {
                // A failed reflective copy is only logged, and switches copied before the failure
                // stay changed.
                SplashScreen.getApp(screen).adConfig.update(config);
            } catch (IllegalAccessException e) {
                Log.e("AdConfigListener", "config not read", e);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.e("AdConfigListener", "config not read: " + error);
    }
}
