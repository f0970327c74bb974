package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import crashes.LocationHelper;
import crashes.UsersData;
import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * Drives the live location screen: sign-in, starting and stopping sharing, the share popup, copy,
 * delete and GPS off.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationSharingTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is on unless a test turns it off.
        gps(true);
        // Clearing the instance gives each test a fresh database, so nodes from an earlier test
        // are not seen.
        FirebaseDatabase.instance = null;
        // The stored location that sharing writes; the tests expect 48.85, 2.29.
        LocationHelper.setLatLng(app, new LatLng(48.85, 2.29));
    }

    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private LiveLocationSharing open() {
        LiveLocationSharing screen = Robolectric.buildActivity(LiveLocationSharing.class).setup().get();
        // Idling runs work posted during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private LiveLocationSharing openSignedIn() {
        UsersData user = new UsersData();
        user.setEmail("john.doe@gmail.com");
        LocationHelper.setUsers(app, user);
        // Both the stored user and the flag are needed; a user alone still shows the signed-out
        // layout.
        LocationHelper.setSignedInLives(app, true);
        return open();
    }

    private static Object node(String path) {
        return FirebaseDatabase.getInstance().read(path);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The profile picture once Glide has shown the photo, or still the placeholder after 2 s. */
    private static ImageView picture(Activity screen) throws InterruptedException {
        ImageView picture = screen.findViewById(R.id.dpIV);
        // Up to 200 polls of 10 ms, about 2 s, while the placeholder is shown. The looper is idled
        // each time so Glide can deliver its result on the main thread.
        for (int i = 0; i < 200 && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.user; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picture;
    }

    @Test
    public void signInStoresUserWritesDetailsAndShowsTrackingIdOrSaysNoInternet() throws Exception {
        LiveLocationSharing screen = open();
        assertTrue(shown(screen, R.id.laySignedOut));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, sign-in stops at a toast and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals("no internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        shadowOf(cm).setActiveNetworkInfo(network);
        screen.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInAccount.putInResult(
                new Intent(), "john.doe@gmail.com", "John Doe", Uri.parse("https://x.example/me.png")));

        assertEquals("John Doe", LocationHelper.getUsers(app).getName());
        assertTrue(LocationHelper.isSignedInLives(app));
        // The member key is the part of the email before '@' with only letters and digits kept.
        Map<?, ?> details = (Map<?, ?>) node("Members/johndoe/details");
        assertEquals("john.doe@gmail.com", details.get("email"));
        assertEquals("https://x.example/me.png", details.get("photoUrl"));
        assertTrue(shown(screen, R.id.laySignedIn));
        assertEquals("johndoe", ((TextView) screen.findViewById(R.id.usernameTv)).getText().toString());
        // The https photo does not load in this test, so the placeholder is still there after the
        // wait.
        assertEquals(R.drawable.user, shadowOf(picture(screen).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedInPictureIsTheAccountPhotoOnceRead() throws Exception {
        // A 96x96 red image in a temp file. A red centre pixel (48, 48) proves the photo replaced
        // the placeholder.
        Bitmap red = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LiveLocationSharing screen = open();
        screen.findViewById(R.id.sign_in_button).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                GoogleSignInAccount.putInResult(new Intent(), "john.doe@gmail.com", "John Doe", Uri.fromFile(photo)));
        Bitmap shown = ((BitmapDrawable) picture(screen).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(48, 48));
    }

    @Test
    public void startSharingWritesLocationNotifiesAndShowsPopupUntilNeverShow() {
        LiveLocationSharing screen = openSignedIn();
        Button tracking = screen.findViewById(R.id.trackingBtn);
        // The first click starts sharing: the location is written, the flag is set, notification
        // 123 is posted and the popup is shown.
        tracking.performClick();

        Map<?, ?> location = (Map<?, ?>) node("Members/johndoe/location");
        assertEquals(48.85, ((Number) location.get("latitude")).doubleValue(), 1e-9);
        assertEquals(2.29, ((Number) location.get("longitude")).doubleValue(), 1e-9);
        assertTrue(LocationHelper.isLiveTrackMe(app));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(123));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        // "Never show" closes the popup and clears the share flag. The next stop and start then
        // shows no popup, so only one dialog is ever shown.
        popup.findViewById(R.id.neverShow).performClick();
        assertFalse(popup.isShowing());
        assertFalse(LocationHelper.isShareApp(app));
        tracking.performClick();
        tracking.performClick();
        assertEquals("Location Sharing started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void popupShareSendsTrackingIdAndCancelCloses() {
        LiveLocationSharing screen = openSignedIn();
        screen.findViewById(R.id.trackingBtn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.shareBtn).performClick();
        assertFalse(popup.isShowing());
        // The chooser wraps the send intent, whose text starts with the tracking id message.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Tracking ID is:\njohndoe\n"));

        // Cancel closes the popup but leaves the share flag set, so the popup keeps appearing
        // later.
        screen.showSharingStartedPopup(screen);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancel_action).performClick();
        assertFalse(again.isShowing());
        assertTrue(LocationHelper.isShareApp(app));
    }

    @Test
    public void stopSharingTurnsItOffRemovesNotificationAndSaysSo() {
        LiveLocationSharing screen = openSignedIn();
        screen.findViewById(R.id.trackingBtn).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Stopping works even with GPS off.
        gps(false);
        screen.findViewById(R.id.trackingBtn).performClick();

        assertFalse(LocationHelper.isLiveTrackMe(app));
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(123));
        assertEquals("Location Sharing turned off", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.start_sharing_location),
                ((Button) screen.findViewById(R.id.trackingBtn)).getText().toString());
    }

    @Test
    public void eachCounterTickUploadsTheCurrentLocation() {
        // Each 30 s of main-looper time should upload the stored location once. Changing it
        // between ticks shows the newest value is sent, not the one from the start.
        Robolectric.buildService(LocationService.class).create();
        LiveLocationSharing screen = openSignedIn();
        screen.findViewById(R.id.trackingBtn).performClick();

        LocationHelper.setLatLng(app, new LatLng(51.5, -0.12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Map<?, ?> location = (Map<?, ?>) node("Members/johndoe/location");
        assertEquals(51.5, ((Number) location.get("latitude")).doubleValue(), 1e-9);

        LocationHelper.setLatLng(app, new LatLng(40.7, -74.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        location = (Map<?, ?>) node("Members/johndoe/location");
        assertEquals(40.7, ((Number) location.get("latitude")).doubleValue(), 1e-9);
    }

    @Test
    public void copyPutsTrackingIdOnClipboardAndShareSendsItWhileSharingGoesOn() {
        LiveLocationSharing screen = openSignedIn();
        screen.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("johndoe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.trackingBtn).performClick();
        // Sharing the id does not stop location sharing.
        screen.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("johndoe"));
        assertTrue(LocationHelper.isLiveTrackMe(app));
    }

    @Test
    public void deleteAsksThenRemovesMemberNodeAndSignsOut() {
        LiveLocationSharing screen = openSignedIn();
        screen.findViewById(R.id.trackingBtn).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        assertNotNull(node("Members/johndoe"));

        screen.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(node("Members/johndoe"));

        screen.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the removal finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(node("Members/johndoe"));
        assertFalse(LocationHelper.isSignedInLives(app));
        assertTrue(shown(screen, R.id.laySignedOut));
        // Sharing is off in both the screen field and the stored flag.
        assertFalse(screen.isSharing || LocationHelper.isLiveTrackMe(app));
    }

    @Test
    public void memberIdIsTheEmailPartBeforeTheAtWithOnlyLettersAndDigits() {
        UsersData user = new UsersData();
        // Underscore and dot are dropped and the domain ignored, giving "janedoex".
        user.setEmail("jane_doe.x@example.org");
        LocationHelper.setUsers(app, user);
        LocationHelper.setSignedInLives(app, true);
        LiveLocationSharing screen = open();
        assertEquals("janedoex", screen.trackingId);
        screen.findViewById(R.id.trackingBtn).performClick();
        assertNotNull(node("Members/janedoex/location"));
    }

    @Test
    public void signedInNeedsTheFlagAndStateSurvivesReopening() {
        UsersData user = new UsersData();
        user.setEmail("john.doe@gmail.com");
        LocationHelper.setUsers(app, user);
        assertTrue(shown(open(), R.id.laySignedOut));

        LocationHelper.setSignedInLives(app, true);
        // With the live flag stored, a reopened screen shows sharing as on and offers the stop
        // label.
        LocationHelper.setLiveTrackMe(app, true);
        LiveLocationSharing screen = open();
        assertTrue(shown(screen, R.id.laySignedIn));
        assertTrue(screen.isSharing);
        assertEquals(screen.getString(R.string.stop_sharing_location),
                ((Button) screen.findViewById(R.id.trackingBtn)).getText().toString());
    }

    @Test
    public void gpsOffAsksToTurnItOnAndStartsNothing() {
        gps(false);
        LiveLocationSharing screen = openSignedIn();
        // With GPS off, opening the screen asks for the location settings and waits for a result.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // A tracking click with GPS off writes nothing and sets no flag. Its dialog's positive
        // button opens the location settings instead.
        screen.findViewById(R.id.trackingBtn).performClick();
        assertFalse(LocationHelper.isLiveTrackMe(app));
        assertNull(node("Members/johndoe/location"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());

        // Coming back from the settings starts the location service.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(LocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
