/*
 * Runs as a started Android service that collects the device position through the Google Play
 * services fused location API and shares it. initServices, called from onCreate, fills the static
 * fields (application context, Firebase database reference) that the static helpers below read, so
 * those helpers depend on the service having been created first. Fixes reaching
 * LocationUpdateListener go through dispatchLocation to updateLocation, which stores them via
 * LocationHelper and posts "location-updated" on the default EventBus. startCounter schedules a
 * LocationCounterRunnable on the static handler after the configured number of seconds, the
 * "START_COUNTER" event starts it again, and uploadLocation writes a LocationData under
 * Members/<key>/location.
 */
package telnefen.findlostdevice.trackyourphone.services;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.greenrobot.eventbus.EventBus;
import crashes.LocationConnectionCallbacks;
import crashes.LocationConnectionFailedListener;
import crashes.LocationCounterRunnable;
import crashes.LocationHelper;
import crashes.LocationData;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.SmsUtils;
import org.greenrobot.eventbus.Subscribe;
import crashes.UploadSuccessListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.LiveLocationSharing;
import telnefen.findlostdevice.trackyourphone.screen.MainActivity;
import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationService extends Service {

    /**
     * minDisplacement is read by both hasMovedEnough and createLocationRequest, so changing it
     * moves the movement threshold and the provider's smallest displacement together; the two
     * intervals are milliseconds for LocationRequest (20 s target, 10 s fastest).
     */
    public static int minDisplacement = 20;
    public static int fastestInterval = 10000;
    public static int interval = 20000;
    /**
     * startCounter treats null here as "no counter has run yet", and onCreate starts the counter
     * and notifications only while it is null.
     */
    public static Runnable locationRunnable;
    /**
     * Created at class initialisation without a Looper argument, so it is bound to the looper of
     * the thread that initialises the class; startCounter posts the counter task here.
     */
    public static final Handler handler = new Handler();
    /**
     * Set by initServices and read by every static helper; startCounter is the only one that
     * checks it for null before use.
     */
    public static Context appContext;
    public static DatabaseReference databaseRef;
    public static FirebaseDatabase databaseClient;
    public static final Handler secondaryHandler = new Handler();
    /**
     * startCounter overwrites counterDelay with the stored seconds times 1000, so after a start it
     * holds milliseconds, e.g. 30 becomes 30000.
     */
    public static int counterDelay = 30, defaultCounterDelay = 30;
    public static boolean counterEnabled = true;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public LocationManager locationManager;
    public LocationUpdateListener locationListener;
    public EventBus eventBus = EventBus.getDefault();
    /**
     * Both callback objects get this service at construction, before onCreate runs; buildApiClient
     * is what attaches them to the client.
     */
    public GoogleApiClient.ConnectionCallbacks connectionCallbacks = new LocationConnectionCallbacks(this);
    public GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new LocationConnectionFailedListener(this);

    /**
     * Static accessor for an instance's client, for callers that hold only the service.
     */
    public static GoogleApiClient getApiClient(LocationService locationService) {
        return locationService.apiClient;
    }

    /**
     * Distance between the stored current point and the getPreviousLatitude/getPreviousLongitude
     * point; true at minDisplacement (20) metres or more. appContext must already be set by
     * initServices.
     */
    public static boolean hasMovedEnough() {
        float distanceInMeters = SmsUtils.distanceBetween(LocationHelper.getLatitude(appContext), LocationHelper.getLongitude(appContext), LocationHelper.getPreviousLatitude(appContext), LocationHelper.getPreviousLongitude(appContext));
        return distanceInMeters >= minDisplacement;
    }

    /**
     * Posts a dismissable error notification with fixed id 0 that reopens MainActivity on tap;
     * because the id is fixed, a later error replaces the earlier one instead of adding a second.
     * Needs appContext from initServices.
     */
    public static void showLocationErrorNotification() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext);
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo_512);
        notificationBuilder.setContentTitle("Location Error");
        notificationBuilder.setContentText("Failed to send location,Please restart app and make sure GPS is switched on");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = 0;
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Uploads only when the data, the stored user, the database reference and a network connection
     * are all present; otherwise it returns without doing anything. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void uploadLocation(LocationData locationDTO) {
        try {
            if (locationDTO != null && LocationHelper.getUsers(appContext) != null && databaseRef != null && SmsUtils.isNetworkAvailable(appContext)) {
                String email = LocationHelper.getUsers(appContext).getEmail();

                if (email != null) {
                    // The part of the e-mail before '@' is used as the member key
                    String name = email.substring(0, email.indexOf('@'));
                    // Every character outside ASCII letters and digits is removed from the key:
                    // "john.doe_1" becomes "johndoe1". An address without '@' makes indexOf return
                    // -1, so substring throws and the catch below absorbs it.
                    String pattern = "[^a-zA-Z0-9]";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(name);
                    while (m.find()) {
                        name = name.replace(m.group(), "");
                    }
                    // setValue replaces whatever is stored at Members/<key>/location, so each key
                    // holds only the latest uploaded fix.
                    databaseRef.child("Members").child(name).child("location").setValue(locationDTO).addOnSuccessListener(new UploadSuccessListener());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the configured seconds, converts them to milliseconds and posts a new
     * LocationCounterRunnable on the static handler with that delay. On the first start (no
     * runnable yet) it also copies the current point into the previous point, so hasMovedEnough
     * begins at zero distance. It does not cancel a task already posted, so each call adds another
     * pending task.
     */
    public static void startCounter() {
        if (appContext != null) {
            counterDelay = LocationHelper.getSecToSendLocation(appContext);
            counterDelay *= 1000;
            if (locationRunnable == null) {
                LocationHelper.setPreviousLatLng(appContext, new LatLng(LocationHelper.getLatitude(appContext), LocationHelper.getLongitude(appContext)));
            }
            locationRunnable = new LocationCounterRunnable();
            counterDelay = LocationHelper.getSecToSendLocation(appContext);
            counterDelay *= 1000;
            handler.postDelayed(locationRunnable, counterDelay);
        }
    }

    /**
     * Static bridge used by the inner listener; it only forwards to the instance method.
     */
    public static void dispatchLocation(LocationService locationService, Location location) {
        locationService.updateLocation(location);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    /**
     * Adds the location API, attaches the two callback objects and starts an asynchronous connect;
     * the outcome arrives through those callbacks, so apiClient is not yet connected when this
     * returns.
     */
    public synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedListener).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    /**
     * requestLocationUpdates passes this object to the provider, so it has to exist before that
     * call; with these values fixes target one per 20 s, come no faster than one per 10 s, and
     * moves under 20 m are skipped.
     */
    public void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(minDisplacement);
    }

    /**
     * appContext and the database reference are set before anything else because the static
     * helpers read them. The EventBus registration lets onEvent receive posted strings; onDestroy
     * undoes it. The request and the listener are built here for requestLocationUpdates to use
     * once the client connects.
     */
    public final void initServices() {
        appContext = getApplicationContext();
        eventBus.register(this);
        databaseClient = FirebaseDatabase.getInstance();
        databaseRef = databaseClient.getReference();
        buildApiClient();
        createLocationRequest();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationUpdateListener();
    }

    /**
     * Ongoing notification with fixed id 321 that opens OfflinePhoneTrackingMe and shows the
     * stored target number; repeated calls update the same entry.
     */
    public void showOfflineNotification() {
        Intent screenIntent;
        PendingIntent pendingIntent;
        screenIntent = new Intent(appContext, OfflinePhoneTrackingMe.class);
        screenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(appContext, 0, screenIntent, PendingIntent.FLAG_ONE_SHOT);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext);
        notificationBuilder.setSmallIcon(R.drawable.ic_location);
        notificationBuilder.setLargeIcon((BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_logo_512)));
        notificationBuilder.setContentTitle("Offline Location Sharing");
        notificationBuilder.setContentText("Sending Location to " + LocationHelper.getNumberToSendLocation(appContext));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(321, notificationBuilder.build());
    }

    /**
     * Ongoing notification with fixed id 123 that opens LiveLocationSharing; its id differs from
     * the offline one, so both can show when both modes are on.
     */
    public void showLiveNotification() {
        Intent screenIntent;
        PendingIntent pendingIntent;
        screenIntent = new Intent(appContext, LiveLocationSharing.class);
        screenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(appContext, 0, screenIntent, PendingIntent.FLAG_ONE_SHOT);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext);
        notificationBuilder.setSmallIcon(R.drawable.ic_location);
        notificationBuilder.setLargeIcon((BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_logo_512)));
        notificationBuilder.setContentTitle("Live Location Sharing on");
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(123, notificationBuilder.build());
    }

    /**
     * Does nothing unless both location permissions are granted and the client is already
     * connected, so it has to run after the connection succeeds. It registers locationListener for
     * continuous updates, then seeds the stored position from the last known fix; a null last fix
     * posts "GPS_OFF" instead, leaving the stored point and the found flag as they were.
     */
    public void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this.locationListener);
                    Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    if (location != null) {
                        LocationHelper.setLocationFound(appContext, true);
                        LocationHelper.setLatLng(appContext, new LatLng(location.getLatitude(), location.getLongitude()));
                        eventBus.post("location-updated");

                    } else {
                        eventBus.post("GPS_OFF");
                    }
                }
            }
        }
    }

    /**
     * Removes the same listener instance given to requestLocationUpdates; onDestroy calls it only
     * while the client is connected.
     */
    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this.locationListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initServices must come first because the mode checks below read appContext. The counter
        // starts only when no counter task exists and at least one tracking mode is on; each mode
        // that is on then gets its own notification.
        initServices();
        if (locationRunnable == null && (LocationHelper.isTrackMe(appContext) || LocationHelper.isLiveTrackMe(appContext))) {
            startCounter();
            if (LocationHelper.isTrackMe(appContext)) {
                showOfflineNotification();
            }
            if (LocationHelper.isLiveTrackMe(appContext)) {
                showLiveNotification();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the EventBus registration and the Play services client are released here.
        eventBus.unregister(this);
        if (apiClient.isConnected()) {
            stopLocationUpdates();
            apiClient.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

    /**
     * Overwrites only the stored current point; the previous point set in startCounter is not
     * changed here, so hasMovedEnough keeps measuring from it.
     */
    public final void updateLocation(Location location) {
        LocationHelper.setLatLng(appContext, new LatLng(location.getLatitude(), location.getLongitude()));
        eventBus.post("location-updated");
    }

    /**
     * EventBus delivers every posted String here, including this class's own "location-updated"
     * and "GPS_OFF"; only "START_COUNTER", in any letter case, acts.
     */
    @Subscribe
    public void onEvent(String data) {
        if (data.equalsIgnoreCase("START_COUNTER")) {
            startCounter();
        }
    }

    /**
     * An inner class so each listener belongs to one service instance; each fix goes through
     * dispatchLocation to updateLocation.
     */
    public class LocationUpdateListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            dispatchLocation(LocationService.this, location);
        }
    }
}
