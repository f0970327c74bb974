/*
 * Drives navigation on a map from the current location to a destination. onCreate wires the views
 * and the EventBus and requests the map; onMapReady then either opens the place picker, when the
 * isDestination extra is set, or marks the destination stored in LocationHelper, places the car
 * marker and calls requestDirections. requestDirections builds a directions URL and runs
 * RouteFetchTask. Its result is drawn as an overview polyline and parsed into steps, each shown as
 * a sign marker, followed by an off-route check and a camera move to the origin. Location updates
 * arrive as EventBus string messages and refresh currentLatLng, which MarkerAnimator follows by
 * gliding the marker.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import crashes.AnimationCallback;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CameraCallbackListener;
import crashes.DirectionClick;
import crashes.NavigationCameraCallback;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.PlaceResult;
import crashes.RouteFetcher;
import org.greenrobot.eventbus.EventBus;
import crashes.SmsUtils;
import crashes.Step;
import org.greenrobot.eventbus.Subscribe;
import crashes.TrackingFinishClick;
import crashes.TrackingLocationClick;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingScreen extends BaseActivity implements OnMapReadyCallback {
    public TextView distanceText, instructionText, etaText, distanceStepText;
    public ImageView signImage;
    /**
     * Filled by parseSteps, which appends to it rather than replacing it; onActivityResult clears
     * it before a new route is requested.
     */
    public ArrayList<Step> steps;
    public Button finishButton;
    public TrackingScreen screen;
    /**
     * Request code that ties the place picker's result back to onActivityResult.
     */
    public static int placesRequestCode = 201;
    public PlaceResult destinationPlace;
    public LatLng origin, destination, currentLatLng;
    public GoogleMap map;
    /**
     * Holds whichever marker was added last, because placeNamedMarker, addTrafficSignMarker and
     * placeCarMarker all overwrite it; after drawStepMarkers it is the car marker.
     */
    public Marker marker;
    /**
     * Replaced with the new list from decodePolyline each time an overview route is drawn.
     */
    public List<LatLng> routePoints;
    public FloatingActionButton myLocationFab, directionFab;
    public int stepIndex = 0;
    public MarkerAnimator animator = new MarkerAnimator();
    public GoogleMap.CancelableCallback cameraCallback = new CameraCallbackListener(this);
    public boolean cameraLocked = false;
    /**
     * Makes onEvent centre the camera only on the first location update after a marker exists.
     */
    public boolean firstLocationUpdate = true;
    public boolean routeStale = false;
    public boolean isDestination = false;
    public EventBus eventBus = EventBus.getDefault();
    /**
     * Handler bound to the thread that creates the activity; MarkerAnimator posts its animation
     * frames here.
     */
    public final Handler mHandler = new Handler();
    public String displayValue = "0";

    /**
     * These static accessors and wrappers let code that holds a screen reference reach its map,
     * marker, animator, handler and actions.
     */
    public static GoogleMap mapOf(TrackingScreen screen) {
        return screen.map;
    }

    public static Marker markerOf(TrackingScreen screen) {
        return screen.marker;
    }

    public static MarkerAnimator animatorOf(TrackingScreen screen) {
        return screen.animator;
    }

    public static Handler handlerOf(TrackingScreen screen) {
        return screen.mHandler;
    }

    public static void openPlacesPicker(TrackingScreen screen) {
        screen.launchPlacesPicker();
    }

    public static void closeScreen(TrackingScreen screen) {
        screen.finishScreen();
    }

    /**
     * Stores the flag on the screen and returns the same value that was passed in.
     */
    public static boolean setCameraLocked(TrackingScreen screen, boolean cameraLocked) {
        screen.cameraLocked = cameraLocked;
        return cameraLocked;
    }

    public static void handleSteps(TrackingScreen screen, JSONArray stepsArray) {
        screen.parseSteps(stepsArray);
    }

    /**
     * The picker's result comes back in onActivityResult under placesRequestCode.
     */
    public final void launchPlacesPicker() {
        Intent intent = new Intent(TrackingScreen.this, PlacesMainActivity.class);
        intent.putExtra("places_title", "Pick Up Point");
        intent.putExtra("places_type", true);
        startActivityForResult(intent, placesRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked place replaces the old route: map overlays, the car's glide, route points and
        // steps are cleared before the new destination is saved and requested.
        if (requestCode == placesRequestCode) {
            // A cancelled pick leaves the current route and markers untouched.
            if (resultCode == Activity.RESULT_OK) {
                if (map != null) {
                    map.clear();
                    animator.stopAnimation();
                }

                // routePoints and steps are cleared only when both lists exist.
                if (routePoints != null) {
                    if (steps != null) {
                        routePoints.clear();
                        steps.clear();
                    }
                }

                routeStale = false;
                destinationPlace = data.getParcelableExtra("places_result");
                // The destination goes into LocationHelper because requestDirections reads it from there
                // and not from destinationPlace.
                LocationHelper.setLatLngDest(screen, new LatLng(destinationPlace.latitude, destinationPlace.longitude));
                // The destination marker is placed before the request, so it is already on the map
                // while the route loads.
                placeNamedMarker(destinationPlace.latitude, destinationPlace.longitude, destinationPlace.name);
                requestDirections();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // initViews reads the isDestination extra here, before onMapReady can use it.
        initViews();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onDestroy() {
        eventBus.unregister(screen);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Without either location permission the callback only stores the map; no marker is placed
        // and no route is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.setMyLocationEnabled(true);
            currentLatLng = new LatLng(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen));
            // With isDestination the user first chooses a destination; otherwise the one already
            // saved in LocationHelper is used at once.
            if (isDestination) {
                launchPlacesPicker();
            } else {
                placeNamedMarker(LocationHelper.getLatitudeDest(this), LocationHelper.getLongitudeDest(this), "Destination");
                placeCarMarker(LocationHelper.getLatitude(this), LocationHelper.getLongitude(this));
                requestDirections();
            }
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        // currentLatLng is refreshed only once onMapReady has set it.
        if (msg.equalsIgnoreCase("location-updated")) {
            if (currentLatLng != null) {
                currentLatLng = new LatLng(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen));
                if (marker != null && firstLocationUpdate) {
                    firstLocationUpdate = false;
                    moveCamera(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen), 18);
                }
            }
        }
    }

    public void changeMapType(View v) {

    }

    /**
     * Reads the first route's overview_polyline points, decodes them into routePoints and draws
     * them as a geodesic line of width 15. A JSON error, including an empty routes array, is
     * thrown before the assignment, so routePoints and the map stay unchanged.
     */
    public void drawOverviewRoute(String json) {
        try {
            final JSONObject obj = new JSONObject(json);
            final JSONArray routeArray = obj.getJSONArray("routes");
            final JSONObject routes = routeArray.getJSONObject(0);
            final JSONObject poly = routes.getJSONObject("overview_polyline");
            final String polyline = poly.getString("points");
            routePoints = decodePolyline(polyline);
            PolylineOptions options = new PolylineOptions().
                    addAll(routePoints).
                    width(15).
                    color(Color.parseColor("#9233e1")).
                    geodesic(true);
            map.addPolyline(options);
        } catch (final JSONException e) {
        }
    }

    /**
     * Measures the distance between the marker and currentLatLng with SmsUtils.distanceBetween;
     * when it exceeds 5, the animator starts a camera animation. Both marker and currentLatLng
     * must be non-null when this runs.
     */
    public final synchronized void checkOffRoute() {
        final float threshold = 5;

        final float current = SmsUtils.distanceBetween(
                marker.getPosition().latitude, marker.getPosition().longitude,
                currentLatLng.latitude, currentLatLng.longitude);
        if (current > threshold) {
            animator.requestCameraAnimation(true);
        }
    }

    public final void finishScreen() {
        finish();
    }

    public final void initViews() {
        // isDestination defaults to false without extras; steps is created here so that parseSteps
        // has a list to append to.
        if (getIntent().getExtras() != null) {
            isDestination = getIntent().getExtras().getBoolean("isDestination");
        } else {
            isDestination = false;
        }
        steps = new ArrayList<>();
        screen = this;
        eventBus.register(screen);
        etaText = (TextView) findViewById(R.id.ETAtv);
        finishButton = (Button) findViewById(R.id.finishBtn);
        distanceText = (TextView) findViewById(R.id.distanceTv);
        instructionText = (TextView) findViewById(R.id.instruction);
        distanceStepText = (TextView) findViewById(R.id.distance_step);
        signImage = (ImageView) findViewById(R.id.sign);
        myLocationFab = (FloatingActionButton) findViewById(R.id.myLocationFab);
        directionFab = (FloatingActionButton) findViewById(R.id.Directionfab);
        myLocationFab.setOnClickListener(new TrackingLocationClick(this));
        directionFab.setOnClickListener(new DirectionClick(this));
        finishButton.setOnClickListener(new TrackingFinishClick(this));

    }

    /**
     * Adds one sign marker at each step's start, then adds the car marker at currentLatLng last,
     * which leaves marker pointing at the car.
     */
    public void drawStepMarkers() {
        for (int i = 0; i < steps.size(); i++) {
            addTrafficSignMarker(steps.get(i).getStartLatitude(), steps.get(i).getStartLongitude(), steps.get(i).getInstructions());
        }
        placeCarMarker(currentLatLng.latitude, currentLatLng.longitude);
    }

    /**
     * Renders the tracking_marker layout into a bitmap for the icon; this marker gets no title.
     */
    public void placeCarMarker(double lat, double lon) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.tracking_marker, null);
        marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).
                icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(this, customMarkerView))));

    }

    public void placeNamedMarker(double lat, double lon, String name) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.map_marker_layout, null);
        marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(name).
                icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(this, customMarkerView))));

    }

    /**
     * Lays out the inflated view at the screen's pixel size, then draws it into an ARGB_8888
     * bitmap of its measured width and height. context must be an Activity, because it is cast to
     * one to read the display metrics.
     */
    public static Bitmap createMarkerBitmap(Context context, View marker) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a driving directions query that asks for alternatives, with the key read from the
     * directionApiKey string resource. The base address comes from the directions.url system
     * property when it is set, otherwise from the default Directions JSON endpoint. For an origin
     * of (1.5, 2.5) the parameter reads origin=1.5,2.5.
     */
    public String buildDirectionsUrl(double startLatitude, double startLongitude, double endLatitude,
                              double endLongitude) {
        final String apiKey = "&key=" + getResources().getString(R.string.directionApiKey);
        final String originParam = "origin=" + startLatitude + "," + startLongitude;
        final String destinationParam = "destination=" + endLatitude + "," + endLongitude;
        final String mode = "&sensor=false&mode=driving&alternatives=true";
        final String params = originParam + "&" + destinationParam + mode + apiKey;
        return System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/json") + "?" + params;
    }

    /**
     * Both origin and destination are read from LocationHelper, not from the map or
     * destinationPlace; the download then runs off the main thread in RouteFetchTask.
     */
    public void requestDirections() {
        origin = new LatLng(LocationHelper.getLatitude(screen), LocationHelper.getLongitude(screen));
        destination = new LatLng(LocationHelper.getLatitudeDest(screen), LocationHelper.getLongitudeDest(screen));
        if (origin != null && destination != null) {

            String directionsUrl = buildDirectionsUrl(origin.latitude, origin.longitude, destination.latitude, destination.longitude);
            new RouteFetchTask(directionsUrl).execute();
        } else {
            Dialogs.INSTANCE.showMessage(TrackingScreen.this, "GPS off");
        }
    }

    /**
     * The sign image is chosen by a case-sensitive substring match: an instruction containing
     * "Turn right" gets the right board, otherwise one containing "Turn left" gets the left board,
     * and any other text gets the straight board.
     */
    public void addTrafficSignMarker(double lat, double lon, String name) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.trafic_sign_marker, null);
        ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.imageV);
        if (name.contains("Turn right")) {
            markerImage.setImageResource(R.drawable.ic_marker_board_right);
        } else if (name.contains("Turn left")) {
            markerImage.setImageResource(R.drawable.ic_marker_board_left);
        } else {
            markerImage.setImageResource(R.drawable.ic_marker_board_straight);
        }
        marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(name).
                icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(this, customMarkerView))));

    }

    /**
     * Returns the bearing from the first point to the second in degrees east of true north, as
     * given by Location.bearingTo, in the range -180 to 180.
     */
    public float bearingBetween(LatLng latLng1, LatLng latLng2) {
        return toLocation(latLng1).bearingTo(toLocation(latLng2));
    }

    /**
     * The provider name is only a label that the Location constructor requires; only latitude and
     * longitude are set.
     */
    public Location toLocation(LatLng latLng) {
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    // Decodes an encoded polyline string into a list of coordinates.
    public final List<LatLng> decodePolyline(final String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<LatLng>();
        int lat = 0;
        int lng = 0;

        // Each point is two variable-length numbers, latitude then longitude, and each is a delta
        // added to the running lat and lng totals.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            // Each character minus 63 gives a 6-bit chunk: its low 5 bits are added at the current
            // shift, and bit 0x20 means another chunk follows. For example, chunks 0x21 and then
            // 0x01 give 1 + (1 << 5) = 33.
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // The lowest bit carries the sign: a result of 5 gives ~(2) = -3, and a result of 4
            // gives 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // The totals are in units of 1e-5 degrees, so a running lat of 3850000 becomes 38.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            decoded.add(p);
        }
        return decoded;
    }

    /**
     * Downloads the directions JSON off the main thread while a progress dialog is shown, then
     * draws and parses the result on the main thread.
     */
    private class RouteFetchTask extends AsyncTask<Void, Void, String> {
        public String url;

        public RouteFetchTask(String url) {
            this.url = url;
        }

        @Override
        public String doInBackground(Void... params) {
            return new RouteFetcher().downloadUrl(url);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Dialogs.INSTANCE.showProgress(TrackingScreen.this);
        }

        @Override
        public void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            Dialogs.INSTANCE.hideProgress();
            // A null download result only hides the progress dialog; nothing is drawn and the
            // camera does not move.
            if (jsonData != null) {
                Toast.makeText(screen, "" + jsonData,
                        Toast.LENGTH_SHORT).show();
                Log.d("Result", "Result:-" + jsonData);
                drawOverviewRoute(jsonData);
                // Only the first route and its first leg are read; their steps become sign markers
                // through parseSteps.
                JSONObject jObject;
                try {
                    jObject = new JSONObject(jsonData);
                    JSONArray jRoutes = jObject.getJSONArray("routes");
                    JSONArray jLegs = jRoutes.getJSONObject(0).getJSONArray("legs");
                    JSONObject jLeg = jLegs.getJSONObject(0);
                    parseSteps(jLeg.getJSONArray("steps"));

                    JSONObject jsonDistance = jLeg.getJSONObject("distance");
                    JSONObject jsonDuration = jLeg.getJSONObject("duration");
                    String sDuration = jsonDuration.getString("text");
                    Log.i("Distance", jsonDistance.toString());
                    String sDistance = jsonDistance.getString("text");
                    Double fDistance = 0.00;
                    // Keeps only digits and dots from the distance text, so "12.3 km" becomes
                    // 12.3.
                    String numberOnly = sDistance.replaceAll("[^\\.0123456789]", "");
                    fDistance = Double.parseDouble(numberOnly);
                    distanceText.setText(jsonDistance.getString("text"));
                    etaText.setText(jsonDuration.getString("text"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Result", "Errorr:-" + e.getMessage());
                    Dialogs.INSTANCE.showMessage(TrackingScreen.this, e.getMessage());
                }

                // This runs even after a JSON error; origin was set by requestDirections before
                // the task started.
                moveCamera(origin.latitude, origin.longitude, 18);
            }
        }
    }

    /**
     * Appends one Step per array entry; an entry missing a field is logged and skipped, while the
     * other entries are still added. HTML tags are removed from the instructions with a non-greedy
     * match and "Rd" is replaced by " Road", so "<b>Main</b> Rd" becomes "Main  Road".
     */
    public final void parseSteps(JSONArray steps1) {
        if (steps1 != null) {
            for (int i = 0; i < steps1.length(); i++) {
                Step step = new Step();
                try {
                    JSONObject jsonObject = steps1.getJSONObject(i);
                    JSONObject jsonObjectDistance = jsonObject.getJSONObject("distance");
                    JSONObject jsonObjectStartLocation = jsonObject.getJSONObject("start_location");
                    JSONObject jsonObjectEndLocation = jsonObject.getJSONObject("end_location");
                    step.setDistance(jsonObjectDistance.getString("text"));
                    step.setStartLatitude(jsonObjectStartLocation.getDouble("lat"));
                    step.setStartLongitude(jsonObjectStartLocation.getDouble("lng"));
                    step.setEndLatitude(jsonObjectEndLocation.getDouble("lat"));
                    step.setEndLongitude(jsonObjectEndLocation.getDouble("lng"));
                    step.setInstructions(jsonObject.getString("html_instructions").replaceAll("<.*?>", "").replace("Rd", " Road"));
                    this.steps.add(step);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // These run even when steps1 is null, drawing markers from whatever steps already holds.
        drawStepMarkers();
        checkOffRoute();
    }

    /**
     * Runnable posted on mHandler that glides the marker frame by frame; it also starts the camera
     * animations that follow the marker towards currentLatLng.
     */
    public class MarkerAnimator implements Runnable {
        /**
         * Counts finished glides after which no restart was needed.
         */
        public int idleTicks = 0;

        public boolean autoFollow = true;
        public float tilt = 65, zoom = 14;

        /**
         * Start of the current glide; run measures the elapsed time from this point.
         */
        public long startTime = SystemClock.uptimeMillis();

        public final Interpolator interpolator = new LinearInterpolator();
        public boolean animating = false;

        public LatLng endPosition = null;
        public LatLng startPosition = null;
        public int bearingOffset = 0;


        // Moves the marker from startPosition towards endPosition, then restarts if the location moved more than 10 m.
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // t grows linearly over 3000 ms: at 1500 ms t is 0.5 and the marker sits midway
            // between startPosition and endPosition.
            double t = interpolator.getInterpolation((float) elapsed / 3000); //duration = 3000 for marker animation
            double lat = t * endPosition.latitude + (1 - t) * startPosition.latitude;
            double lng = t * endPosition.longitude + (1 - t) * startPosition.longitude;
            marker.setPosition(new LatLng(lat, lng));

            // While t is below 1, the next frame is posted about 16 ms later; once t reaches 1,
            // the distance check decides whether to restart or stop.
            if (t < 1) {
                mHandler.postDelayed(this, 16);
            } else if (currentLatLng != null
                    && !(SmsUtils.distanceBetween(getLocation().latitude, getLocation().longitude,
                    getCurrentLatLng().latitude, getCurrentLatLng().longitude) <= 10)) {
                endPosition = getCurrentLatLng();
                startPosition = getLocation();

                startTime = SystemClock.uptimeMillis();

                final float bearing = bearingBetween(getLocation(), getCurrentLatLng());
                startTime = SystemClock.uptimeMillis();
                mHandler.postDelayed(animator, 16);

            } else {
                // When no restart is needed, queued runs of the animator are removed and the glide
                // ends until something posts the animator again.
                idleTicks++;
                notifyAnimationDone();
            }
        }

        public final LatLng getCurrentLatLng() {
            return currentLatLng;
        }


        /**
         * Points the camera at to, rotated to the bearing towards target plus a 20 degree offset,
         * with tilt 65 and zoom 18, animated over 1000 ms.
         */
        public final void animateCameraTo(LatLng to, LatLng target) {
            final float bearing = bearingBetween(to, target);
            bearingOffset = 20;
            CameraPosition current = new CameraPosition.Builder()
                    .target(to)
                    .bearing(bearing + bearingOffset)
                    .tilt(tilt)
                    .zoom(18)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(current),
                    1000, new AnimationCallback(animator));
        }

        /**
         * Resets the glide's start time and endpoints to the marker and currentLatLng before
         * turning the camera.
         */
        public void startCameraAnimation(boolean follow) {
            snapshotPositions();
            animating = false;
            animateCameraTo(marker.getPosition(), currentLatLng);
        }

        public void requestCameraAnimation(boolean follow) {
            animator.startCameraAnimation(follow);
        }

        /**
         * Snapshot for a new glide: the start is the marker's current position, the end is
         * currentLatLng, and the clock restarts now.
         */
        public void snapshotPositions() {
            startTime = SystemClock.uptimeMillis();
            endPosition = getCurrentLatLng();
            startPosition = getLocation();
        }

        /**
         * Removes queued runs of the animator from mHandler, which halts the glide.
         */
        public void stopAnimation() {
            mHandler.removeCallbacks(animator);
        }

        public void notifyAnimationDone() {
            animator.stopAnimation();
        }

        public final LatLng getLocation() {
            return marker.getPosition();
        }

    }

    /**
     * Does nothing while map is null; otherwise it animates to the given centre and zoom over 1000
     * ms and turns scroll gestures off.
     */
    public void moveCamera(double centerLat, double centerLon, int zoom) {
        if (map != null) {
            CameraPosition current = map.getCameraPosition();
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(centerLat, centerLon), zoom)), 1000, new NavigationCameraCallback(this));
        }
    }
}
