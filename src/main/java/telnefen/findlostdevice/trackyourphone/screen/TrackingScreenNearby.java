/*
 * Shows a driving route on a Google map from the device's stored location to a stored destination,
 * with a marker per turn, a list of steps, distance and ETA. onCreate sets the layout, initViews
 * wires the views and EventBus, and the map loads asynchronously into onMapReady, which requests
 * directions unless the intent marked the screen as a destination. requestDirections builds a
 * Directions API URL and DirectionsTask fetches it off the main thread. DirectionsTask's
 * onPostExecute then draws the decoded polyline, parses the first leg into steps and markers,
 * fills the list and moves the camera. Picking a new place through onActivityResult clears the map
 * and shared route state (steps, routePoints, marker), then requests again.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import androidx.appcompat.app.AlertDialog;
import crashes.AppHelper;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CameraCallback;
import crashes.MapTypeClickListener;
import crashes.DirectionsClient;
import crashes.FinishClickListener;
import crashes.MarkerClickListener;
import crashes.MyLocationClickListener;
import androidx.core.content.ContextCompat;
import crashes.PlaceResult;
import crashes.RateClickListener;
import crashes.Step;
import crashes.StepClickListener;
import crashes.StepsAdapter;
import crashes.StepsClickListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingScreenNearby extends BaseActivity implements OnMapReadyCallback, TextToSpeech.OnInitListener {
    /**
     * origin and destination are overwritten from LocationHelper on each requestDirections.
     * currentLocation is first set in onMapReady and afterwards refreshed only by onEvent.
     */
    public LatLng origin,destination,currentLocation;
    public TextView distanceView,etaView;
    /**
     * isDestination comes from the launching intent; when true, onMapReady does not request a
     * route.
     */
    public boolean isDestination ,needsRefresh, unusedFlag;
    public ImageView  stepsButton;
    public RelativeLayout stepsLayout;
    public StepsAdapter stepsAdapter;
    public PlaceResult placeResult;
    /**
     * Created in initViews and appended to by parseSteps; a step's position here is the tag of its
     * traffic-sign marker.
     */
    public ArrayList<Step> steps;
    public Button finishButton;
    /**
     * Holds only the most recently added marker: each traffic-sign marker replaces it, and after
     * addStepMarkers it is the destination marker.
     */
    public Marker marker ;
    public ListView stepsList;
    public FloatingActionButton myLocationFab,directionFab;
    public String placeName ;
    /**
     * Decoded overview polyline of the last drawn route; null until the first successful response.
     */
    public List<LatLng> routePoints ;
    /**
     * Set to this in initViews and used as the context for LocationHelper and EventBus, so it is
     * null before initViews runs.
     */
    public TrackingScreenNearby activity;
    public GoogleMap map;
    public EventBus eventBus;
    public int counter = 0 ;
    /**
     * onActivityResult only handles results whose request code equals this value.
     */
    public static int placesRequestCode = 201;
    /**
     * Tracks which of the two map types toggleMapType last applied; starts on the normal map.
     */
    public boolean satelliteMode = false;
    public final Handler mHandler = new Handler();
    public String statusCode = "0";

    /**
     * Only the default EventBus instance is fetched here; registration waits for initViews.
     */
    public TrackingScreenNearby() {
        this.isDestination = false;
        this.unusedFlag = false;
        this.needsRefresh = false;
        this.eventBus = EventBus.getDefault();
    }

    /**
     * Static entry used by DirectionsTask to hand the parsed "steps" array to parseSteps.
     */
    public static void loadSteps(TrackingScreenNearby trackingScreenNearby, JSONArray stepsArray) {
        trackingScreenNearby.parseSteps(stepsArray);
    }

    public static GoogleMap getMap(TrackingScreenNearby trackingScreenNearby) {
        return trackingScreenNearby.map;
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the layout. It
     * also registers with EventBus for onEvent.
     */
    public final void initViews() {
        // With no extras at all, the screen is not a destination and placeName is the empty
        // string.
        if (getIntent().getExtras() != null) {
            this.isDestination = getIntent().getExtras().getBoolean("isDestination");
            this.placeName = getIntent().getExtras().getString("placeName");
        } else {
            this.isDestination = false;
            this.placeName = "";
        }
        this.steps = new ArrayList<>();
        this.activity = this;
        this.eventBus.register(this.activity);
        this.etaView = findViewById(R.id.ETAtv);
        this.finishButton = findViewById(R.id.finishBtn);
        this.distanceView = findViewById(R.id.distanceTv);
        this.stepsList = findViewById(R.id.stepsLv);
        this.stepsLayout = findViewById(R.id.stepsLay);
        this.stepsButton = findViewById(R.id.stepsBtn);
        this.myLocationFab = findViewById(R.id.myLocationFab);
        this.directionFab = findViewById(R.id.Directionfab);
        this.stepsButton.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        this.myLocationFab.setOnClickListener(new MyLocationClickListener(this));
        this.directionFab.setOnClickListener(new MapTypeClickListener(this));
        this.finishButton.setOnClickListener(new FinishClickListener(this));
        this.stepsButton.setOnClickListener(new StepsClickListener(this));
    }

    /**
     * The icon is chosen by substring: "Turn right onto Oak Ave" gets the right board, "Turn left"
     * the left board, and anything else, such as "Slight right", the straight board. The index
     * becomes the marker tag so MarkerClickListener can find the matching step, and the click
     * listener is set again on every call.
     */
    public void addTrafficSignMarker(double latitude, double longitude, String instructions, int index) {
        View markerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trafic_sign_marker, null);
        ImageView imageView = markerView.findViewById(R.id.imageV);
        if (instructions.contains("Turn right")) {
            imageView.setImageResource(R.drawable.ic_marker_board_right);
        } else if (instructions.contains("Turn left")) {
            imageView.setImageResource(R.drawable.ic_marker_board_left);
        } else {
            imageView.setImageResource(R.drawable.ic_marker_board_straight);
        }
        this.marker = this.map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(instructions).icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, markerView))));
        this.marker.setTag(index);
        this.map.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * One marker per step at its start point, tagged 0 to size minus 1, then the destination
     * marker last. destination must already be set, which requestDirections does before the task
     * runs.
     */
    public void addStepMarkers() {
        for (int i = 0; i < this.steps.size(); i++) {
            addTrafficSignMarker(this.steps.get(i).getStartLatitude(), this.steps.get(i).getStartLongitude(), this.steps.get(i).getInstructions(), i);
        }
        addDestinationMarker(this.destination.latitude, this.destination.longitude, "Destination");
    }

    /**
     * With null or empty steps no adapter is set, so the list keeps whatever adapter it had.
     */
    public void setupStepsList() {
        if (this.steps != null && this.steps.size() != 0) {
            this.stepsAdapter = new StepsAdapter(this, this.steps);
            this.stepsList.setAdapter(this.stepsAdapter);
            this.stepsList.setOnItemClickListener(new StepClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The old route, steps and markers are cleared before the new destination is saved,
        // because requestDirections reads the destination back from LocationHelper.
        if (requestCode == placesRequestCode && resultCode == RESULT_OK) {
            this.map.clear();
            List<LatLng> list = this.routePoints;
            if (!(list == null || this.steps == null)) {
                list.clear();
                this.steps.clear();
            }
            this.needsRefresh = false;
            this.placeResult = intent.getParcelableExtra("places_result");
            LocationHelper.setLatLngDest(this.activity, new LatLng(this.placeResult.latitude, this.placeResult.longitude));
            requestDirections();
            // The name is stored after the task starts, but onPostExecute runs on the main thread
            // after this method returns, so updateAddress sees the new name.
            this.placeName = this.placeResult.name;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews, whose lookups depend on it.
        setContentView(R.layout.activity_nearby_navigation);
        initViews();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initViews.
        this.eventBus.unregister(this.activity);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equalsIgnoreCase("location-updated") && this.currentLocation != null && this.marker != null) {
            this.currentLocation = new LatLng(LocationHelper.getLatitude(this.activity), LocationHelper.getLongitude(this.activity));
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Without either location permission nothing is configured and no route is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The built-in toolbar and location button are turned off; the blue dot stays on,
            // while myLocationFab and directionFab provide the controls.
            this.map.setMyLocationEnabled(false);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
            this.map.setBuildingsEnabled(true);
            this.map.getUiSettings().setCompassEnabled(true);
            this.map.setMyLocationEnabled(true);
            this.currentLocation = new LatLng(LocationHelper.getLatitude(this.activity), LocationHelper.getLongitude(this.activity));
            if (!this.isDestination) {
                requestDirections();
            }
        }
    }

    @Override
    public void onInit(int status) {
    }

    public void rateus(View view) {
        AppHelper.rateApp(this);
    }

    /**
     * The same listener receives all three buttons and tells them apart by the which argument; the
     * dialog cannot be dismissed by back or outside touch.
     */
    public final void showDialog(String message, String title, String positiveText, String negativeText, String neutralText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onClickListener);
        builder.setNegativeButton(negativeText, onClickListener);
        builder.setNeutralButton(neutralText, onClickListener);
        builder.create().show();
    }

    /**
     * The marker uses the passed coordinates, while the address text is looked up from
     * this.destination; addStepMarkers passes the same point for both.
     */
    public void addDestinationMarker(double latitude, double longitude, String title) {
        this.marker = this.map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.marker_destination, null)))));
        updateAddress(this.destination.latitude, this.destination.longitude);
    }

    /**
     * context must be an Activity because of the cast. Passing raw pixel counts to measure gives
     * specs with no mode bits, that is UNSPECIFIED, so the view takes its wrap-content size, and
     * the ARGB_8888 bitmap of that size keeps transparent corners.
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Each call starts a new DirectionsTask; earlier tasks are not cancelled, so their results are
     * drawn too.
     */
    public void requestDirections() {
        this.origin = new LatLng(LocationHelper.getLatitude(this.activity), LocationHelper.getLongitude(this.activity));
        this.destination = new LatLng(LocationHelper.getLatitudeDest(this.activity), LocationHelper.getLongitudeDest(this.activity));
        if (this.origin != null) {
            if (this.destination != null) {
                new DirectionsTask(buildDirectionsUrl(this.origin.latitude, this.origin.longitude, this.destination.latitude, this.destination.longitude)).execute();
                return;
            }
        }
        Dialogs.INSTANCE.showToast(this.activity,"GPS off");
    }

    /**
     * Network fetch runs in doInBackground; onPreExecute and onPostExecute run on the main thread
     * to show and hide the loading indicator.
     */
    private class DirectionsTask extends AsyncTask<Void, Void, String> {
        public String url;

        public DirectionsTask(String url) {
            this.url = url;
        }

        @Override
        public String doInBackground(Void... params) {
            return new DirectionsClient().fetch(this.url);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            TrackingScreenNearby.this.findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            TrackingScreenNearby.this.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
            // A null response hides the indicator and leaves map, text and camera unchanged.
            if (response != null) {
                // The polyline is drawn before step parsing and swallows its own JSON errors, so a
                // route line can appear even when the steps below fail.
                drawRoutePolyline(response);
                try {
                    // Only the first route and its first leg are used, although the URL asks for
                    // alternatives.
                    JSONObject legObject = new JSONObject(response).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                    TrackingScreenNearby.loadSteps(TrackingScreenNearby.this, legObject.getJSONArray("steps"));
                    JSONObject distanceObject = legObject.getJSONObject("distance");
                    JSONObject durationObject = legObject.getJSONObject("duration");
                    durationObject.getString("text");
                    Log.i("Distance", distanceObject.toString());
                    Double.valueOf(Double.parseDouble(distanceObject.getString("text").replaceAll("[^\\.0123456789]", "")));
                    distanceView.setText(distanceObject.getString("text"));
                    etaView.setText(durationObject.getString("text"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Dialogs.INSTANCE.showToast(TrackingScreenNearby.this,e.getMessage());
                }
                // The camera moves to the origin at zoom 18 whether or not parsing succeeded.
                moveCameraTo(TrackingScreenNearby.this.origin.latitude, TrackingScreenNearby.this.origin.longitude, 18);
            }
        }

    }

    /**
     * Nothing happens until onMapReady has set map. The animation lasts 1000 ms and CameraCallback
     * receives its completion.
     */
    public void moveCameraTo(double latitude, double longitude, int zoom) {
        if (this.map != null) {
            // The animation applies the target and zoom. Scroll gestures stay off once the camera
            // has moved here.
            this.map.getUiSettings().setScrollGesturesEnabled(false);
            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), zoom)), 1000, new CameraCallback(this));
        }
    }

    /**
     * The base URL can be replaced with the "directions.url" system property. Coordinates are
     * appended with Double.toString, so origin (12.5, 77.25) becomes "origin=12.5,77.25", and
     * driving mode with alternatives is requested.
     */
    public String buildDirectionsUrl(double originLatitude, double originLongitude, double destinationLatitude, double destinationLongitude) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/json"));
        sb.append("?origin=");
        sb.append(originLatitude);
        sb.append(",");
        sb.append(originLongitude);
        sb.append("&destination=");
        sb.append(destinationLatitude);
        sb.append(",");
        sb.append(destinationLongitude);
        sb.append("&sensor=false&mode=driving&alternatives=true");
        sb.append("&key=");
        sb.append(getResources().getString(R.string.directionApiKey));
        // The API key is left out of the log
        Log.d("result", "Url:-" + sb.substring(0, sb.lastIndexOf("&key=")));
        return sb.toString();
    }

    /**
     * Each call adds another 20 px geodesic polyline; only map.clear in onActivityResult removes
     * old ones. On a JSON error no line is added and routePoints keeps its previous value.
     */
    public void drawRoutePolyline(String response) {
        try {
            this.routePoints = decodePolyline(new JSONObject(response).getJSONArray("routes").getJSONObject(0).getJSONObject("overview_polyline").getString("points"));
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(this.routePoints);
            polylineOptions.width(20.0f);
            polylineOptions.color(Color.parseColor("#0671c2"));
            polylineOptions.geodesic(true);
            this.map.addPolyline(polylineOptions);
        } catch (JSONException ignored) {
        }
    }

    // Decodes an encoded polyline (1e5 precision) into a list of coordinates
    public final List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int length = encoded.length();
        int index = 0;
        int latitude = 0;
        int longitude = 0;
        while (index < length) {
            int result = 0;
            int shift = 0;
            int chunk;
            do {
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 32);
            // Low bit set means negative: "A" gives 2, halved to +1; "@" gives 1, which becomes ~0
            // = -1. The values are deltas added to the running total.
            latitude += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 0;
            shift = 0;
            do {
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 32);
            longitude += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            // Totals are in units of 1e-5 degrees, so a running latitude of 123456 becomes
            // 1.23456.
            points.add(new LatLng(latitude / 100000.0d, longitude / 100000.0d));
        }
        return points;
    }

    /**
     * A step with a missing field is skipped while the rest are kept, which shifts later marker
     * tags. Markers and the list are built even when the array is null, giving only the
     * destination marker.
     */
    public final void parseSteps(JSONArray stepsArray) {
        if (stepsArray != null) {
            for (int i = 0; i < stepsArray.length(); i++) {
                Step step = new Step();
                try {
                    JSONObject stepObject = stepsArray.getJSONObject(i);
                    JSONObject distanceObject = stepObject.getJSONObject("distance");
                    JSONObject startLocation = stepObject.getJSONObject("start_location");
                    JSONObject endLocation = stepObject.getJSONObject("end_location");
                    step.setDistance(distanceObject.getString("text"));
                    step.setStartLatitude(startLocation.getDouble("lat"));
                    step.setStartLongitude(startLocation.getDouble("lng"));
                    step.setEndLatitude(endLocation.getDouble("lat"));
                    step.setEndLongitude(endLocation.getDouble("lng"));
                    // Tags are removed non-greedily and every "Rd" is replaced: "Turn <b>right</b>
                    // onto Oak Rd" becomes "Turn right onto Oak  Road", with two spaces.
                    step.setInstructions(stepObject.getString("html_instructions").replaceAll("<.*?>", "").replace("Rd", " Road"));
                    this.steps.add(step);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        addStepMarkers();
        setupStepsList();
    }

    /**
     * Takes only the first Geocoder result and joins its first three address lines with ", ". A
     * place name is shown above them, cut before its first ":", so "Cafe:Main" shows "Cafe", and a
     * name without ":" is shown whole. No result clears the text, and an IOException leaves it
     * unchanged.
     */
    public void updateAddress(double latitude, double longitude) {
        try {
            List<Address> fromLocation = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            boolean hasAddress = fromLocation != null && fromLocation.size() > 0;
            String addressLine = hasAddress ? fromLocation.get(0).getAddressLine(0) : null;
            if (hasAddress) {
                String firstLine = fromLocation.get(0).getAddressLine(0);
                String secondLine = fromLocation.get(0).getAddressLine(1);
                String thirdLine = fromLocation.get(0).getAddressLine(2);
                if (this.placeName.length() > 0) {
                    TextView textView = findViewById(R.id.destination);
                    textView.setText(StringUtils.substringBefore(this.placeName, ":") + "\n"
                            + firstLine + ", " + secondLine + ", " + thirdLine);
                } else {
                    TextView textView = findViewById(R.id.destination);
                    textView.setText(firstLine + ", " + secondLine + ", " + thirdLine);
                }
            } else {
                ((TextView) findViewById(R.id.destination)).setText("");
            }
            Log.v("IGA", "Address" + addressLine);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between normal and satellite on each call, starting from normal.
     */
    public void toggleMapType() {
        if (this.satelliteMode) {
            // satelliteMode tracks which of the two map types is showing.
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.satelliteMode = false;
            return;
        }
        this.satelliteMode = true;
        this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    /**
     * When LocationHelper says to show the rating prompt, RateClickListener handles all three
     * buttons and this method does not finish the activity; otherwise it finishes immediately.
     */
    public void showRateOrFinish() {
        if (LocationHelper.isShowRateUs(this.activity)) {
            showDialog(getString(R.string.rateusDesciption), getString(R.string.ratethisapp), getString(R.string.rate), getString(R.string.no), "Never Show this", new RateClickListener(this));
            return;
        }
        finish();
    }
}
