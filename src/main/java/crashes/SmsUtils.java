package crashes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS, SIM and network helpers: the SIM number for the anti-theft check, the SIM-change alert,
 * location messages (written and read back), command validation and distances.
 */
public final class SmsUtils {

    /**
     * Text of the alert sent to the alert numbers when another SIM is found in the phone.
     */
    public static final String ALERT_TEXT = "Alert: the SIM card of this phone has been changed. "
            + "This message was sent from the new SIM by Find Lost Device - Track Your Phone.";

    /**
     * Start of a location message; a maps link with the coordinates follows it.
     */
    public static final String LOCATION_TEXT = "My current location: ";

    public static final String MAPS_LINK = "https://maps.google.com/maps?q=";

    /**
     * Finds the coordinates of a location message: the numbers after MAPS_LINK.
     */
    public static final Pattern LOCATION_PATTERN = Pattern.compile(
            Pattern.quote(MAPS_LINK) + "(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");

    private SmsUtils() {
    }

    /**
     * The SIM serial number, or its line number when the serial is unknown; "" when the phone
     * state may not be read or there is no SIM.
     */
    public static String getSimNumber(Context context) {
        // Checked first, so a missing permission gives "" rather than a SecurityException.
        if (!GpsHelper.isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            String number = null;
            try {
                number = manager.getSimSerialNumber();
            } catch (SecurityException e) {
                // Newer Android versions keep the serial from ordinary apps.
            }
            // An empty serial counts as missing and falls back to the line number.
            if (number == null || number.length() == 0) {
                number = manager.getLine1Number();
            }
            // Never null, so callers can compare without a null check.
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static SmsManager getSmsManager(Context context) {
        return SmsManager.getDefault();
    }

    /**
     * Sends text to number; a blank number sends nothing. True when the message was handed to
     * the SmsManager.
     */
    public static boolean sendSms(String number, String text, SmsManager smsManager) {
        // A null manager is treated like a blank number: nothing is sent.
        if (number == null || number.trim().length() == 0 || smsManager == null) {
            return false;
        }
        try {
            // No sent or delivery intents, so true means the message was handed over, not that it
            // was delivered.
            smsManager.sendTextMessage(number.trim(), null, text, null, null);
            return true;
        } catch (RuntimeException e) {
            // No SMS permission or no telephony.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the SIM-change alert to number.
     */
    public static boolean sendAlertSms(String number, SmsManager smsManager) {
        return sendSms(number, ALERT_TEXT, smsManager);
    }

    /**
     * The location message, for example "My current location: https://maps.google.com/maps?q=12.5,77.25".
     */
    public static String locationMessage(double latitude, double longitude) {
        // Double.toString writes a dot whatever the locale, e.g. 12.5 and 77.25, which
        // LOCATION_PATTERN expects.
        return LOCATION_TEXT + MAPS_LINK + latitude + "," + longitude;
    }

    /**
     * Sends the location message with the given coordinates to number.
     */
    public static boolean sendLocationSms(Context context, String number, double latitude, double longitude) {
        return sendSms(number, locationMessage(latitude, longitude), getSmsManager(context));
    }

    /**
     * Reads the coordinates of a location message: {latitude, longitude}, or null when the text
     * holds no maps link with coordinates.
     */
    public static double[] parseLocation(String message) {
        if (message == null) {
            return null;
        }
        Matcher m = LOCATION_PATTERN.matcher(message);
        // find, not matches: the link may sit anywhere in the text, and the first one is used.
        if (!m.find()) {
            return null;
        }
        // The groups hold only ASCII digits, an optional point and a leading minus, so parseDouble
        // cannot throw here.
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
    }

    /**
     * A command must hold some text other than spaces; otherwise the field shows an error and
     * false is returned.
     */
    public static boolean isValidCommand(Context context, EditText commandField) {
        // Surrounding spaces are ignored, as in matchesCommand.
        String command = commandField.getText() == null ? "" : commandField.getText().toString().trim();
        if (command.length() == 0) {
            commandField.setError("Please enter a command");
            commandField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * True when the SMS text is the given command, ignoring case and surrounding spaces.
     */
    public static boolean matchesCommand(String message, String command) {
        // A blank command never matches, so an empty setting cannot fire on an empty SMS.
        // Locale.ROOT keeps case folding the same on every device locale.
        return message != null && command != null && command.trim().length() > 0
                && message.trim().toLowerCase(Locale.ROOT).equals(command.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Distance in metres between two points.
     */
    public static float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // Location.distanceBetween writes the distance to results[0]. A length of 1 leaves out the
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    /**
     * True when a network is connected or connecting.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network gives null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Asks for the SMS permissions that SMS commands need (receiving the command, sending the
     * answer) when any is missing.
     */
    public static void init(Activity activity) {
        // Uses the same request code 2 as checkPermissions, so a result cannot be told apart by
        // its code.
        GpsHelper.request(activity, 2, GpsHelper.SMS_PERMISSIONS);
    }

    /**
     * Asks for the location permissions when any is missing.
     */
    public static void checkPermissions(Activity activity) {
        GpsHelper.request(activity, 2, GpsHelper.LOCATION_PERMISSIONS);
    }
}
