/*
 * Shows one of three named places (Home, Office or Gym, taken from the PlaceName extra) on a
 * Google map, and lets the user set its position, save or delete it, set a daily time for it,
 * navigate to it and share it. onCreate sets up the views, requests the map and loads the stored
 * place into savedPlace; onMapReady then centers on that place or seeds a new one from the last
 * stored location. A position can change through the place picker (onActivityResult) or the
 * my-location button, but it stays in memory until saveAddress writes it through updateSavedPlace.
 * Interstitial ads are loaded in onResume and shown on back press, using ad objects kept on the
 * shared MainApplication so they outlive this screen.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import crashes.AppHelper;
import crashes.LocationHelper;
import crashes.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import crashes.PlaceTimeStore;
import crashes.TimeSetHandler;
import crashes.SaveButtonClickListener;
import crashes.AddressClickListener;
import crashes.SpecialPlaceLongClickListener;
import crashes.AnimateCallback;
import androidx.core.content.ContextCompat;
import crashes.PlaceResult;
import crashes.SavedPlace;
import org.greenrobot.eventbus.EventBus;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;
import telnefen.findlostdevice.trackyourphone.utils.MyEditText;

import java.util.Random;

/**
 * Implements the Facebook interstitial listener because loadInterstitial passes this activity to
 * the shared Facebook ad, so the ad callbacks below arrive here.
 */
public class ViewMySpecialPlace extends BaseActivity implements OnMapReadyCallback, InterstitialAdListener {

    /**
     * Set to this in initViews, and null before that, so helpers that take it as a context must
     * run after initViews.
     */
    public ViewMySpecialPlace activity;
    public final String TAG = ViewMySpecialPlace.class.getSimpleName();

    public GoogleMap map;
    public AppHelper dataManager;
    public PlaceResult placeResult;

    public TextView addressView;
    /**
     * Request code for the place picker; onActivityResult only handles results that carry this
     * value.
     */
    public static int placeRequestCode = 201;

    public String placeName;
    public String shareText = "";

    public int counter = 0;

    public LinearLayout savedOptionsLayout;
    public TextView placeNameField;

    public EventBus eventBus = EventBus.getDefault();

    public MainApplication app = null;
    public boolean placeChanged;
    public boolean interstitialPending;


    /**
     * Only minute has an explicit initializer, but both are int fields and start at 0. They are
     * never updated here, so the time picker always opens at 0:00.
     */
    public int hour, minute = 0;
    public Button saveButton;

    public SavedPlace savedPlace;
    public Marker marker;

    /**
     * Handed to the TimePickerDialog that onCreateDialog builds for dialog id 999.
     */
    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetHandler(this);

    /**
     * These static methods reach the activity's members through an explicit instance, each
     * forwarding to a field or instance method.
     */
    public static void applyTime(ViewMySpecialPlace place, int hourOfDay, int minuteOfHour) {
        place.saveTime(hourOfDay, minuteOfHour);
    }

    public static void pickPlace(ViewMySpecialPlace place) {
        place.openPlacePicker();
    }

    public static GoogleMap getMap(ViewMySpecialPlace place) {
        return place.map;
    }

    public static SavedPlace getSavedPlace(ViewMySpecialPlace place) {
        return place.savedPlace;
    }

    public static void savePlaceAddress(ViewMySpecialPlace place) {
        place.saveAddress();
    }

    /**
     * Returns the value it stored, so a caller can use the assignment in one expression.
     */
    public static PlaceResult setPlaceResult(ViewMySpecialPlace place, PlaceResult placeResult) {
        place.placeResult = placeResult;
        return placeResult;
    }

    /**
     * eventBus.register must run before any PlaceResult is posted, or onEvent misses it. activity
     * is set before AppHelper.getInstance and loadSavedPlace use it. The intent must carry a
     * PlaceName extra, because getExtras() is dereferenced directly.
     */
    public final void initViews() {
        eventBus.register(this);
        activity = this;
        savedOptionsLayout = findViewById(R.id.afterSavedOptions);
        addressView = findViewById(R.id.address);
        // The name comes only from the intent, so the field is shown but disabled.
        placeNameField = (MyEditText) findViewById(R.id.place_name);
        saveButton = findViewById(R.id.savePlace);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        dataManager = AppHelper.getInstance(activity);
        placeName = getIntent().getExtras().getString("PlaceName");
        placeNameField.setText(placeName);
        placeNameField.setEnabled(false);
        saveButton.setOnClickListener(new SaveButtonClickListener(this));
        addressView.setOnClickListener(new AddressClickListener(this));
        // Fills savedPlace, which onMapReady checks to choose between seeding a new place and
        // centering on the stored one.
        loadSavedPlace();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first and a missing network reports false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Uses AdMob when both admobEnabled and adsEnabled are set, uses Facebook when only adsEnabled
     * is set, and does nothing when offline or when ads are off. The ad objects live on the
     * application and are created only once. A load starts only if none is already loading or
     * loaded.
     */
    public final void loadInterstitial() {
        if (isOnline()) {
            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                }
                if (app.interstitialFull4 == null) {
                    app.interstitialFull4 = new InterstitialAd(this);
                    app.interstitialFull4.setAdUnitId(getResources().getString(R.string.full4));
                }
                if (!app.interstitialFull4.isLoading() && !app.interstitialFull4.isLoaded()) {
                    app.interstitialFull4.loadAd(app.adRequest);
                }
            } else if (app.adConfig.adsEnabled) {
                if (app.facebookInterstitial == null) {
                    app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
                }
                // Attached on each call, so the callbacks reach this activity even when the shared
                // ad object already existed.
                app.facebookInterstitial.setAdListener(this);
                if (!app.facebookInterstitial.isAdLoaded()) {
                    app.facebookInterstitial.loadAd();
                }
            }
        }
    }

    /**
     * Writes savedPlace into the slot that matches placeName. The saved-options panel is shown
     * even when placeName matches none of the three names.
     */
    public final void updateSavedPlace() {
        if (placeName.equals("Home")) {
            LocationHelper.setHomePlace(activity, savedPlace);
        } else if (placeName.equals("Office")) {
            LocationHelper.setOfficePlace(activity, savedPlace);
        } else if (placeName.equals("Gym")) {
            LocationHelper.setGymPlace(activity, savedPlace);
        }
        savedOptionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves savedPlace unchanged for any other name. onMapReady treats a null result as no stored
     * place.
     */
    public final void loadSavedPlace() {
        if (placeName.equals("Home")) {
            savedPlace = LocationHelper.getHomePlace(activity);
        } else if (placeName.equals("Office")) {
            savedPlace = LocationHelper.getOfficePlace(activity);
        } else if (placeName.equals("Gym")) {
            savedPlace = LocationHelper.getGymPlace(activity);
        }
    }

    /**
     * Moves the in-memory place to the last stored location and redraws it, but does not persist
     * it. If savedPlace is null, the first setter throws, the catch drops the exception, and
     * nothing happens.
     */
    public final void useMyLocation() {
        try {
            savedPlace.setLatitude(LocationHelper.getLatitude(activity));
            savedPlace.setLongitude(LocationHelper.getLongitude(activity));
            savedPlace.setName(placeName);
            // The address is filled with the place name because no real address is looked up here.
            savedPlace.setAddress(placeName);
            moveCamera(LocationHelper.getLatitude(this), LocationHelper.getLongitude(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * The default time (Home 18:00, Office 8:30, Gym 8:00) is applied only while the stored hour
     * for that place is 100, i.e. no time has been set yet. It runs on every onCreate, so a time
     * the user set is kept.
     */
    public final void applyDefaultTime() {
        if (placeName.equals("Home")) {
            if (LocationHelper.getHomeHr(this) == 100) {
                saveTime(18, 0);
            }
        } else if (placeName.equals("Office")) {
            if (LocationHelper.getWorkHr(this) == 100) {
                saveTime(8, 30);
            }
        } else if (placeName.equals("Gym")) {
            if (LocationHelper.getGymHr(this) == 100) {
                saveTime(8, 0);
            }
        }
    }


    /**
     * Unlike loadInterstitial, this method only shows an ad that is already loaded. A newly
     * created AdMob object is not loaded, so it shows nothing on this call, and it is created only
     * when limitAds is off. The else branch is taken when AdMob or ads are disabled, so it checks
     * adsEnabled again before using Facebook.
     */
    public final void showInterstitial() {
        if (isOnline()) {
            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                }
                if (!app.adConfig.limitAds && app.interstitialFull4 == null) {
                    app.interstitialFull4 = new InterstitialAd(this);
                    app.interstitialFull4.setAdUnitId(getResources().getString(R.string.full4));
                }
                if (app.interstitialFull4 != null && app.interstitialFull4.isLoaded()) {
                    app.interstitialFull4.show();
                }
            } else {
                if (app.adConfig.adsEnabled) {
                    if (app.facebookInterstitial == null) {
                        app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
                    }
                    if (app.facebookInterstitial.isAdLoaded()) {
                        app.facebookInterstitial.show();
                    }
                }
            }
        }
    }

    /**
     * This method open google places.
     */
    public final void openPlacePicker() {
        // The picker's answer comes back to onActivityResult as a PlaceResult under the
        // places_result extra.
        Intent intent = new Intent(this, PlacesMainActivity.class);
        intent.putExtra("places_title", "Pick Up Point");
        intent.putExtra("places_type", true);
        startActivityForResult(intent, placeRequestCode);
    }

    public final void startNavigation() {
        // The target is stored in preferences before TrackingScreen starts, because that screen
        // reads it from there rather than from the intent.
        LocationHelper.setLatLngDest(activity, new LatLng(savedPlace.latitude, savedPlace.longitude));
        // TrackingScreen receives only these flags in the intent, because the destination itself
        // travels through preferences.
        Intent intent = new Intent(this, TrackingScreen.class);
        intent.putExtra("New", true);
        intent.putExtra("isDestination", false);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == placeRequestCode && resultCode == RESULT_OK) {
            placeResult = data.getParcelableExtra("places_result");
            moveCamera(placeResult.latitude, placeResult.longitude);
            setAddressText(placeResult.address);
            placeChanged = true;
            // savedPlace is still null when onMapReady has not seeded it (no location permission
            // and nothing stored), so the picked place starts a new one.
            if (savedPlace == null) {
                savedPlace = new SavedPlace();
            }
            savedPlace.setLatitude(placeResult.latitude);
            savedPlace.setLongitude(placeResult.longitude);
            savedPlace.setName(placeName);
            savedPlace.setAddress(placeResult.address);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e(TAG, "Ad Clicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e(TAG, "Ad Loaded");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            showInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the view id, and ids not listed here are ignored. The id 999 passed to
     * showDialog must match the case in onCreateDialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myLocationFab:
                useMyLocation();
                break;
            case R.id.notificationBtn:
                showDialog(999);
                break;
            case R.id.deleteBtn:
                deletePlace();
                break;
            case R.id.navigate:
                startNavigation();
                break;
            case R.id.shareBtn:
                shareAddress();
                break;
        }
    }

    /**
     * This method will be called when the activity is created for first time.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and app must be set before
        // onResume uses adConfig. applyDefaultTime runs after initViews because it needs
        // placeName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_special_place);
        app = (MainApplication) getApplication();
        initViews();
        applyDefaultTime();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                return new TimePickerDialog
                        (this, timeSetListener, hour, minute,
                                false);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the shared Facebook ad so the next screen builds a new one. unregister balances
        // the register call in initViews.
        try {
            if (app.facebookInterstitial != null) {
                app.facebookInterstitial.destroy();
                app.facebookInterstitial = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Ad Error");
    }

    @Subscribe
    public void onEvent(PlaceResult placeResult) {
        interstitialPending = false;
        try {
            Dialogs.INSTANCE.dismissDialog();
        } catch (Exception ignored) {
        }
        this.placeResult = placeResult;
        setAddressText(placeResult.formattedAddress);
    }

    /**
     * Both the delivered ad and the shared instance are destroyed, and the shared field is cleared
     * so the next load builds a fresh object.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        if (app.facebookInterstitial != null) {
            app.facebookInterstitial.destroy();
            app.facebookInterstitial = null;
        }
        Log.e(TAG, "Ad Dismissed");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "Ad Displayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e(TAG, "Ad Impression");

    }

    /**
     * This method will be called when map is ready for interaction. We use the
     * map object to apply different setting to it.
     *
     * @param map
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // Either fine or coarse location is enough. Without either, the map keeps its defaults,
        // gets no long-click listener, and savedPlace is not created here.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
            this.map.setOnMapLongClickListener(new SpecialPlaceLongClickListener(this));
            // With permission granted, the my-location layer, map toolbar, my-location button and
            // compass are all turned off, and the screen's own button handles location.
            this.map.setMyLocationEnabled(false);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
            this.map.getUiSettings().setCompassEnabled(false);
            // With no stored place, a new one is built from the last stored location and named
            // after the place. It is not saved until saveAddress runs.
            if (savedPlace == null) {
                savedPlace = new SavedPlace();
                savedPlace.setLatitude(LocationHelper.getLatitude(activity));
                savedPlace.setLongitude(LocationHelper.getLongitude(activity));
                savedPlace.setName(placeName);
                savedPlace.setAddress(placeName);
                moveCamera(LocationHelper.getLatitude(this), LocationHelper.getLongitude(this));
            } else {
                // A stored place shows the saved options at once and is centered on the map.
                savedOptionsLayout.setVisibility(View.VISIBLE);
                moveCamera(savedPlace.getLatitude(), savedPlace.getLongitude());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // nextInt(5) returns 0 to 4, so random is 1 to 5, and the value 3 comes up on one resume
        // in five on average.
        int random = new Random().nextInt(5) + 1;
        Log.i(TAG, "Random No.: " + random);
        // When ads are limited, an interstitial is loaded only about one time in five.
        if (!app.adConfig.limitAds) {
            try {
                loadInterstitial();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (random == 3) {
            try {
                loadInterstitial();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * This method move the google map to given space.
     *
     * @param latitude
     * @param longitude
     */
    public void moveCamera(double latitude, double longitude) {
        // Does nothing until onMapReady sets map. Each call turns off scroll gestures, redraws the
        // single marker, and animates to zoom 14 over 1000 ms. For example, moveCamera(12.5,
        // 77.25) centers on that point at street level.
        if (map != null) {
            map.getCameraPosition();

            map.getUiSettings().setScrollGesturesEnabled(false);

            showMarker(latitude, longitude);

            map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(
                                    new LatLng(latitude, longitude), 14)), 1000,
                    new AnimateCallback(this));
        }
    }

    /**
     * Clears the slot for placeName by storing null, then closes the screen. Any other name only
     * closes the screen.
     */
    public final void deletePlace() {
        if (placeName.equals("Home")) {
            LocationHelper.setHomePlace(activity, null);
        } else if (placeName.equals("Office")) {
            LocationHelper.setOfficePlace(activity, null);
        } else if (placeName.equals("Gym")) {
            LocationHelper.setGymPlace(activity, null);
        }
        this.finish();
    }

    /**
     * With no place in memory, it saves the last stored location under the place name, with the
     * name used as the address.
     */
    public final void saveAddress() {
        if (savedPlace != null) {
            updateSavedPlace();
            Dialogs.INSTANCE.showToast(activity, getString(R.string.address_saved));
        } else {
            savedPlace = new SavedPlace();
            savedPlace.setLatitude(LocationHelper.getLatitude(activity));
            savedPlace.setLongitude(LocationHelper.getLongitude(activity));
            savedPlace.setName(placeName);
            savedPlace.setAddress(placeName);
            updateSavedPlace();
            Dialogs.INSTANCE.showToast(activity, "Address Saved");
        }
    }

    /**
     * Maps placeName to the alarm key HOME, WORK or GYM, schedules it through PlaceTimeStore, and
     * stores the hour and minute. Storing an hour other than 100 stops applyDefaultTime from
     * overriding it later. An unmatched name does nothing.
     */
    public final void saveTime(int hourOfDay, int minuteOfHour) {
        String placeAlarmFor;
        if (placeName.equals("Home")) {
            placeAlarmFor = "HOME";
            PlaceTimeStore.setAlarm(this, hourOfDay, minuteOfHour, placeAlarmFor);
            LocationHelper.setHomeHr(this, hourOfDay);
            LocationHelper.setHomeMin(this, minuteOfHour);
        } else if (placeName.equals("Office")) {
            placeAlarmFor = "WORK";
            PlaceTimeStore.setAlarm(this, hourOfDay, minuteOfHour, placeAlarmFor);
            LocationHelper.setWorkHr(this, hourOfDay);
            LocationHelper.setWorkMin(this, minuteOfHour);
        } else if (placeName.equals("Gym")) {
            placeAlarmFor = "GYM";
            PlaceTimeStore.setAlarm(this, hourOfDay, minuteOfHour, placeAlarmFor);
            LocationHelper.setGymHr(this, hourOfDay);
            LocationHelper.setGymMin(this, minuteOfHour);
        }

    }

    /**
     * Builds the text as the place name, a newline, and a maps query whose daddr is
     * latitude,longitude. For example, with latitude 12.5 and longitude 77.25 the text ends in
     * daddr=12.5,77.25. The loading dialog is closed before the share intent starts, and
     * savedPlace must be non-null.
     */
    public final void shareAddress() {
        Dialogs.INSTANCE.showLoadingDialog(activity);
        shareText = savedPlace.name + ":\n https://maps.google.com/maps?daddr=";
        shareText = shareText + savedPlace.latitude;
        shareText = shareText + ",";
        shareText = shareText + savedPlace.longitude;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The intent is sent as plain text without a chooser, so the system decides how to pick
        // the receiving app.
        sendIntent.setType("text/plain");
        Dialogs.INSTANCE.dismissDialog();
        startActivity(sendIntent);
    }
    


    /**
     * This method set address text on text view.
     *
     * @param text
     */
    public void setAddressText(String text) {
        addressView.setText(text);
    }

    /**
     * map.clear removes every earlier marker, so only one marker is ever shown. The home layout is
     * the default and is replaced for Office or Gym, and the title comes from the name field.
     * moveCamera calls this only after checking that map is set.
     */
    public void showMarker(double latitude, double longitude) {
        map.clear();
        View marker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.home_marker, null);
        if (placeName.equals("Office")) {
            marker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.office_marker, null);
        } else if (placeName.equals("Gym")) {
            marker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.gym_marker, null);
        }
        this.marker = map.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(placeNameField.getText().toString())
                .icon(BitmapDescriptorFactory
                        .fromBitmap(viewToBitmap(this, marker))));
    }

    /**
     * context must be an Activity, because it is cast to reach the window manager. The view is
     * measured and laid out against the screen's pixel size, and the bitmap takes the measured
     * width and height in ARGB_8888. The view is then drawn onto that bitmap, which becomes the
     * marker icon.
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        view.layout(0, 0, displaymetrics.widthPixels,
                displaymetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
