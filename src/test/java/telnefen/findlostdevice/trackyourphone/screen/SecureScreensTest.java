package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import crashes.AppLinks;
import crashes.GpsHelper;
import crashes.LocationHelper;
import crashes.PhoneSettings;
import crashes.SavedSettings;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;

/** "Secure your phone": its menu screens, the ring command screen and the SIM-change alert. */
@RunWith(RobolectricTestRunner.class)
public class SecureScreensTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SmsManager shadow is shared between tests. Clearing it lets the SIM alert test
        // assert that no message went out.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Clicks the view and returns the class of the activity it started. If nothing started, this
     * throws instead of returning.
     */
    static String opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void secureYourPhoneOpensItsScreensAndSharesFromItsMenu() {
        ScreenLayout1 screen = Robolectric.buildActivity(ScreenLayout1.class).setup().get();
        assertEquals(GetPhoneLocationScreen.class.getName(), opened(screen, R.id.getlostphone));
        assertEquals(RingPhoneScreen.class.getName(), opened(screen, R.id.ringSilentPhone));
        assertEquals(TheftSecurity.class.getName(), opened(screen, R.id.antiTheftSecurity));

        shadowOf(screen).clickMenuItem(R.id.action_tell);
        // The shared text is SHARE_TEXT with RATE_LINK appended directly, with no separator added
        // here.
        assertEquals(AppLinks.SHARE_TEXT + AppLinks.RATE_LINK,
                shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(screen).clickMenuItem(R.id.action_more);
        assertEquals(AppLinks.MORE_APPS_LINK, shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(screen).clickMenuItem(R.id.action_rate);
        assertEquals(AppLinks.RATE_LINK, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void ringScreenRefusesEmptyCommandThenSavesCommandAndSwitch() {
        RingPhoneScreen screen = Robolectric.buildActivity(RingPhoneScreen.class).setup().get();
        EditText command = screen.findViewById(R.id.commandEt);
        // A blank command is refused: nothing is stored and the field shows an error.
        command.setText("   ");
        screen.findViewById(R.id.saveBtn).performClick();
        assertNull(LocationHelper.getRingPhone(app));
        assertNotNull(command.getError());

        command.setText("ring me");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        // With a real command the switch state is stored with it, and saving closes the screen.
        screen.findViewById(R.id.saveBtn).performClick();
        PhoneSettings saved = LocationHelper.getRingPhone(app);
        assertEquals("ring me", saved.getCommand());
        assertTrue(saved.isEnabled());
        assertTrue(screen.isFinishing());

        // Help still opens a dialog with the ring help image after the screen has started
        // finishing.
        screen.findViewById(R.id.helpBtn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(R.drawable.ringphone_help,
                shadowOf(((ImageView) help.findViewById(R.id.helpImageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theftSecurityShowsEachFeatureStateAndOpensIt() {
        // Only ring is enabled, so its circle is green. Location was never set and shows the
        // disabled circle.
        PhoneSettings ring = new PhoneSettings();
        ring.setEnabled(true);
        LocationHelper.setRingPhone(app, ring);
        TheftSecurity screen = Robolectric.buildActivity(TheftSecurity.class).setup().get();

        assertEquals(R.drawable.circle_green, shadowOf(screen.ringPhoneImage.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circlebg_disable, shadowOf(screen.locationImage.getBackground()).getCreatedFromResId());
        assertEquals(AntitheftScreen.class.getName(), opened(screen, R.id.antiTheftSecurityLayout));
        assertEquals(GetPhoneLocationScreen.class.getName(), opened(screen, R.id.getPhoneLoctionLayout));
        assertEquals(GetStolenPhoneDetailsScreen.class.getName(), opened(screen, R.id.lockPhoneLayout));
        assertEquals(RingPhoneScreen.class.getName(), opened(screen, R.id.ringPhoneLayout));
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedPermissionsAreAskedAgainOrSentToTheAppSettings() {
        // Granted at start, so the screen's own request is not pending when the dialog asks again.
        shadowOf(app).grantPermissions(GpsHelper.APP_PERMISSIONS);
        TheftSecurity screen = Robolectric.buildActivity(TheftSecurity.class).setup().get();
        // The denial is set only after setup, so only the result handler sees it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Request code 3 is the code the re-request is expected to reuse. With no rationale flag
        // the denial counts as final, so OK opens this app's details page in Settings.
        screen.onRequestPermissionsResult(3, asked, denied);
        clickOk();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Once a rationale may be shown, OK asks again through the system request dialog with the
        // same code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        screen.onRequestPermissionsResult(3, asked, denied);
        clickOk();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void antiTheftSavesSimAndAlertNumbersAndAlertsOnAnotherSim() {
        // READ_PHONE_STATE is granted so the screen can read the SIM serial, which it stores as
        // the saved number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimSerialNumber("SIM-A");
        AntitheftScreen screen = Robolectric.buildActivity(AntitheftScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.alertNumber1Et)).setText("+15550001111");
        ((EditText) screen.findViewById(R.id.alertNumber2Et)).setText("+15550002222");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        screen.findViewById(R.id.saveBtn).performClick();

        SavedSettings saved = LocationHelper.getAntiTheftModel(app);
        assertEquals("SIM-A", saved.getSavedNumber());
        assertEquals("+15550001111", saved.getAlertNumber1());
        assertTrue(saved.isEnabled());

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // MainActivity is only built, not set up. showMatchResult is called directly with the
        // application.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.showMatchResult(app);
        // The current SIM matches the saved one, so no alert is sent.
        assertNull(sms.getLastSentTextMessageParams());

        // A different serial triggers the alert, and the last message goes to alert number 2 with
        // ALERT_TEXT.
        shadowOf(telephony).setSimSerialNumber("SIM-B");
        main.showMatchResult(app);
        assertEquals("+15550002222", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(SmsUtils.ALERT_TEXT, sms.getLastSentTextMessageParams().getText());
    }
}
