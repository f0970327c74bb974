package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import crashes.LocationHelper;
import crashes.SmsUtils;
import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.services.LocationService;

/** Offline location sharing by SMS: the screen's checks, Start/Stop and the counter's SMS. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePhoneTrackingMeTest {

    static final String FRIEND = "+15550001234";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // GPS is on and a location is stored for every test; permissions are granted per test so
        // one test can start without them.
        gps(true);
        LocationHelper.setLatLng(app, new LatLng(12.5, 77.25));
    }

    private void gps(boolean on) {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
    }

    private OfflinePhoneTrackingMe open() {
        OfflinePhoneTrackingMe screen = Robolectric.buildActivity(OfflinePhoneTrackingMe.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The tracking button, Start or Stop. */
    private static void click(OfflinePhoneTrackingMe screen) {
        // Idling after the click lets the dialogs and notifications that Start and Stop post
        // appear before asserting.
        screen.findViewById(R.id.trackingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the whole view tree and counts only shown TextViews with exactly this text, so a
     * hidden error label does not match.
     */
    private static boolean showsText(View view, String text) {
        boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= showsText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void startSavesNumberAndIntervalNotifiesAndStopCancels() {
        grant();
        OfflinePhoneTrackingMe screen = open();
        screen.phoneNumberBox.setLabelText(FRIEND);
        // Position 2 is 300 s in the interval table; Start saves it with the number.
        screen.intervalSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen);

        assertTrue(LocationHelper.isTrackMe(app));
        assertEquals(FRIEND, LocationHelper.getNumberToSendLocation(app));
        assertEquals(300, LocationHelper.getSecToSendLocation(app));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("Sending Location to " + FRIEND,
                shadowOf(shadowOf(manager).getNotification(321)).getContentText().toString());
        AlertDialog description = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(description.getWindow().getDecorView(),
                screen.getString(R.string.offline_location_sharing_on_description)));
        // The negative button turns the description popup off for later starts.
        description.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocationHelper.isShowPopupTrackMe(app));
        assertFalse(description.isShowing());

        click(screen);
        assertFalse(LocationHelper.isTrackMe(app));
        assertNull(shadowOf(manager).getNotification(321));
        assertEquals(screen.getString(R.string.start_sharing_location),
                ((Button) screen.findViewById(R.id.trackingBtn)).getText().toString());

        // Started again so the reopened screen restores position 2 from the saved 300 s.
        click(screen);
        assertTrue(LocationHelper.isTrackMe(app));
        OfflinePhoneTrackingMe reopened = open();
        assertEquals(2, reopened.intervalSpinner.getSelectedItemPosition());
        reopened.findViewById(R.id.rateUsBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(reopened).getNextStartedActivity().getAction());
        assertEquals(FRIEND, LocationHelper.getNumberToSendLocation(app));
    }

    @Test
    public void emptyNumberShowsInvalidAndStartsNothing() {
        grant();
        OfflinePhoneTrackingMe screen = open();
        click(screen);
        // An empty number shows the error and leaves sharing off; entering a number clears the
        // error.
        assertTrue(showsText(screen.phoneNumberBox, "Invalid Phone Number"));
        assertFalse(LocationHelper.isTrackMe(app));
        screen.phoneNumberBox.setLabelText(FRIEND);
        assertFalse(showsText(screen.phoneNumberBox, "Invalid Phone Number"));
    }

    @Test
    public void missingPermissionsAreAskedThenGpsOffAsksForGps() {
        OfflinePhoneTrackingMe screen = open();
        screen.phoneNumberBox.setLabelText(FRIEND);
        click(screen);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 1 is the one the result handler resumes Start on.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION)));
        assertFalse(LocationHelper.isTrackMe(app));

        grant();
        gps(false);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granted, but with GPS off the screen asks for GPS instead of starting.
        screen.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Please turn on your GPS to get the most accurate location"));
        assertFalse(LocationHelper.isTrackMe(app));

        gps(true);
        // The same result with GPS on starts sharing directly.
        screen.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        assertTrue(LocationHelper.isTrackMe(app));
    }

    @Test
    public void spinnerPositionsMapToSecondsAndUnknownSavedValueRestoresFirst() {
        // 45 s is not in the table, so the first position is restored.
        LocationHelper.setSecToSendLocation(app, 45);
        OfflinePhoneTrackingMe screen = open();
        assertEquals(0, screen.intervalSpinner.getSelectedItemPosition());
        // Spinner position to interval in seconds.
        int[] seconds = {30, 60, 300, 600, 900, 1800, 3600};
        // Walking from the last position down makes every setSelection a real change, including
        // the final 0.
        for (int position = seconds.length - 1; position >= 0; position--) {
            screen.intervalSpinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(seconds[position], screen.intervalSeconds);
        }
        LocationHelper.setSecToSendLocation(app, 1800);
        assertEquals(5, open().intervalSpinner.getSelectedItemPosition());
    }

    @Test
    public void counterSendsTheCurrentLocationBySmsEachIntervalWhileSharingIsOn() {
        grant();
        // Clears any counter left by another test; creating the service starts a fresh one.
        LocationService.locationRunnable = null;
        Robolectric.buildService(LocationService.class).create();
        OfflinePhoneTrackingMe screen = open();
        screen.phoneNumberBox.setLabelText(FRIEND);
        click(screen);

        // Not moved 20 m since the start: nothing is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(sms().getLastSentTextMessageParams());

        // 0.0001° of latitude is about 11 m, still under 20 m, so the 60 s tick sends nothing.
        LocationHelper.setLatLng(app, new LatLng(12.5001, 77.25));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(sms().getLastSentTextMessageParams());
        LocationHelper.setLatLng(app, new LatLng(40.7, -74.0));
        // The next tick is at 90 s: nothing at 89 s, and at 90 s the new location goes out and
        // parses back to the same coordinates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(sms().getLastSentTextMessageParams());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FRIEND, sms().getLastSentTextMessageParams().getDestinationAddress());
        assertArrayEquals(new double[]{40.7, -74.0},
                SmsUtils.parseLocation(sms().getLastSentTextMessageParams().getText()), 1e-9);

        // A counter that was replaced does nothing when its tick comes.
        sms().clearLastSentTextMessageParams();
        // startCounter replaces the static runnable; the old one, run by hand after a move, must
        // send nothing.
        Runnable replaced = LocationService.locationRunnable;
        LocationService.startCounter();
        LocationHelper.setLatLng(app, new LatLng(41.7, -74.0));
        replaced.run();
        assertNull(sms().getLastSentTextMessageParams());

        // After Stop nothing is sent for 60 s, though the location has moved 1° since the last
        // SMS.
        click(screen);
        sms().clearLastSentTextMessageParams();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(sms().getLastSentTextMessageParams());
    }
}
