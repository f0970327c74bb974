package telnefen.findlostdevice.trackyourphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

import crashes.DatabaseHelper;
import crashes.LocationHelper;
import crashes.SmsUtils;

import com.google.android.gms.maps.model.LatLng;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.GetPhoneLocationScreen;
import telnefen.findlostdevice.trackyourphone.screen.GetStolenPhoneDetailsScreen;
import telnefen.findlostdevice.trackyourphone.screen.MainActivity;
import telnefen.findlostdevice.trackyourphone.screen.RingPhoneScreen;
import telnefen.findlostdevice.trackyourphone.screen.StopAlarmScreen;

/** SMS commands end to end: set up on the screens, SMS in through SmsReceiver, answers read from SmsManager. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /**
     * An international number. Its "+" is dropped when the sender is encoded.
     */
    static final String FRIEND = "+15550001234";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every media source reports 1000 ms and no preparation delay, so players can start at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clears the shared SmsManager shadow so the "nothing sent" checks hold.
        smsManager().clearLastSentTextMessageParams();
    }

    /** Saves a command and the switch the way a user does: type, switch, Save. */
    static void saveCommand(Class<? extends Activity> screen, String command, boolean on) {
        // Each call builds a fresh screen, so the last save for a screen decides the stored
        // command.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.commandEt)).setText(command);
        ((SwitchCompat) activity.findViewById(R.id.enableSw)).setChecked(on);
        activity.findViewById(R.id.saveBtn).performClick();
    }

    /** An SMS-DELIVER PDU (UCS-2 text) from the given number, as the radio hands it over. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        out.write(0); // no SMSC
        out.write(0x04); // SMS-DELIVER
        // The length counts digits, not bytes: 11 for FRIEND.
        out.write(digits.length());
        out.write(0x91); // international number
        // Digits are swapped in pairs and an odd count is padded with F. For "15550001234" the
        // bytes are 0x51, 0x55, 0x00, 0x10, 0x32, 0xF4.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0); // PID
        out.write(0x08); // UCS-2
        out.writeBytes(new byte[]{0x42, 0x10, 0x21, 0x21, 0x43, 0x65, 0x00}); // 2024-01-12 12:34:56
        // UTF-16BE uses two bytes per character, so "details" gives a length byte of 14.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    void receiveSms(String from, String text) {
        // "format" tells the receiver to parse the PDU as 3GPP. Idling delivers the broadcast
        // before the caller checks results.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(from, text)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void ringCommandRingsAlarmAndBlinksUntilStopped() {
        saveCommand(RingPhoneScreen.class, "Ring my phone", true);
        // Matching ignores case and surrounding spaces.
        receiveSms(FRIEND, " ring MY phone ");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RingAlarmService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the test builds and starts the service
        // with the recorded intent.
        ServiceController<RingAlarmService> service = Robolectric.buildService(RingAlarmService.class, started)
                .create().startCommand(0, 1);
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Ringing raises the music stream to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.get().alarmPlayer).getState());

        Intent alarmScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(StopAlarmScreen.class.getName(), alarmScreen.getComponent().getClassName());
        // The flash feature must exist before the alarm screen is built, or it has no torch to
        // blink.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        StopAlarmScreen screen = Robolectric.buildActivity(StopAlarmScreen.class, alarmScreen).setup().get();
        // Each 600 ms step toggles the torch: on, then the camera is released, then on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, StopAlarmScreen.flashCamera.getParameters().getFlashMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(StopAlarmScreen.flashCamera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.flashOn);

        // Stop releases the camera, stops RingAlarmService and opens MainActivity with "New" set
        // to true.
        screen.findViewById(R.id.stopAlarmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(StopAlarmScreen.flashCamera);
        assertEquals(RingAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("New", false));
    }

    @Test
    public void ringingAgainStopsAndFreesTheFirstTone() {
        ServiceController<RingAlarmService> service = Robolectric.buildService(RingAlarmService.class).create().startCommand(0, 1);
        ShadowMediaPlayer first = shadowOf(service.get().alarmPlayer);
        // A second start must end the first player before the new one starts.
        service.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.get().alarmPlayer).getState());
    }

    @Test
    public void alarmScreenFreesTheTorchWhenLeftAndBlinksAgainOnReturn() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<StopAlarmScreen> screen = Robolectric.buildActivity(StopAlarmScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Pausing releases the static camera, and resuming starts blinking again.
        screen.pause();
        assertNull(StopAlarmScreen.flashCamera);
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, StopAlarmScreen.flashCamera.getParameters().getFlashMode());
        // Paused again so the static camera is released before later tests.
        screen.pause();
    }

    @Test
    public void locationCommandIsAnsweredWithTheStoredLocation() {
        LocationHelper.setLatLng(app, new LatLng(12.5, 77.25));
        saveCommand(GetPhoneLocationScreen.class, "where are you", true);
        // The reply goes to the sender with a maps q= link built from the stored location.
        receiveSms(FRIEND, "Where are you");

        ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
        assertEquals(FRIEND, sent.getDestinationAddress());
        assertEquals("My current location: https://maps.google.com/maps?q=12.5,77.25", sent.getText());
    }

    @Test
    public void detailsCommandIsAnsweredWithThePhoneDetails() {
        // The reply includes the device model and this SIM serial.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("89910012345");
        saveCommand(GetStolenPhoneDetailsScreen.class, "details", true);
        receiveSms(FRIEND, "details");

        ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
        assertEquals(FRIEND, sent.getDestinationAddress());
        assertTrue(sent.getText(), sent.getText().contains(Build.MODEL));
        assertTrue(sent.getText(), sent.getText().contains("SIM number: 89910012345"));
    }

    @Test
    public void otherTextOrDisabledFeatureDoesNothing() {
        saveCommand(RingPhoneScreen.class, "ring my phone", true);
        // Extra words make no match. The text must equal the command, not just start with it.
        receiveSms(FRIEND, "ring my phone please");
        assertNull(shadowOf(app).getNextStartedService());

        // With every switch off even exact commands do nothing: no service starts and no reply is
        // sent.
        saveCommand(RingPhoneScreen.class, "ring my phone", false);
        saveCommand(GetPhoneLocationScreen.class, "where", false);
        saveCommand(GetStolenPhoneDetailsScreen.class, "details", false);
        receiveSms(FRIEND, "ring my phone");
        receiveSms(FRIEND, "where");
        receiveSms(FRIEND, "details");
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(smsManager().getLastSentTextMessageParams());
    }

    @Test
    public void locationMessageIsStoredUnderItsSender() {
        // A message in the location format is stored with its sender as the tracked number. The
        // latitude is kept as the text "48.85".
        receiveSms(FRIEND, SmsUtils.locationMessage(48.85, 2.35));

        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(FRIEND, db.getTrackedNumbers().get(0).getNumber());
        assertEquals("48.85", db.getLocationHistory(FRIEND).get(0).getLatitude());
        db.close();
    }
}
