package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import crashes.LocationHelper;
import crashes.PlaceResult;

import telnefen.findlostdevice.trackyourphone.R;

@RunWith(RobolectricTestRunner.class)
public class ViewMySpecialPlaceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Location is granted and a location is stored, so a new place opens with its marker at
        // 48.8584, 2.2945.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationHelper.setLatLng(app, new LatLng(48.8584, 2.2945));
    }

    private ViewMySpecialPlace open(String placeName) {
        Intent intent = new Intent(app, ViewMySpecialPlace.class).putExtra("PlaceName", placeName);
        ViewMySpecialPlace place = Robolectric.buildActivity(ViewMySpecialPlace.class, intent).setup().get();
        // Runs work posted during setup so the returned screen's marker and views are settled.
        shadowOf(Looper.getMainLooper()).idle();
        return place;
    }

    /** An hour or minute LocationHelper keeps in the file named like its key. */
    private int stored(String key) {
        // Returns -1 when the key was never stored.
        return app.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, -1);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void newPlaceStartsAtStoredLocationAndSavedPlaceComesBack() {
        ViewMySpecialPlace place = open("Office");
        assertEquals(new LatLng(48.8584, 2.2945), place.marker.getPosition());
        // A new place hides the saved options until it is saved.
        assertEquals(View.GONE, place.findViewById(R.id.afterSavedOptions).getVisibility());

        place.findViewById(R.id.savePlace).performClick();
        assertEquals(View.VISIBLE, place.findViewById(R.id.afterSavedOptions).getVisibility());
        assertEquals("Address saved", ShadowToast.getTextOfLatestToast());
        assertEquals(48.8584, LocationHelper.getOfficePlace(app).latitude, 1e-9);

        // Moving the stored location afterwards must not move a saved place. Reopening shows the
        // saved point, not 40.0, -3.0.
        LocationHelper.setLatLng(app, new LatLng(40.0, -3.0));
        ViewMySpecialPlace again = open("Office");
        assertEquals(View.VISIBLE, again.findViewById(R.id.afterSavedOptions).getVisibility());
        assertEquals(new LatLng(48.8584, 2.2945), again.marker.getPosition());
    }

    @Test
    public void addressOpensPickerAndItsPlaceIsSaved() {
        ViewMySpecialPlace place = open("Home");
        // The address field starts PlacesMainActivity for a result. RESULT_OK with "places_result"
        // sets both the address text and the marker.
        place.findViewById(R.id.address).performClick();
        Intent picker = shadowOf(place).getNextStartedActivityForResult().intent;
        assertEquals(PlacesMainActivity.class.getName(), picker.getComponent().getClassName());

        // Only the address is set on the picked result. Saving keeps it together with the picked
        // longitude.
        PlaceResult picked = new PlaceResult(51.5007, -0.1246);
        picked.address = "Westminster, London";
        shadowOf(place).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("places_result", picked));
        assertEquals("Westminster, London", place.addressView.getText().toString());
        assertEquals(new LatLng(51.5007, -0.1246), place.marker.getPosition());

        place.findViewById(R.id.savePlace).performClick();
        assertEquals("Westminster, London", LocationHelper.getHomePlace(app).address);
        assertEquals(-0.1246, LocationHelper.getHomePlace(app).longitude, 1e-9);
    }

    @Test
    public void deleteRemovesThePlaceAndCloses() {
        // A controller is kept so the screen can be driven through destroy and its EventBus
        // registration checked.
        ActivityController<ViewMySpecialPlace> controller = Robolectric.buildActivity(ViewMySpecialPlace.class,
                new Intent(app, ViewMySpecialPlace.class).putExtra("PlaceName", "Gym")).setup();
        ViewMySpecialPlace place = controller.get();
        place.findViewById(R.id.savePlace).performClick();
        place.findViewById(R.id.deleteBtn).performClick();
        // Delete clears the stored Gym place, so the getter returns null, and it closes the
        // screen.
        assertNull(LocationHelper.getGymPlace(app));
        assertTrue(place.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the screen must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(place));
    }

    @Test
    public void shareSendsNameAndMapsLink() {
        ViewMySpecialPlace place = open("Home");
        place.findViewById(R.id.savePlace).performClick();
        place.findViewById(R.id.shareBtn).performClick();
        Intent sent = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text is the name, a colon, a newline and a space, then a maps link with
        // daddr=latitude,longitude of the saved place.
        assertEquals("Home:\n https://maps.google.com/maps?daddr=48.8584,2.2945",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void navigateStoresDestinationAndOpensTrackingScreen() {
        ViewMySpecialPlace place = open("Office");
        place.findViewById(R.id.savePlace).performClick();
        place.findViewById(R.id.navigate).performClick();
        Intent started = shadowOf(place).getNextStartedActivity();
        assertEquals(TrackingScreen.class.getName(), started.getComponent().getClassName());
        // Navigate stores the saved place as the destination before opening TrackingScreen.
        assertEquals(48.8584, LocationHelper.getLatitudeDest(app), 1e-9);
        assertEquals(2.2945, LocationHelper.getLongitudeDest(app), 1e-9);
    }

    @Test
    public void reminderSetsDailyAlarmAndStoresTime() {
        ViewMySpecialPlace place = open("Office");
        place.findViewById(R.id.savePlace).performClick();
        place.findViewById(R.id.notificationBtn).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:45 must give a repeating daily alarm at the next 7:45 still ahead, which may fall on
        // the next day.
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm's intent reopens this screen for the same place name.
        Intent opens = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ViewMySpecialPlace.class.getName(), opens.getComponent().getClassName());
        assertEquals("Office", opens.getStringExtra("PlaceName"));
        // Office keeps its time under WORK_HR and WORK_MIN.
        assertEquals(7, stored("WORK_HR"));
        assertEquals(45, stored("WORK_MIN"));
    }

    /** Each name is saved under its own key, and its alarm reopens the same place. */
    @Test
    public void eachPlaceNameUsesItsOwnKeys() {
        // Each row holds the place name, the preference key of its JSON, and its hour key.
        String[][] keys = {{"Home", "HOME_PLACE", "HOME_HR"}, {"Office", "OFFICE_PLACE", "WORK_HR"},
                {"Gym", "GYM_PLACE", "GYM_HR"}};
        for (String[] key : keys) {
            ViewMySpecialPlace place = open(key[0]);
            place.findViewById(R.id.savePlace).performClick();
            // applyTime is called directly, without the dialog.
            ViewMySpecialPlace.applyTime(place, 6, 15);
            // Place JSON sits in the default preferences, while hours sit in files named like
            // their keys.
            String json = PreferenceManager.getDefaultSharedPreferences(app).getString(key[1], "");
            assertTrue(json, json.contains("\"name\":\"" + key[0] + "\""));
            assertEquals(6, stored(key[2]));
        }
        Set<String> opened = new HashSet<>();
        // Alarms are told apart only by their PlaceName extra. Three distinct names means no
        // place's alarm replaced another's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            opened.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("PlaceName"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Home", "Office", "Gym")), opened);
    }

    /** An unset place gets its default time (Home 18:00, Office 8:30, Gym 8:00); a set time stays. */
    @Test
    public void defaultTimeAppliesOnlyUntilATimeIsSet() {
        // Opening Office and Gym once stores their default times.
        open("Office");
        open("Gym");
        ViewMySpecialPlace.applyTime(open("Home"), 7, 45);
        // Reopening Home must keep 7:45 and not reapply its 18:00 default.
        open("Home");
        assertEquals(7, stored("HOME_HR"));
        assertEquals(45, stored("HOME_MIN"));
        assertEquals(8, stored("WORK_HR"));
        assertEquals(30, stored("WORK_MIN"));
        assertEquals(8, stored("GYM_HR"));
        assertEquals(0, stored("GYM_MIN"));
        // One alarm per place. Setting Home's time replaced its alarm rather than adding a fourth.
        assertEquals(3, alarms().size());
    }

    @Test
    public void placePickedWithoutLocationPermissionIsSaved() {
        // Without fine location the screen still opens, and a picked place is saved.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ViewMySpecialPlace place = open("Gym");
        place.findViewById(R.id.address).performClick();
        Intent picker = shadowOf(place).getNextStartedActivityForResult().intent;
        PlaceResult picked = new PlaceResult(51.5007, -0.1246);
        picked.address = "Westminster, London";
        shadowOf(place).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("places_result", picked));
        place.findViewById(R.id.savePlace).performClick();
        assertEquals("Westminster, London", LocationHelper.getGymPlace(app).address);
    }
}
