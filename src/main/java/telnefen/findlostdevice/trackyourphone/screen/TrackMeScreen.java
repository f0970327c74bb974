/*
 * Shows the stored location history of one tracked number as a route on a map. onCreate reads a
 * list index and a tracking mode from the intent, creates the history store, wires the views and
 * requests the map. onMapReady then loads the tracked numbers, picks the one at that index, loads
 * its history and hands it to drawRoute. drawRoute turns the history into routePoints, draws a
 * polyline, centres the camera, places a mode-specific marker on the last point and posts a
 * RouteUpdateTask. The screen stays registered on the default EventBus from initViews until
 * onDestroy.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CameraCallback;
import crashes.DatabaseHelper;
import crashes.FinishClick;
import crashes.LocationInfo;
import crashes.MyLocationClick;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.RouteUpdateTask;
import org.greenrobot.eventbus.EventBus;
import crashes.SmsUtils;
import org.greenrobot.eventbus.Subscribe;

import telnefen.findlostdevice.trackyourphone.R;

import java.util.ArrayList;
import java.util.List;

public class TrackMeScreen extends BaseActivity implements OnMapReadyCallback {
    public Button finishButton;
    public ImageView mapTypeButton;
    /**
     * Set to this in initViews; it is the context passed to LocationHelper and the object
     * registered on, and later unregistered from, the EventBus.
     */
    public TrackMeScreen screen;
    public TextView numberText;
    public GoogleMap map;
    public LatLng currentLocation;
    public Marker marker;
    /**
     * Created in onMapReady and then refilled in place by toLatLngs, so after the first map
     * callback it stays the same list object.
     */
    public List<LatLng> routePoints;
    public FloatingActionButton myLocationFab;
    /**
     * Index into the list returned by getTrackedNumbers; it stays 0 when the intent carries no
     * extras.
     */
    public int position = 0;
    public DatabaseHelper historyStore;

    public EventBus eventBus = EventBus.getDefault();
    /**
     * Chooses the marker layout: "kid" in any letter case uses the kids layout, and any other
     * value uses the friends layout.
     */
    public String trackingMode = "friend";

    /**
     * These static accessors hand this screen's map, route list and mode to code that holds only a
     * screen reference.
     */
    public static GoogleMap mapOf(TrackMeScreen screen) {
        return screen.map;
    }

    public static List routePointsOf(TrackMeScreen screen) {
        return screen.routePoints;
    }

    public static String trackingModeOf(TrackMeScreen screen) {
        return screen.trackingMode;
    }

    @Subscribe
    public void onEvent(String msg) {
        // Only the "location-updated" message is handled; currentLocation is refreshed from
        // LocationHelper only after onMapReady has set it and a marker exists, and the marker and
        // route are left as they are.
        if (msg.equalsIgnoreCase("location-updated")) {
            if (currentLocation != null) {
                if (marker != null) {
                    currentLocation = new LatLng(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen));
                }
            }
        }
    }

    /**
     * Toggles between normal and satellite map types, saving the choice in LocationHelper so the button
     * icon matches the stored type.
     */
    public void changeMapType(View v) {
        // Any stored value other than "NORMAL", including "SATELLITE", takes the else branch and
        // switches to the normal map.
        if (LocationHelper.getMapType(screen).equals("NORMAL")) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            LocationHelper.setMapType(screen, "SATELLITE");
            mapTypeButton.setImageResource(R.drawable.ic_satalite_map_active);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            LocationHelper.setMapType(screen, "NORMAL");
            mapTypeButton.setImageResource(R.drawable.ic_satalite_map);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackmescreen);
        historyStore = new DatabaseHelper(this);
        // Without extras the field defaults stay in place: position 0 and mode "friend".
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position");
            trackingMode = getIntent().getExtras().getString("trackingMode");
        }
        initViews();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready; until then map is null.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews so the bus no longer delivers events to this
        // screen.
        eventBus.unregister(screen);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The stored map type and its button icon are applied before anything is drawn.
        if (LocationHelper.getMapType(screen).equals("SATELLITE")) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mapTypeButton.setImageResource(R.drawable.ic_satalite_map_active);
        }
        // If neither location permission is granted, the map is kept but no history is read and no
        // route is drawn.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.setMyLocationEnabled(true);
            currentLocation = new LatLng(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen));
            routePoints = new ArrayList<LatLng>();
            // position must be a valid index into the tracked numbers list; the number at that
            // index selects whose history is loaded and is also shown in numberText.
            ArrayList<LocationInfo> locationNames = historyStore.getTrackedNumbers();
            ArrayList<LocationInfo> locationDetails = historyStore.getLocationHistory(locationNames.get(position).getNumber());
            numberText.setText(locationNames.get(position).getNumber());
            drawRoute(locationDetails);
        }
    }

    /**
     * Each call adds a new marker and keeps only the latest one in marker; with trackingMode "kid"
     * the title reads "kid current location".
     */
    public void placeMarker(double lat, double lon) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView;
        if (trackingMode.equalsIgnoreCase("kid")) {
            customMarkerView = mInflater.inflate(R.layout.kids_marker_layout, null);
        } else {
            customMarkerView = mInflater.inflate(R.layout.friends_marker_layout, null);
        }

        marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).
                title(trackingMode + " current location").
                icon(BitmapDescriptorFactory.fromBitmap(ViewMySpecialPlace.viewToBitmap(this, customMarkerView))));

    }

    public final void initViews() {
        // screen must be set before the EventBus registration and before onMapReady, because both
        // use it.
        screen = this;
        // Registered with EventBus so that onEvent receives "location-updated" messages.
        eventBus.register(screen);
        finishButton = (Button) findViewById(R.id.finishBtn);
        numberText = (TextView) findViewById(R.id.numberTv);
        mapTypeButton = (ImageView) findViewById(R.id.mapTypeBtn);
        myLocationFab = (FloatingActionButton) findViewById(R.id.myLocationFab);
        myLocationFab.setOnClickListener(new MyLocationClick(this));
        finishButton.setOnClickListener(new FinishClick(this));

    }



    /**
     * Posts a RouteUpdateTask for this screen to the main thread's queue, so it runs only after
     * drawRoute has returned.
     */
    public final void scheduleRouteUpdate() {
        new Handler(Looper.getMainLooper()).post(new RouteUpdateTask(this));
    }

    // The camera always zooms to level 15; the zoom argument is not used.
    public void moveCamera(double centerLat, double centerLon, int zoom) {
        if (map != null) {
            CameraPosition current = map.getCameraPosition();
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(centerLat, centerLon), 15)), 1000, new CameraCallback(this));
        }
    }


    /**
     * points must hold at least one entry, because the camera and the marker use the last element;
     * with an empty list the get call throws. map.clear removes the previous polyline and markers
     * before the redraw.
     */
    public void drawRoute(ArrayList<LocationInfo> points) {

        map.clear();
        routePoints = toLatLngs(points);
        PolylineOptions options = new PolylineOptions().
                addAll(routePoints).
                width(15).
                color(Color.parseColor("#0086fe")).
                geodesic(true);
        map.addPolyline(options);

        moveCamera(routePoints.get(routePoints.size() - 1).latitude, routePoints.get(routePoints.size() - 1).longitude, 14);
        placeMarker(routePoints.get(routePoints.size() - 1).latitude, routePoints.get(routePoints.size() - 1).longitude);

        scheduleRouteUpdate();
    }

    /**
     * Parses each string latitude and longitude into routePoints after clearing it, so "51.5" and
     * "-0.12" become LatLng(51.5, -0.12). It returns that same list, so routePoints must already
     * exist when this is called.
     */
    public final List<LatLng> toLatLngs(ArrayList<LocationInfo> points) {
        routePoints.clear();
        for (int i = 0; i < points.size(); i++) {
            routePoints.add(new LatLng(Double.parseDouble(points.get(i).getLatitude()), Double.parseDouble(points.get(i).getLongitude())));
        }
        return routePoints;
    }


}
