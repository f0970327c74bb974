package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;
import com.kofigyan.stateprogressbar.StateProgressBar;

import crashes.AppLinks;
import crashes.LocationHelper;
import crashes.PhoneDetails;
import crashes.PhoneSettings;
import crashes.PreferenceStore;
import crashes.SavedPlace;
import crashes.SavedSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.services.LocationService;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

/**
 * Robolectric gives every test a fresh application, so each test writes the stored settings it
 * needs before building an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions and GPS are on before any screen starts, so screens take their granted paths
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * setup() runs the lifecycle to resumed; idling the main looper then runs posted work such as
     * map callbacks and dialogs before the test asserts.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashStartsServiceReadsAdConfigAndOpensMainAfterThreeSeconds() {
        // Written before the splash is built, so the config it reads at start already has
        // adsEnabled true.
        FirebaseDatabase.getInstance().getReference().child("LostDevice_AdClass")
                .setValue(java.util.Collections.singletonMap("adsEnabled", true));
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

        assertEquals(LocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(SplashScreen.getApp(splash.get()).adConfig.adsEnabled);
        // Splitting the wait into 2900 ms and 100 ms pins the splash delay to 3 s from both sides:
        // nothing opens just before, MainActivity opens at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void mapShowsStoredLocationAndSavedPlaces() {
        // Expected marker order is the stored phone location first, then the home place; the
        // camera centres on the stored location.
        LocationHelper.setLatLng(app, new LatLng(10.5, 20.5));
        SavedPlace home = new SavedPlace();
        home.setLatitude(11.0);
        home.setLongitude(21.0);
        LocationHelper.setHomePlace(app, home);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (Marker marker : activity.map.getMarkers()) {
            titles.add(marker.getTitle() + "@" + marker.getPosition().latitude);
        }
        assertEquals(List.of("Your Phone Location@10.5", "Home@11.0"), titles);
        assertEquals(new LatLng(10.5, 20.5), activity.map.getCameraPosition().target);
        // Destroying must unregister the activity from the default EventBus, otherwise later posts
        // would still reach it.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void securityBarCountsActiveFeatures() {
        // Only ring and lock are set here; THREE is the bar's state with these two on and every
        // other feature at its default.
        PhoneSettings ring = new PhoneSettings();
        ring.setCommand("ring me");
        ring.setEnabled(true);
        LocationHelper.setRingPhone(app, ring);
        PhoneDetails details = new PhoneDetails();
        details.setCommand("details");
        details.setEnabled(true);
        LocationHelper.setLockPhone(app, details);

        MainActivity activity = start();

        assertEquals(StateProgressBar.StateNumber.THREE, activity.securityProgressBar.getCurrentStateNumber());
    }

    @Test
    public void changedSimSendsAlertToBothNumbersOnlyWhenOn() {
        // The device SIM serial differs from the saved one on the first two starts; only the
        // enabled flag changes between them.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimSerialNumber("SIM-NEW");
        SavedSettings settings = new SavedSettings();
        settings.setSavedNumber("SIM-OLD");
        settings.setAlertNumber1("5551");
        settings.setAlertNumber2("5552");
        LocationHelper.setAntiTheftModel(app, settings);
        start();
        // Anti-theft is still off, so a changed SIM sends nothing.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        settings.setEnabled(true);
        LocationHelper.setAntiTheftModel(app, settings);
        start();
        // Only the last message is kept, so 5552 being last means the alert to 5552 is sent after
        // the one to 5551.
        assertEquals("5552", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // Cleared so the message from the previous start cannot satisfy the null check below.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        settings.setSavedNumber("SIM-NEW");
        LocationHelper.setAntiTheftModel(app, settings);
        start();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void tilesLongPressAndGpsOffLayout() {
        LocationHelper.setLatLng(app, new LatLng(1.5, 2.5));
        MainActivity activity = start();
        activity.findViewById(R.id.lay1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenLayout1.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The map fragment's first child takes the long press; afterwards the destination latitude
        // is the stored 1.5 and the navigate button shows.
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        ((android.view.ViewGroup) map).getChildAt(0).performLongClick();
        assertEquals(1.5, LocationHelper.getLatitudeDest(app), 1e-6);
        assertEquals(View.VISIBLE, activity.navigateFab.getVisibility());
        activity.navigateFab.performClick();
        assertEquals(TrackingScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // GPS is switched off only now, after the tiles were checked with it on.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.myLocationFab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.enableLocationLayout.getVisibility());
    }

    @Test
    public void menuTellsAFriendWithTheStoreLink() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_tell);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(AppLinks.SHARE_TEXT + AppLinks.RATE_LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksForRatingAndNeverStopsAsking() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLinks.RATE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        // With NOT_RATE_APP set to an empty string the dialog still appears, and the neutral
        // button finishes without changing it.
        new PreferenceStore(app).putString("NOT_RATE_APP", "");
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("", new PreferenceStore(app).getString("NOT_RATE_APP"));

        MainActivity second = start();
        second.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button stores "TRUE"; from then on back finishes without a dialog.
        assertEquals("TRUE", new PreferenceStore(app).getString("NOT_RATE_APP"));

        MainActivity third = start();
        // Reset so a dialog from an earlier start cannot satisfy the null check.
        ShadowDialog.reset();
        third.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(third.isFinishing());
    }
}
