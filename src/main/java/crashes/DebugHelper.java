package crashes;

import android.util.Log;

/**
 * Debug logging switch: log lines are written only while it is enabled.
 */
public final class DebugHelper {

    /**
     * volatile so a switch made on one thread is seen by logging on other threads without locking.
     */
    public static volatile boolean enabled;

    private DebugHelper() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
