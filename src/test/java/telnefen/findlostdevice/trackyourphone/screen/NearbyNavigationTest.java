package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import crashes.LocationHelper;
import crashes.PlaceResult;
import directions.DirectionsServer;
import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout6;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

/** Nearby places and navigation against the stand-in directions server; the phone is at the Eiffel Tower. */
@RunWith(RobolectricTestRunner.class)
public class NearbyNavigationTest {

    /**
     * One server serves the whole class; port 0 lets it pick a free port, and tests point the
     * screens at it through the directions.url system property.
     */
    private static DirectionsServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DirectionsServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes build the default directions URL.
        System.clearProperty("directions.url");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationHelper.setLatLng(app, new LatLng(48.8584, 2.2945));
        // Set again before every test because some tests clear or change the property.
        System.setProperty("directions.url", server.url());
    }

    /** Lets the main looper run until the background answer has been handled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, for the background request; the final assert
        // fails the test on timeout rather than letting it check a half-drawn screen.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private TrackingScreenNearby openNearbyNavigation() throws InterruptedException {
        Intent intent = new Intent(app, TrackingScreenNearby.class).putExtra("placeName", "Shakespeare and Company");
        TrackingScreenNearby nav = Robolectric.buildActivity(TrackingScreenNearby.class, intent).setup().get();
        View loader = nav.findViewById(R.id.avloadingIndicatorView);
        // A set origin and a hidden loader together mean the directions answer has been handled.
        await(() -> nav.origin != null && loader.getVisibility() == View.GONE);
        return nav;
    }

    /** What was drawn into a marker's image (the stand-in map keeps the images by marker). */
    @SuppressWarnings("unchecked")
    private static String drawn(GoogleMap map, Marker marker) throws Exception {
        // Reads the map's private icons field by reflection; renaming that field breaks every sign
        // check in this class.
        Field icons = GoogleMap.class.getDeclaredField("icons");
        icons.setAccessible(true);
        return shadowOf(((Map<Marker, BitmapDescriptor>) icons.get(map)).get(marker).getBitmap()).getDescription();
    }

    @Test
    public void nearbyPlacesListsGeocodedPlacesOfTheTypeAndAPickOpensNavigation() {
        // Of the two book stores of the place list, Shakespeare and Company lies outside the searched square.
        Intent intent = new Intent(app, NearbyPlaces_Activity.class).putExtra("PLACES_Name", "book_store");
        // Only places inside the searched square around the phone are listed, so one book store is
        // left.
        NearbyPlaces_Activity list = Robolectric.buildActivity(NearbyPlaces_Activity.class, intent).setup().get();

        ListView places = list.findViewById(R.id.placesLv);
        assertEquals(1, places.getAdapter().getCount());
        shadowOf(places).performItemClick(0);
        // The pick stores the place's latitude as the destination before opening navigation.
        assertEquals(48.8699, LocationHelper.getLatitudeDest(app), 1e-9);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrackingScreenNearby.class.getName(), next.getComponent().getClassName());
        assertEquals("Librairie du Rond-Point", next.getStringExtra("placeName"));

        // Reuses the intent with another type; no result leaves the list empty and the empty text
        // names the type.
        intent.putExtra("PLACES_Name", "airport");
        list = Robolectric.buildActivity(NearbyPlaces_Activity.class, intent).setup().get();
        assertEquals(0, list.placesList.getAdapter().getCount());
        assertEquals("No airport found near you", list.emptyText.getText().toString());
    }

    @Test
    public void nearbyNavigationDrawsRouteSignsDistanceAndStepsThenFinishes() throws Exception {
        // Librairie du Rond-Point of the place list lies about 13 m away.
        LocationHelper.setLatLngDest(app, new LatLng(48.8700, 2.3100));
        TrackingScreenNearby nav = openNearbyNavigation();
        GoogleMap map = nav.map;

        // North along the origin's longitude, then right (east) to the destination.
        assertEquals(Arrays.asList(new LatLng(48.8584, 2.2945), new LatLng(48.87, 2.2945), new LatLng(48.87, 2.31)),
                map.getPolylines().get(0).getPoints());
        // Sign markers come first in step order, one per step, and the destination marker follows
        // them at index 2.
        assertEquals("2.4 km", nav.distanceView.getText().toString());
        assertEquals("4 mins", nav.etaView.getText().toString());
        List<Marker> markers = map.getMarkers();
        assertTrue(drawn(map, markers.get(0)).contains("ic_marker_board_straight"));
        assertTrue(drawn(map, markers.get(1)).contains("ic_marker_board_right"));
        assertEquals(new LatLng(48.87, 2.31), markers.get(2).getPosition());
        assertEquals("Shakespeare and Company\n2 Avenue Franklin D. Roosevelt, 75008 Paris, France",
                ((TextView) nav.findViewById(R.id.destination)).getText().toString());

        // Picking a step hides the list and centres the camera on that step's start, here the
        // corner at 48.87, 2.2945.
        nav.stepsButton.performClick();
        assertEquals(2, nav.stepsList.getAdapter().getCount());
        shadowOf(nav.stepsList).performItemClick(1);
        assertEquals(View.GONE, nav.stepsLayout.getVisibility());
        assertEquals(new LatLng(48.87, 2.2945), map.getCameraPosition().target);
        nav.myLocationFab.performClick();
        assertEquals(new LatLng(48.8584, 2.2945), map.getCameraPosition().target);
        // On this screen the direction button switches the map to satellite.
        nav.directionFab.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // Finish asks for a rating; the neutral button turns the rate prompt off and finishes.
        nav.finishButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocationHelper.isShowRateUs(app));
        assertTrue(nav.isFinishing());
    }

    @Test
    public void anAnswerThatIsNotJsonShowsItsErrorAndLeavesTheMap() throws Exception {
        // Swapping /json for /xml makes the server answer in a form that is not JSON; the parse
        // error text is shown in a toast and nothing is drawn.
        System.setProperty("directions.url", server.url().replace("/json", "/xml"));
        TrackingScreenNearby nav = openNearbyNavigation();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot be converted to JSONObject"));
        assertTrue(nav.map.getPolylines().isEmpty());
        assertTrue(nav.map.getMarkers().isEmpty());
    }

    @Test
    public void navigationToAPickedPlaceDrawsTheRouteAndTheCarFollowsTheLocation() throws Exception {
        // chooseDestinationBtn passes isDestination, so TrackingScreen opens the place picker as
        // soon as it starts.
        ScreenLayout6 start = Robolectric.buildActivity(ScreenLayout6.class).setup().get();
        start.findViewById(R.id.chooseDestinationBtn).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isDestination", false));
        ActivityController<TrackingScreen> controller = Robolectric.buildActivity(TrackingScreen.class, open).setup();
        TrackingScreen nav = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult picker = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(PlacesMainActivity.class.getName(), picker.intent.getComponent().getClassName());
        PlaceResult place = new PlaceResult(48.8700, 2.2800);
        place.name = "Trocadero";
        // The place comes back as a PlaceResult extra under places_result, as if returned by the
        // picker.
        shadowOf(nav).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("places_result", place));
        await(() -> nav.distanceText.getText().length() > 0 && Dialogs.INSTANCE.progressDialog == null);

        // Marker order on this screen is destination, then signs, then the car at index 3.
        assertEquals(3, nav.routePoints.size());
        assertEquals("2.4 km", nav.distanceText.getText().toString());
        assertEquals("4 mins", nav.etaText.getText().toString());
        // Destination, two signs (the second a left turn to the west), then the car.
        List<Marker> markers = nav.map.getMarkers();
        assertEquals("Trocadero", markers.get(0).getTitle());
        assertTrue(drawn(nav.map, markers.get(2)).contains("ic_marker_board_left"));
        assertEquals(nav.marker, markers.get(3));

        // The car glides to each new point: to the first at once, to a later one on a tap on my location.
        LocationHelper.setLatLng(app, new LatLng(48.8600, 2.2945));
        // The first fix starts the car moving at once; after 1 s it is still short of 48.86, so
        // the move is animated.
        EventBus.getDefault().post("location-updated");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(nav.marker.getPosition().latitude < 48.86);
        // Lets the first glide finish before the second fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocationHelper.setLatLng(app, new LatLng(48.8620, 2.2945));
        EventBus.getDefault().post("location-updated");
        // A later fix alone does not move the car; the tap on my location does, and 4 s later it
        // sits at 48.862 within 1e-4.
        nav.findViewById(R.id.myLocationFab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(48.862, nav.marker.getPosition().latitude, 1e-4);

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(nav));
    }

    @Test
    public void aPlacePickedWhileTheCarGlidesKeepsItsMarkerAtThePlace() throws Exception {
        LocationHelper.setLatLngDest(app, new LatLng(48.8700, 2.2800));
        TrackingScreen nav = Robolectric.buildActivity(TrackingScreen.class).setup().get();
        await(() -> nav.distanceText.getText().length() > 0 && Dialogs.INSTANCE.progressDialog == null);

        // A fix away from the car and a tap on my location start the car's 3 s glide; the pick comes 1.5 s in.
        LocationHelper.setLatLng(app, new LatLng(48.8620, 2.2945));
        // The glide lasts 3 s and the pick arrives 1.5 s in; the picked place's marker at index 0
        // must end at the place, not where the glide would carry it.
        EventBus.getDefault().post("location-updated");
        nav.findViewById(R.id.myLocationFab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        nav.directionFab.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(nav).getNextStartedActivityForResult();
        PlaceResult place = new PlaceResult(48.8500, 2.3000);
        place.name = "Champ de Mars";
        shadowOf(nav).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("places_result", place));
        await(() -> nav.distanceText.getText().length() > 0 && Dialogs.INSTANCE.progressDialog == null);

        Marker picked = nav.map.getMarkers().get(0);
        assertEquals("Champ de Mars", picked.getTitle());
        assertEquals(new LatLng(48.85, 2.30), picked.getPosition());
    }

    @Test
    public void polylinesDecodeToGooglesExamplePoints() {
        // Both screens carry their own decoder; the same string must yield the same three points
        // from each.
        List<LatLng> expected = Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453));
        assertEquals(expected, new TrackingScreenNearby().decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        assertEquals(expected, new TrackingScreen().decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
    }

    @Test
    public void stepsAreParsedCleanedAndSignedByTheirTurn() throws Exception {
        // Location denied so the screen starts no request; loadSteps is driven directly with a
        // destination set by hand.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackingScreenNearby nav = Robolectric.buildActivity(TrackingScreenNearby.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        nav.destination = new LatLng(1, 1);
        String step = "{\"distance\":{\"text\":\"5 m\"},\"start_location\":{\"lat\":1,\"lng\":2},"
                + "\"end_location\":{\"lat\":3,\"lng\":4},\"html_instructions\":";
        TrackingScreenNearby.loadSteps(nav, new JSONArray("[" + step + "\"Turn <b>left</b> onto <b>Oak Rd</b>\"},"
                + step + "\"Turn <b>right</b>\"}, {\"html_instructions\":\"no distance: skipped\"},"
                + step + "\"turn right<div>Destination ahead</div>\"}]"));

        // The entry without a distance is skipped, so four entries give three steps.
        assertEquals(3, nav.steps.size());
        // Tags go one by one; "Rd" becomes " Road" after the space that was already there.
        assertEquals("Turn left onto Oak  Road", nav.steps.get(0).getInstructions());
        assertEquals("turn rightDestination ahead", nav.steps.get(2).getInstructions());
        List<Marker> markers = nav.map.getMarkers();
        assertTrue(drawn(nav.map, markers.get(0)).contains("ic_marker_board_left"));
        assertTrue(drawn(nav.map, markers.get(1)).contains("ic_marker_board_right"));
        // The sign follows the instruction text as written: "Turn <b>left</b>" and "Turn
        // <b>right</b>" get turn signs, the lowercase "turn right" gets the straight one.
        assertTrue(drawn(nav.map, markers.get(2)).contains("ic_marker_board_straight"));
    }

    @Test
    public void directionsUrlsStartWithTheSetting() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackingScreenNearby nearby = Robolectric.buildActivity(TrackingScreenNearby.class).setup().get();
        TrackingScreen screen = Robolectric.buildActivity(TrackingScreen.class).setup().get();
        // Both screens build the same query in this fixed order, appended to the directions.url
        // setting.
        String query = "?origin=1.5,2.5&destination=3.5,4.5&sensor=false&mode=driving&alternatives=true&key=local-directions-key";
        assertEquals(server.url() + query, nearby.buildDirectionsUrl(1.5, 2.5, 3.5, 4.5));
        assertEquals(server.url() + query, screen.buildDirectionsUrl(1.5, 2.5, 3.5, 4.5));
        System.clearProperty("directions.url");
        // Without the property the base is the Google directions JSON endpoint.
        assertEquals("https://maps.googleapis.com/maps/api/directions/json" + query, screen.buildDirectionsUrl(1.5, 2.5, 3.5, 4.5));
    }
}
