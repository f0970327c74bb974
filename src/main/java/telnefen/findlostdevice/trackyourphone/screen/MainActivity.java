/*
 * Runs the main screen of the phone tracker: a Google map centred on the phone's stored location,
 * a security-strength progress bar, tiles that open feature screens, and AdMob or Facebook ad
 * slots. onCreate sets up the layout, registers on the default EventBus, requests the native ad
 * and the map, checks the SIM against the saved number, builds the views, starts LocationService
 * when GPS is on and asks for permissions with request code 1. A "location-updated" bus event
 * centres the camera once and hides the loading layout. moveCamera redraws every marker through
 * updateMarker and addPlaceMarkers. Interstitial ads live on MainApplication, so they outlive this
 * activity; onResume loads them, tile clicks show them, and onDestroy releases the Facebook one
 * and the bus and API client.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.SEND_SMS;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kofigyan.stateprogressbar.StateProgressBar;

import androidx.appcompat.app.AlertDialog;
import crashes.AppHelper;
import crashes.AppLinks;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CameraCallback;
import crashes.CommandSettings;
import crashes.ConnectionCallbacks;
import crashes.ConnectionFailedListener;
import crashes.DebugHelper;
import org.greenrobot.eventbus.EventBus;
import crashes.GpsHelper;
import crashes.ItemClickHandler;
import crashes.LongClickListener;
import crashes.MapTouchListener;
import crashes.MainNativeAdListener;
import crashes.NormalRetryListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.PhoneDetails;
import crashes.PhoneSettings;
import crashes.PlaceResult;
import crashes.PreferenceStore;
import crashes.RateDismissListener;
import crashes.RateLaterListener;
import crashes.RateNeverListener;
import crashes.RateNowListener;
import crashes.SettingsResultCallback;
import crashes.SettingsRetryListener;
import crashes.SmsUtils;
import org.greenrobot.eventbus.Subscribe;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.services.LocationService;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout1;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout4;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout5;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout6;
import telnefen.findlostdevice.trackyourphone.utils.CustomSupportMapFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One instance serves as the map-ready callback, the click listener for the tiles and both
 * floating buttons, and the Facebook interstitial listener, so all three flows end up in this
 * object.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity
        implements OnMapReadyCallback, View.OnClickListener, InterstitialAdListener {
    /**
     * Request code for the place picker; onActivityResult compares against it and reads the
     * "places_result" extra only when the result is RESULT_OK.
     */
    public static int placesRequestCode = 201;
    /**
     * Starts true and is cleared by the first qualifying "location-updated" event, so onEvent
     * re-centres the camera only once and later updates leave the view where the user put it.
     */
    public boolean firstLocationUpdate = true;
    /**
     * Filled in onCreate with five strength labels before initViews passes them to the progress
     * bar, so initViews must run after that assignment.
     */
    public String[] securityLabels;
    public GoogleMap map;
    /**
     * Assigned in initViews; the LocationHelper lookups in onEvent, onResume, onMapReady and
     * moveCamera callers read through it, so it is null until initViews has run.
     */
    public MainActivity thisActivity;
    public FloatingActionButton fab;
    public FloatingActionButton navigateFab;
    public LinearLayout enableLocationLayout;
    public ScrollView mapScrollView;
    public StateProgressBar securityProgressBar;
    /**
     * Place picked on the places screen; updateMarker reads its title whenever isOwnLocation is
     * false, and onActivityResult sets both together.
     */
    public PlaceResult placesResult;
    public EventBus eventBus = EventBus.getDefault();
    public FirebaseAnalytics analytics;
    public GoogleApiClient apiClient;

    public LinearLayout nativeAdContainer;
    public NativeAd nativeAd;

    public TextView loadingMessage;
    /**
     * Shared item-click handler built with this activity; it is created at field initialisation,
     * before onCreate.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

    /**
     * Fixed at "friend" here and exposed through getTargetType.
     */
    public String targetType = "friend";

    /**
     * True while the map shows the phone's own position; onActivityResult sets it false after a
     * place is picked, and the myLocationFab click sets it back to true.
     */
    public boolean isOwnLocation = true;
    public final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate from getApplication(); it holds the ad configuration and the shared ad
     * objects, so any ad method called before onCreate would fail.
     */
    public MainApplication mainApplication = null;

    // Static accessors for the activity's state.
    public static String getTargetType(MainActivity activity) {
        return activity.targetType;
    }

    public static String getTag(MainActivity activity) {
        return activity.TAG;
    }

    public static NativeAd getNativeAd(MainActivity activity) {
        return activity.nativeAd;
    }

    public static GoogleApiClient getApiClient(MainActivity activity) {
        return activity.apiClient;
    }

    public static MainActivity getThisActivity(MainActivity activity) {
        return activity.thisActivity;
    }

    public static GoogleMap getMap(MainActivity activity) {
        return activity.map;
    }

    public static FloatingActionButton getNavigateFab(MainActivity activity) {
        return activity.navigateFab;
    }

    /**
     * Forwards to the instance renderNativeAd, so code that holds only an activity reference can
     * place a loaded native ad on this screen.
     */
    public static void renderNativeAd(MainActivity activity, NativeAd ad) {
        activity.renderNativeAd(ad);
    }

    /**
     * Binds the views and listeners; it needs setContentView and securityLabels to be done first,
     * and it sets thisActivity, which later helper calls depend on.
     */
    public final void initViews() {
        thisActivity = this;
        mapScrollView = (ScrollView) findViewById(R.id.scrollMap);
        mapScrollView.setVerticalScrollBarEnabled(false);

        securityProgressBar = (StateProgressBar) findViewById(R.id.securitProgress);
        securityProgressBar.setStateDescriptionData(securityLabels);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        navigateFab = (FloatingActionButton) findViewById(R.id.navigate);
        enableLocationLayout = (LinearLayout) findViewById(R.id.enableLocationLay);
        loadingMessage = (TextView) findViewById(R.id.loadingMsg);

        AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale);

        fab.setOnClickListener(this);
        navigateFab.setOnClickListener(this);

        // The loading overlay is dropped at once only when a stored location exists and permission
        // is granted; otherwise it stays until onEvent receives the first location update.
        if (LocationHelper.isLocationFound(this) && GpsHelper.isLocationPermitted(this)) {
            findViewById(R.id.loadingLay).setVisibility(View.GONE);
        }

        // Runs after loadingMessage is bound, because updateLoadingMessage writes into that view.
        updateLoadingMessage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        // 1 is the request code passed to GpsHelper.requestPermissions in onCreate.
        if (requestCode == 1) {
            // Once location permission is held, the service is stopped and started again so it
            // begins fresh under the new grant, and the overlay text asks for GPS and internet.
            if (GpsHelper.isLocationPermitted(this)) {
                stopService(new Intent(this, LocationService.class));
                startService(new Intent(this, LocationService.class));
                loadingMessage.setText("Finding Location...\nmake sure GPS and Internet connection is on");
            }

            // Both tracked permissions default to granted, and then the real results overwrite
            // them. A permission missing from this request keeps the default. For example, if only
            // ACCESS_FINE_LOCATION came back and was denied, READ_PHONE_STATE stays granted,
            // location is denied, and the else branch runs.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            // An empty result array means the request was interrupted, so no analytics value is
            // set and no dialog appears.
            if (grantResults.length > 0) {
                // Walks permissions by index into grantResults, pairing each name with its result
                // before the two tracked entries are tested.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    analytics.setUserProperty("Permission Granted", "YES");
                } else {
                    // A rationale flag for any of the four permissions means the system will still
                    // prompt, so the dialog retries normally. When all four flags are false, the
                    // analytics label records a retry from settings and a different listener
                    // handles the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_PHONE_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, RECEIVE_SMS)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, SEND_SMS)) {
                        analytics.setUserProperty("Permission Granted",
                                "Again Asked Normally");
                        showAlertDialog(getString(R.string.permissionsDialogtxt), new NormalRetryListener(this));
                    } else {
                        analytics.setUserProperty("Permission Granted",
                                "Again Asked from settings");
                        showAlertDialog(getString(R.string.permissionsDialogtxt), new SettingsRetryListener(this));
                    }
                }
            }
        }
    }

    /**
     * Tests only the GPS provider; network-based location being on does not count.
     */
    public boolean isGpsEnabled() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return enabled;
    }

    /**
     * Called from onCreate, the myLocationFab click, the enable-location layout click and result
     * code 199. It shows the enable-location prompt while GPS is off, and hides it and starts
     * LocationService when GPS is on.
     */
    public final void toggleLocationService() {
        if (isGpsEnabled()) {
            enableLocationLayout.setVisibility(View.GONE);
            startService(new Intent(this, LocationService.class));
        } else {
            enableLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs its body only while apiClient is null, so later calls do nothing until onDestroy; the
     * same client is used for the settings check and is disconnected there.
     */
    public final void requestLocationSettings() {
        // Check if the Location Services are turned On
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new ConnectionCallbacks(this))
                    .addOnConnectionFailedListener(new ConnectionFailedListener(this)).build();
            apiClient.connect();
            // The settings check asks for high-accuracy updates every 30 seconds, at most every 5
            // seconds; setAlwaysShow asks Play services to show the enable dialog for this
            // request.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder =
                    new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(apiClient, builder.build());

            // SettingsResultCallback receives the outcome of the check asynchronously, after this
            // method has returned.
            result.setResultCallback(new SettingsResultCallback(this));
        }
    }

    /**
     * Receives every String posted on the default bus while registered (onCreate to onDestroy).
     * Only "location-updated", in any letter case, is acted on, and only while showing own
     * location and before the first update has been handled.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equalsIgnoreCase("location-updated") && isOwnLocation && firstLocationUpdate) {
            firstLocationUpdate = false;

            // Reads the coordinates LocationHelper stores, not the event, so the camera moves to
            // whatever was saved last.
            moveCamera(LocationHelper.getLatitude(thisActivity),
                    LocationHelper.getLongitude(thisActivity));

            findViewById(R.id.loadingLay).setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        // Each tile starts its screen first and then tries an interstitial. IllegalStateException
        // and NullPointerException from the ad path are only printed, so a failed ad never stops
        // navigation. lay6 opens its screen with no ad.
        switch (v.getId()) {
            case R.id.lay1:
                startActivity(new Intent(this, ScreenLayout1.class));
                try {
                    showInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lay2:
                startActivity(new Intent(this, LiveLocationSharing.class));
                try {
                    showInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lay3:
                startActivity(new Intent(this, ScreenLayout3.class));
                try {
                    showInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lay4:
                startActivity(new Intent(this, ScreenLayout4.class));
                try {
                    showInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lay5:
                startActivity(new Intent(this, ScreenLayout5.class));
                try {
                    showInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lay6:
                startActivity(new Intent(this, ScreenLayout6.class));
                break;

            // The long press stored the destination that TrackingScreen routes to.
            case R.id.navigate:
                startActivity(new Intent(this, TrackingScreen.class).putExtra("isDestination", false));
                break;

            // Returns to the phone's own position: it re-checks GPS, hides the navigate button and
            // redraws from the stored location. The return skips the click analytics below.
            case R.id.myLocationFab:
                toggleLocationService();
                navigateFab.setVisibility(View.GONE);
                isOwnLocation = true;
                moveCamera(LocationHelper.getLatitude(thisActivity),
                        LocationHelper.getLongitude(thisActivity));
                return;

            // Tapping the prompt re-checks GPS and either hides the prompt and starts the service
            // or leaves the prompt up; the return skips analytics.
            case R.id.enableLocationLay:
                toggleLocationService();
                return;

            // Stops both rate-us prompts, hides their layout and marks the app as rated before the
            // click is logged.
            case R.id.rateUsBtn:
                LocationHelper.setShowRateUs(thisActivity, false);
                LocationHelper.setShowRateUsPopUp(thisActivity, false);
                LocationHelper.hideRateUsLayout(thisActivity);
                AppHelper.markAppRated(thisActivity);
                analytics.setUserProperty("RateUSLAYOUT", "GRANTED");
                break;
        }
        // Reached by the break cases and by any other id routed here; it records the clicked
        // view's resource entry name.
        analytics.setUserProperty("ONCLICK_EVENTS",
                getResources().getResourceEntryName(v.getId()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the debug flag is already set during base-class
        // creation.
        DebugHelper.setEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // Registers before the location service is started later in this method, so the first
        // "location-updated" post can reach onEvent.
        eventBus.register(this);
        mainApplication = ((MainApplication) getApplication());

        securityLabels = new String[] {
                getString(R.string.weak),
                getString(R.string.medium),
                getString(R.string.strong),
                getString(R.string.veryStrong),
                getString(R.string.perfect)};

        // The native ad is requested only when a network is connected or connecting; offline
        // launches show no native ad for this activity instance.
        if (isNetworkAvailable()) {
            loadNativeAd();
        }

        // The map arrives asynchronously in onMapReady; until then map stays null and moveCamera
        // does nothing.
        if (map == null) {
            ((CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }

        // Runs on every creation, so the SIM comparison and any alert SMS happen on each launch of
        // this screen.
        showMatchResult(getApplicationContext());

        // Must come before toggleLocationService, which changes enableLocationLayout, a view bound
        // in initViews.
        initViews();

        toggleLocationService();
        checkGpsEnabled();

        // Request code 1 here matches the check at the top of onRequestPermissionsResult.
        GpsHelper.requestPermissions(this, 1);
        // Assigned last; the click and permission handlers that use it run after onCreate returns.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Sets the activity to close when touched outside, then asks for location settings only when
     * the device has a GPS provider that is switched off.
     */
    public final void checkGpsEnabled() {
        this.setFinishOnTouchOutside(true);
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            hasGpsProvider(this);
        }

        boolean hasGps = hasGpsProvider(this);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGps) {
            Log.e("tech", "Gps already enabled");

            requestLocationSettings();
        } else {
            Log.e("tech", "Gps already enabled");
        }
    }

    /**
     * Reports whether GPS hardware exists, not whether it is on. It returns false when there is no
     * LocationManager or no provider list; otherwise it returns true only if the GPS provider is
     * in the full list, enabled or not.
     */
    public final boolean hasGpsProvider(Context context) {
        LocationManager locationMgr =
                (LocationManager) context.getSystemService(LOCATION_SERVICE);
        if (locationMgr == null) {
            return false;
        }

        List<String> providers = locationMgr.getAllProviders();
        if (providers != null) {
            return providers.contains(LocationManager.GPS_PROVIDER);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The store link is appended to the share text, so shared messages end with the rating
        // link.
        String storeLink = AppLinks.RATE_LINK;

        // Each of the three handled items returns true, even when starting the activity fails, and
        // any other item goes to the superclass.
        if (id == R.id.action_tell) {
            try {
                String shareBodyText = AppLinks.SHARE_TEXT + storeLink;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_more) {
            try {
                Uri uri = Uri.parse(AppLinks.MORE_APPS_LINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ActivityNotFoundException, raised when nothing can open the link, is turned into
                // a toast; the outer catches only print other failures.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_rate) {
            try {
                Uri uri = Uri.parse(AppLinks.RATE_LINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-centres on the stored location on every resume; this does nothing before the map is
        // ready, since moveCamera checks for null.
        moveCamera(LocationHelper.getLatitude(thisActivity),
                LocationHelper.getLongitude(thisActivity));
        updateProgressState();

        int minRnd = 1;
        int maxRnd = 5;
        // nextInt(5) gives 0 to 4, so randomNo falls between 1 and 5. With randomInterstitial on,
        // a load happens only when it equals 3, roughly one resume in five; for example nextInt
        // returning 2 gives 3 and loads. With it off, every resume tries to load.
        int randomNo = new Random().nextInt(maxRnd) + minRnd;

        Log.i(TAG, "Random No.: " + randomNo);

        if (mainApplication.adConfig.randomInterstitial) {
            if (randomNo == 3) {
                try {
                    loadInterstitialAd();
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }else {
            try {
                loadInterstitialAd();
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scores three features: ringing, lock and location by command. Each active one adds 2, so the
     * total is 0, 2, 4 or 6 and maps to states one to four. For example, ring and location active
     * gives 4, which is state three. The fifth label is not reached by this method.
     */
    public final void updateProgressState() {
        PhoneSettings phoneSettings = LocationHelper.getRingPhone(this);

        int progressState = 0;

        if (phoneSettings != null && phoneSettings.isActive()) {
            progressState += 2;
        }

        PhoneDetails phoneDetails = LocationHelper.getLockPhone(this);

        if (phoneDetails != null && phoneDetails.isActive()) {
            progressState += 2;
        }

        CommandSettings commandSettings = LocationHelper.getPhoneLocation(this);

        if (commandSettings != null && commandSettings.isActive()) {
            progressState += 2;
        }

        if (progressState == 0) {
            securityProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (progressState == 2) {
            securityProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (progressState == 4) {
            securityProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        } else if (progressState == 6) {
            securityProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
        }

        securityProgressBar.a(true);
    }

    /**
     * Stores the map, hooks the fragment's touch listener and the long-press listener, hides the
     * map toolbar, then centres on the stored location. Every moveCamera call turns off scroll
     * gestures.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        ((CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).setListener(new MapTouchListener(this));

        map.setOnMapLongClickListener(new LongClickListener(this));

        map.getUiSettings().setMapToolbarEnabled(false);

        moveCamera(LocationHelper.getLatitude(thisActivity), LocationHelper.getLongitude(thisActivity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked place switches the screen to non-own mode before moveCamera, so updateMarker
        // uses the place title. The destination saved through LocationHelper is the one the
        // navigate button later routes to.
        if (requestCode == placesRequestCode) {
            if (resultCode == RESULT_OK) {
                placesResult = data.getParcelableExtra("places_result");
                isOwnLocation = false;

                moveCamera(placesResult.latitude, placesResult.longitude);

                LocationHelper.setLatLngDest(thisActivity, new LatLng(placesResult.latitude,
                        placesResult.longitude));
            }
        } else if (requestCode == 33333) {

        } else if (requestCode == 199) {
            toggleLocationService();
        }
    }

    /**
     * Does nothing until the map exists. Markers are always redrawn, but the camera animates, at
     * zoom 15 over 1000 ms, only when the stored phone latitude is non-zero, even when lat and lng
     * come from a picked place.
     */
    public void moveCamera(double lat, double lng) {
        if (map != null) {
            map.getUiSettings().setScrollGesturesEnabled(false);
            updateMarker(lat, lng);

            if (LocationHelper.getLatitude(this) != 0) {
                CameraPosition pos =
                        CameraPosition.fromLatLngZoom(new LatLng(lat, lng), 15);
                map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), 1000,
                        new CameraCallback(this));
            }
        }
    }

    /**
     * Adds without clearing, so the marker stays only until the next updateMarker call, which
     * clears the map.
     */
    public void addDestinationMarker(LatLng destination) {
        map.addMarker(new MarkerOptions().position(destination).title("Destination"));
    }

    /**
     * Clears every marker and then adds one main marker plus the saved places; both branches use
     * the same icon layout and differ only in position source and title. The else branch needs
     * placesResult, which onActivityResult sets before clearing isOwnLocation.
     */
    public void updateMarker(double lat, double lng) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        map.clear();

        if (isOwnLocation) {
            map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title("Your Phone Location")
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    ViewMySpecialPlace.viewToBitmap(MainActivity.this,
                                            inflater.inflate(R.layout.map_marker_layout, null)))));
        } else {
            map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(placesResult.title)
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    ViewMySpecialPlace.viewToBitmap(MainActivity.this,
                                            inflater.inflate(R.layout.map_marker_layout, null)))));
        }
        addPlaceMarkers();
    }

    /**
     * Home, gym and office are each optional; a saved place gets its own marker layout, and a
     * missing one is skipped.
     */
    public void addPlaceMarkers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        if (LocationHelper.getHomePlace(thisActivity) != null) {
            map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(LocationHelper.getHomePlace(thisActivity).getLatitude(),
                                    LocationHelper.getHomePlace(thisActivity).getLongitude()))
                            .title(getString(R.string.home))
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    ViewMySpecialPlace.viewToBitmap(MainActivity.this,
                                            inflater.inflate(R.layout.home_marker, null)))));
        }
        if (LocationHelper.getGymPlace(thisActivity) != null) {
            map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(LocationHelper.getGymPlace(thisActivity).getLatitude(),
                                    LocationHelper.getGymPlace(thisActivity).getLongitude()))
                            .title(getString(R.string.gym))
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    ViewMySpecialPlace.viewToBitmap(MainActivity.this,
                                            inflater.inflate(R.layout.gym_marker, null)))));
        }
        if (LocationHelper.getOfficePlace(thisActivity) != null) {
            map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(LocationHelper.getOfficePlace(thisActivity).getLatitude(),
                                    LocationHelper.getOfficePlace(thisActivity).getLongitude()))
                            .title(getString(R.string.office))
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    ViewMySpecialPlace.viewToBitmap(MainActivity.this,
                                            inflater.inflate(R.layout.office_marker, null)))));
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The Facebook interstitial is shared on the application, so it is destroyed and
            // cleared here; the next load then builds a new one bound to a live activity.
            if (mainApplication.facebookInterstitialAd != null) {
                mainApplication.facebookInterstitialAd.destroy();
                mainApplication.facebookInterstitialAd = null;
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Unregistering stops the default bus from holding this destroyed activity and calling
        // onEvent on it.
        eventBus.unregister(this);
        if (apiClient != null) {
            apiClient.disconnect();
        }

        super.onDestroy();
    }

    /**
     * Counts a network that is still connecting as available, and returns false when there is no
     * active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * AdMob is used when both admobEnabled and adsEnabled are set; Facebook is used when only
     * adsEnabled is set; otherwise, or when offline, nothing loads. Ad objects are created lazily
     * on MainApplication and reused, and a load starts only when none is in progress or already
     * loaded, so repeated resumes do not stack requests.
     */
    public final void loadInterstitialAd() {
        if (isNetworkAvailable()) {
            if (mainApplication.adConfig.admobEnabled && mainApplication.adConfig.adsEnabled) {
                if (mainApplication.adRequest == null) {
                    mainApplication.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }

                if (mainApplication.interstitialAd == null) {
                    mainApplication.interstitialAd = new InterstitialAd(this);
                    mainApplication.interstitialAd.setAdUnitId(getResources().getString(R.string.full));
                }

                if (!mainApplication.interstitialAd.isLoading() && !mainApplication.interstitialAd.isLoaded()) {
                    mainApplication.interstitialAd.loadAd(mainApplication.adRequest);
                }
            } else if (mainApplication.adConfig.adsEnabled) {
                if (mainApplication.facebookInterstitialAd == null) {
                    mainApplication.facebookInterstitialAd =
                            new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial));
                }

                // The listener is reset on each call so callbacks for the shared ad reach the
                // current activity rather than an earlier one.
                mainApplication.facebookInterstitialAd.setAdListener(this);
                AdSettings.addTestDevice("a0999867-f8b5-4db8-9931-19c95e50a74d");

                if (!mainApplication.facebookInterstitialAd.isAdLoaded()) {
                    mainApplication.facebookInterstitialAd.loadAd();
                }
            }
        }
    }

    /**
     * Builds a new native ad on each call, with MainNativeAdListener handling its callbacks;
     * MediaCacheFlag.ALL asks the SDK to prefetch all of its media before reporting a load.
     */
    public final void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native1));
        nativeAd.setAdListener(new MainNativeAdListener(this));
        AdSettings.addTestDevice("41943ad7-b8c5-49f2-90b6-5ad5f2b6899f");
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Clears any earlier view registration on the ad, then renders it at the fixed 300 height and
     * appends it to the container.
     */
    public final void renderNativeAd(NativeAd ad) {
        ad.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater.from(this);
        View adView = NativeAdView.render(this, ad, NativeAdView.Type.HEIGHT_300);
        nativeAdContainer.addView(adView);
    }

    /**
     * Shows only an ad that is already loaded and never starts a load. With randomInterstitial on,
     * the AdMob object is not created here, so an ad can appear only after a load that onResume
     * started.
     */
    public final void showInterstitialAd() {
        if (isNetworkAvailable()) {
            if (mainApplication.adConfig.admobEnabled && mainApplication.adConfig.adsEnabled) {
                if (mainApplication.adRequest == null) {
                    mainApplication.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }

                if (!mainApplication.adConfig.randomInterstitial) {
                    if (mainApplication.interstitialAd == null) {
                        mainApplication.interstitialAd = new InterstitialAd(this);
                        mainApplication.interstitialAd.setAdUnitId(getResources().getString(R.string.full));
                    }
                }

                if (mainApplication.interstitialAd != null) {
                    if (mainApplication.interstitialAd.isLoaded()) {
                        mainApplication.interstitialAd.show();
                    }
                }
            } else if (mainApplication.adConfig.adsEnabled) {
                if (mainApplication.facebookInterstitialAd == null) {
                    mainApplication.facebookInterstitialAd =
                            new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial));
                }

                if (mainApplication.facebookInterstitialAd.isAdLoaded()) {
                    mainApplication.facebookInterstitialAd.show();
                }
            }
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("MainActivity", "Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Both the dismissed ad and the shared reference are destroyed, and the reference is
        // nulled so loadInterstitialAd creates a new Facebook interstitial next time.
        ad.destroy();
        if (mainApplication.facebookInterstitialAd != null) {
            mainApplication.facebookInterstitialAd.destroy();
            mainApplication.facebookInterstitialAd = null;
        }
        Log.e("MainActivity", "Ad Dismissed");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("MainActivity", "Ad Error");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("MainActivity", "Ad Loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("MainActivity", "Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("MainActivity", "Ad Impression");
    }

    /**
     * On Lollipop and above, the text is set only when location permission is already held; below
     * that it is always set.
     */
    public void updateLoadingMessage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (GpsHelper.isLocationPermitted(this)) {
                loadingMessage.setText("Finding Location \n please turn on GPS and internet connection");
            }
        } else {
            loadingMessage.setText("Finding Location \n please turn on GPS and internet connection");
        }
    }

    /**
     * Opens this app's system details screen, addressed by a package: URI built from the package
     * name.
     */
    public void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        i.setData(uri);
        startActivity(i);
    }

    /**
     * One listener handles all three buttons; a DialogInterface.OnClickListener receives the
     * button that was pressed, so the listener tells OK, Cancel and the privacy-policy button
     * apart by that argument.
     */
    public final void showAlertDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warning_alert));
        builder.setMessage(message);

        builder.setPositiveButton(R.string.ok, okListener);
        builder.setNegativeButton(R.string.cancel, okListener);
        builder.setNeutralButton(R.string.privacyPolicy, okListener);

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        final PreferenceStore store = new PreferenceStore(getApplicationContext());

        // A stored "TRUE" under NOT_RATE_APP skips the dialog; back then finishes this screen and
        // every activity below it in the task.
        if (store.getString("NOT_RATE_APP").equals("TRUE")) {
            super.onBackPressed();
            finishAffinity();
        } else {
            // Otherwise back opens the rating dialog instead of leaving; the three buttons and the
            // cancel action each get a listener that holds the same preference store.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.rate_our_app));
            builder.setMessage(getResources().getString(R.string.rate_our_app_message));

            builder.setPositiveButton(getResources().getString(R.string.rate_now), new RateNowListener(this,
                    store));
            builder.setNeutralButton(getResources().getString(R.string.later), new RateLaterListener(this, store));
            builder.setNegativeButton(getResources().getString(R.string.no_again), new RateNeverListener(this,
                    store));

            builder.setOnCancelListener(new RateDismissListener(this, store));
            builder.setIcon(R.drawable.star);
            builder.create().show();
        }
    }

    /**
     * With anti-theft enabled, the saved number is compared with the current SIM number, ignoring
     * case; a mismatch sends the alert SMS and shows "No Match Found". When anti-theft is off,
     * "Match Found" is shown with no check.
     */
    public void showMatchResult(Context context) {
        if (LocationHelper.getAntiTheftModel(context).isEnabled()) {
            if (!LocationHelper.getAntiTheftModel(context).getSavedNumber()
                    .equalsIgnoreCase(SmsUtils.getSimNumber(context))) {
                sendSimChangeAlerts(context);
                Toast.makeText(context, "No Match Found", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Match Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Match Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the alert to the first and then the second stored alert number, looking up the SMS
     * manager for each send.
     */
    public final void sendSimChangeAlerts(Context context) {
        SmsUtils.sendAlertSms(LocationHelper.getAntiTheftModel(context).getAlertNumber1(),
                SmsUtils.getSmsManager(context));

        SmsUtils.sendAlertSms(LocationHelper.getAntiTheftModel(context).getAlertNumber2(),
                SmsUtils.getSmsManager(context));
    }

    /**
     * Required override with nothing to do, since pointer capture is not used on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
