package telnefen.findlostdevice.trackyourphone.subscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import crashes.DatabaseHelper;
import crashes.LocationHelper;
import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;
import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;

/** Offline phone tracking: the two tiles, and TrackMeScreen drawing a tracked number's stored route. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayout3Test {

    Application app;
    DatabaseHelper db;

    /**
     * Two numbers are stored: "+111" with one point, and "+222" with two points at times 1000 and
     * 2000. The tests expect "+222" at list position 1 and its route in that time order.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
        db.addLocation("+111", 1.0, 2.0, 1000L);
        db.addLocation("+222", 10.0, 20.0, 1000L);
        db.addLocation("+222", 11.0, 21.0, 2000L);
    }

    @Test
    public void tilesOpenSharingScreenAndTrackedNumberList() {
        ScreenLayout3 screen = Robolectric.buildActivity(ScreenLayout3.class).setup().get();
        screen.findViewById(R.id.securitySettings).performClick();
        assertEquals(OfflinePhoneTrackingMe.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.TrackPhoneBtn).performClick();
        // Idling lets the work posted by the click run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, list.getCount());
        assertEquals("+222", list.getItemAtPosition(1));
        // Row 1 is "+222", so the started screen must get position 1 and mode "friend".
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackMeScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("friend", open.getStringExtra("trackingMode"));
    }

    /**
     * Searches depth-first and returns the first ListView under view, or null when there is none.
     */
    private static ListView findList(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void trackMeDrawsStoredRouteWithMarkerAtLastPointAndKeepsItCurrent() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Own location is set far from the route, so the camera can only land here after the
        // location button.
        LocationHelper.setLatLng(app, new LatLng(48.85, 2.29));
        // Position 1 picks "+222", as in the list; mode "kid" starts the marker title.
        Intent intent = new Intent(app, TrackMeScreen.class).putExtra("position", 1).putExtra("trackingMode", "kid");
        ActivityController<TrackMeScreen> controller = Robolectric.buildActivity(TrackMeScreen.class, intent).setup();
        TrackMeScreen screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap map = TrackMeScreen.mapOf(screen);
        assertEquals("+222", ((TextView) screen.findViewById(R.id.numberTv)).getText().toString());
        assertEquals(Arrays.asList(new LatLng(10.0, 20.0), new LatLng(11.0, 21.0)),
                map.getPolylines().get(0).getPoints());
        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(11.0, 21.0), marker.getPosition());
        assertEquals("kid current location", marker.getTitle());
        assertEquals(new LatLng(11.0, 21.0), map.getCameraPosition().target);

        db.addLocation("+222", 12.0, 22.0, 3000L);
        // Thirty seconds of looper time lets the screen pick up the point added after it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // There is still one marker, so the old one is replaced, not joined by a second.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(12.0, 22.0), map.getMarkers().get(0).getPosition());

        screen.findViewById(R.id.mapTypeBtn).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        screen.findViewById(R.id.myLocationFab).performClick();
        assertEquals(new LatLng(48.85, 2.29), map.getCameraPosition().target);
        screen.findViewById(R.id.finishBtn).performClick();
        assertTrue(screen.isFinishing());
        // Full teardown; destroy must leave the screen unregistered from the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }
}
