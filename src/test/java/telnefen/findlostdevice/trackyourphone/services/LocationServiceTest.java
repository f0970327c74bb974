package telnefen.findlostdevice.trackyourphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import crashes.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    public static class Recorder {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void fixesAreStoredAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is simulated before the service exists. After one idle it must already be stored
        // and announced exactly once.
        shadowOf(manager).simulateLocation(fix(12.5, 45.25));
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12.5, LocationHelper.getLatitude(app), 0);
        assertTrue(LocationHelper.isLocationFound(app));
        assertEquals(List.of("location-updated"), recorder.events);

        // Each later fix is stored again and gives exactly one more event.
        recorder.events.clear();
        shadowOf(manager).simulateLocation(fix(13.75, 46.5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(46.5, LocationHelper.getLongitude(app), 0);
        assertEquals(List.of("location-updated"), recorder.events);
        EventBus.getDefault().unregister(recorder);
        service.destroy();
        // Destroying the service must unregister it, or the default bus would keep holding it
        // after the test.
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is set to now so the fix is current.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
