package crashes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small string store over the app's default SharedPreferences, for flags such as "NOT_RATE_APP".
 */
public class PreferenceStore {

    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getString(String key) {
        // Because of the empty default, a stored empty string and a missing key look the same.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs.edit().putString(key, value).apply();
    }
}
