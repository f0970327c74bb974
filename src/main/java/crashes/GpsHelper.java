package crashes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks and requests, and the way to the location settings.
 */
public final class GpsHelper {

    /**
     * What the app needs: location for tracking, the phone state for the SIM check and SMS for
     * sending and receiving location messages and commands.
     */
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS};

    /**
     * Both location permissions. hasPermissions needs every entry here, so adding one here also
     * gates the location service on it.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The two SMS permissions, for asking together. hasSmsPermission checks only SEND_SMS, not
     * this whole list.
     */
    public static final String[] SMS_PERMISSIONS = {
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS};

    /**
     * Only static helpers, so no instances are made.
     */
    private GpsHelper() {
    }

    public static boolean isGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when fine location is granted.
     */
    public static boolean isLocationPermitted(Context context) {
        // Coarse location alone gives false here.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasSmsPermission(Context context) {
        // RECEIVE_SMS is not checked, so this can be true while incoming commands are still
        // blocked.
        return isGranted(context, Manifest.permission.SEND_SMS);
    }

    /**
     * True when the location service can run: both location permissions are granted.
     */
    public static boolean hasPermissions(Context context) {
        // Returns at the first missing permission, in array order.
        for (String permission : LOCATION_PERMISSIONS) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for those of the permissions that are not granted yet; the answer reaches the
     * activity's onRequestPermissionsResult with requestCode. Nothing is asked when all are held.
     */
    public static void request(Activity activity, int requestCode, String... permissions) {
        // Only missing permissions are passed on, so the system dialog never asks again for ones
        // already held.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // With nothing missing, no request is made and onRequestPermissionsResult is never called,
        // so callers must not wait for it.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Asks for the app's permissions (location, phone state, SMS) that are missing.
     */
    public static void requestPermissions(Activity activity, int requestCode) {
        request(activity, requestCode, APP_PERMISSIONS);
    }

    /**
     * Opens the system location settings so the user can turn location on; the return reaches
     * onActivityResult with requestCode.
     */
    public static void requestEnable(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            // Without an activity for the settings intent, only the stack trace is printed and
            // onActivityResult never arrives for this requestCode.
            e.printStackTrace();
        }
    }
}
