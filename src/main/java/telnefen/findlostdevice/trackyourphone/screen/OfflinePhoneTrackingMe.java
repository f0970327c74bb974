/*
 * Runs a screen where the user enters a phone number, picks a send interval and starts or stops
 * sharing location by SMS, while also loading and showing interstitial and native ads. A tap on
 * trackingBtn goes through toggleSharing, which checks the number, then SMS and location
 * permissions, then GPS, and only then flips trackingEnabled. Starting stores the number, the flag
 * and the interval through LocationHelper, starts the LocationService counter and posts an ongoing
 * notification with id 321, which cancelNotification removes. The spinner keeps intervalSeconds in
 * step with the chosen item, and restoreIntervalSelection sets it back from the stored value on
 * create. Interstitial objects are kept on the MainApplication instance, so onResume loads,
 * onBackPressed shows, and onDestroy and dismissal destroy state that outlives this activity;
 * onCreate must assign app before any of these run.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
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

import androidx.appcompat.app.AlertDialog;
import crashes.AppConfig;
import crashes.AppHelper;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.GpsHelper;
import crashes.GpsSettingsListener;
import crashes.LocationNoticeListener;
import crashes.OfflineBackClickListener;
import crashes.OfflineNativeAdListener;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.PermissionRequestListener;
import crashes.PermissionSettingsListener;
import crashes.SharingToggleListener;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.services.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Acts as the spinner's selection listener and as the listener for the Facebook interstitial,
 * which it registers on itself in loadInterstitialAd.
 */
public class OfflinePhoneTrackingMe extends BaseActivity implements AdapterView.OnItemSelectedListener, InterstitialAdListener {
    public NativeAd nativeAd;
    /**
     * Mirrors the stored track-me flag read in initViews, and decides in toggleSharing whether the
     * button stops or starts sharing.
     */
    public boolean trackingEnabled = false;
    public TextFieldBoxes phoneNumberBox;
    public SwitchCompat enableSwitch;
    /**
     * Seconds between sends, set from the spinner position to 30, 60, 300, 600, 900, 1800 or 3600;
     * it is saved only when startSharing runs.
     */
    public int intervalSeconds;
    public LinearLayout nativeAdContainer;
    public Spinner intervalSpinner;
    /**
     * Stays null until initViews sets it, so showSharingDescription, showNotification and the
     * permission checks in toggleSharing need initViews to have run first.
     */
    public OfflinePhoneTrackingMe activity;
    public AppHelper sharingHelper;
    public AppConfig prefs = AppConfig.getInstance();
    public final String TAG = OfflinePhoneTrackingMe.class.getSimpleName();
    /**
     * Stays null until onCreate casts the application; onResume, both interstitial methods and
     * onDestroy dereference it.
     */
    public MainApplication app = null;
    public Button trackingButton;

    @Override
    public void onBackPressed() {
        // The ad attempt runs after the default back handling; IllegalStateException and
        // NullPointerException from it are printed rather than thrown, so back navigation is not
        // interrupted.
        super.onBackPressed();
        try {
            showInterstitialAd();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // nextInt(5) + 1 yields 1 to 5, so with limitAds on a load happens only when the draw is
        // 3, about one resume in five; with limitAds off every resume loads.
        int random = new Random().nextInt(5) + 1;
        Log.i("OfflinePhoneTrack", "Random No.: " + random);
        if (app.adConfig.limitAds) {
            if (random == 3) {
                try {
                    loadInterstitialAd();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                loadInterstitialAd();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void loadInterstitialAd() {
        // When offline nothing is created or loaded.
        if (isNetworkAvailable()) {
            // AdMob is chosen when both admobEnabled and adsEnabled are set; the Facebook branch
            // needs only adsEnabled, and nothing loads when adsEnabled is false.
            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                // The request is built once and cached on app, then reused by later loads here and
                // by showInterstitialAd.
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();
                }
                if (app.interstitialFull4 == null) {
                    app.interstitialFull4 = new InterstitialAd(this);
                    app.interstitialFull4.setAdUnitId(getResources().getString(R.string.full4));
                }
                // Avoids starting a second load while one is in flight or while a loaded ad is
                // still waiting to be shown.
                if (!app.interstitialFull4.isLoading() && !app.interstitialFull4.isLoaded()) {
                    app.interstitialFull4.loadAd(app.adRequest);
                }
            } else if (app.adConfig.adsEnabled) {
                if (app.facebookInterstitial == null) {
                    app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
                }
                // The listener is set on every call, so the current activity receives the dismiss
                // callback that destroys and clears the shared ad.
                app.facebookInterstitial.setAdListener(this);
                if (!app.facebookInterstitial.isAdLoaded()) {
                    app.facebookInterstitial.loadAd();
                }
            }
        }
    }


    public void showSharingDescription() {
        // The dialog appears only while the stored popup flag allows it; the button choices are
        // handled by LocationNoticeListener.
        if (LocationHelper.isShowPopupTrackMe(activity)) {
            showDialog(getString(R.string.offline_location_sharing_on_description),
                    getString(R.string.LocationOnnTitle),
                    getString(R.string.ok),
                    getString(R.string.never_show_again),
                    new LocationNoticeListener(this));
        }
    }

    /**
     * Applies its checks in order: empty number, then permissions, then GPS; the flag flips only
     * when all pass. For example, with permissions granted but GPS off, the GPS dialog opens and
     * trackingEnabled keeps its value.
     */
    public final void toggleSharing() {
        // Check if there is a valid number then continue
        if (phoneNumberBox.getLabelText().length() == 0) {
            // An empty label text only marks the field with an error; no permission request or
            // state change follows.
            phoneNumberBox.setError("Invalid Phone Number", false);
            // Check for permissions
        } else if (GpsHelper.hasSmsPermission(activity) && GpsHelper.isLocationPermitted(activity)) {
            // Check for GPS setting
            if (!isGpsEnabled()) {
                // The user must enable GPS and tap again; this branch leaves the sharing state as
                // it is.
                showGpsRequiredDialog();

            } else if (trackingEnabled) {
                // Stopping restores the rectangle drawable and start label, clears the stored flag
                // and removes the notification.
                trackingEnabled = false;
                trackingButton.setBackground(getResources().getDrawable(R.drawable.button_selector_rectangle_cornor));
                trackingButton.setText(getResources().getString(R.string.start_sharing_location));
                Toast.makeText(this, R.string.tracking_stopped, Toast.LENGTH_SHORT).show();
                LocationHelper.setTrackMe(this, false);
                cancelNotification();

            } else {
                // Starting stores the flag here and again inside startSharing, then posts the
                // notification after the number has been saved, so its text shows that number.
                trackingButton.setBackgroundColor(getResources().getColor(R.color.red));
                trackingEnabled = true;
                trackingButton.setText(getResources().getString(R.string.stop_sharing_location));
                LocationHelper.setTrackMe(this, true);
                Toast.makeText(this, R.string.tracking_started, Toast.LENGTH_SHORT).show();
                startSharing();
                showNotification();
            }
        } else {
            // Request the permissions
            GpsHelper.requestPermissions(activity, 1);
        }
    }

    public void cancelNotification() {
        // Also clears the show-popup flag, so showSharingDescription stays silent on later starts
        // unless that flag is set again; the notification id 321 matches the one posted in
        // showNotification.
        LocationHelper.setShowPopupTrackMe(activity, false);

        // Cancel the notification
        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(321);

    }

    /**
     * Called from toggleSharing after the button has already switched to its stop state; SmsUtils
     * is initialised before the stored values and the LocationService counter are set.
     */
    public final void startSharing() {
        SmsUtils.init(this);
        // Save the phone number
        LocationHelper.setNumberToSendLocation(this, phoneNumberBox.getLabelText());
        LocationHelper.setTrackMe(this, true);
        LocationHelper.setSecToSendLocation(this, intervalSeconds);
        LocationService.startCounter();
        showSharingDescription();
    }

    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with network location alone counts as off.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    public void helpMePlease(View view) {
        showHelpDialog();
    }

    @SuppressLint({"NewApi", "ResourceType"})
    public final void initViews() {
        // Must run after setContentView, since every findViewById below depends on the inflated
        // layout.
        activity = OfflinePhoneTrackingMe.this;
        sharingHelper = AppHelper.getInstance(activity);

        phoneNumberBox = findViewById(R.id.text_field_boxes1);

        enableSwitch = findViewById(R.id.enableSw);
        // The switch and the button both take the stored flag on each create, so they show the
        // same state.
        enableSwitch.setChecked(LocationHelper.isTrackMe(this));
        trackingButton = findViewById(R.id.trackingBtn);
        trackingEnabled = LocationHelper.isTrackMe(this);
        if (trackingEnabled) {

            trackingButton.setBackgroundColor(getResources().getColor(R.color.red));
            trackingButton.setText(getResources().getString(R.string.stop_sharing_location));

        } else {
            trackingButton.setBackground(getResources().getDrawable(R.drawable.button_selector_rectangle_cornor));
            trackingButton.setText(getResources().getString(R.string.start_sharing_location));

        }
        // A stored number is copied into the field only when it is non-empty; otherwise the field
        // keeps its layout default.
        if (!LocationHelper.getNumberToSendLocation(this).equalsIgnoreCase("")) {
            phoneNumberBox.setLabelText(LocationHelper.getNumberToSendLocation(this));
        }
        // Switch changes go to SharingToggleListener, which is given this activity.
        enableSwitch.setOnCheckedChangeListener(new SharingToggleListener(this));
        intervalSpinner = findViewById(R.id.spinner);
        // Entry order must match the positions in onItemSelected and restoreIntervalSelection;
        // adding an interval means updating all three places.
        List<String> list = new ArrayList<String>();
        list.add("30 sec");
        list.add("1 min");
        list.add("5 min");
        list.add("10 min");
        list.add("15 min");
        list.add("30 min");
        list.add("60 min");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(adapter);
        // onItemSelected writes intervalSeconds from the position, so once
        // restoreIntervalSelection sets a position the callback maps it back to the same seconds
        // value.
        intervalSpinner.setOnItemSelectedListener(this);
        restoreIntervalSelection();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, as does a network that is neither connected nor
        // connecting.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Dispatches by view id; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateUsBtn:
                // Marking the app as rated clears both rate-us prompts and hides their layout.
                LocationHelper.setShowRateUs(activity, false);
                LocationHelper.setShowRateUsPopUp(activity, false);
                LocationHelper.hideRateUsLayout(activity);
                AppHelper.markAppRated(activity);
                break;
            case R.id.trackingBtn:
                toggleSharing();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_tracking_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.get_stolen_phone_details));
        }
        // app is assigned here, before initViews and before onResume, which runs after onCreate
        // and dereferences app.
        app = (MainApplication) getApplication();
        toolbar.setNavigationOnClickListener(new OfflineBackClickListener(this));
        // The native ad is requested only when online at creation; nothing retries it later.
        if (isNetworkAvailable()) {
            loadNativeAd();
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // The shared interstitial is destroyed and cleared along with this activity so it does
            // not keep a reference to it.
            if (app.facebookInterstitial != null) {
                app.facebookInterstitial.destroy();
                app.facebookInterstitial = null;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            showHelpDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 1: {
                // The service is stopped and started as soon as location permission is present,
                // before the SMS result is examined.
                if (GpsHelper.isLocationPermitted(this)) {
                    // Restart the location service
                    stopService(new Intent(this, LocationService.class));
                    startService(new Intent(this, LocationService.class));
                }
                // Each permission starts as granted and is then overwritten by any result returned
                // for it. An empty grantResults array, which occurs when the request is cancelled,
                // skips all handling.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Example: requesting SEND_SMS and ACCESS_FINE_LOCATION and getting GRANTED and
                // DENIED leaves location DENIED in the map and leads to a dialog; getting both
                // GRANTED calls toggleSharing again, which now passes its permission check. The
                // loop assumes the two arrays have the same length.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        toggleSharing();
                    } else {
                        // If any of the three permissions has a rationale flag set,
                        // PermissionRequestListener handles the dialog; if none does, as Android
                        // reports after a permanent denial, PermissionSettingsListener is used
                        // instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
                            showPermissionDialog(getString(R.string.permissionsDialogtxt),
                                    new PermissionRequestListener(this));

                        } else {
                            showPermissionDialog(getString(R.string.permissionsDialogtxt),
                                    new PermissionSettingsListener(this));
                        }
                    }
                }
            }
        }
    }

    public void showNotification() {
        // Tapping the notification reopens this activity, and FLAG_ACTIVITY_CLEAR_TOP brings an
        // existing instance to the top instead of stacking another. FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        Intent myIntent = new Intent(activity, OfflinePhoneTrackingMe.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                myIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                activity);
        notificationBuilder.setSmallIcon(R.drawable.ic_location);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo_512));
        notificationBuilder.setContentTitle("Offline Location Sharing");
        notificationBuilder.setContentText("Sending Location to " + LocationHelper.getNumberToSendLocation(activity));
        // An ongoing notification cannot be swiped away; cancelNotification removes it by id 321.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(321,
                notificationBuilder.build());
    }

    /**
     * Restore interval selection from preferences
     */
    public final void restoreIntervalSelection() {
        // A stored value outside the seven cases selects position 0. For example, a stored 120
        // shows "30 sec", and intervalSeconds keeps 120 until a selection callback rewrites it to
        // 30.
        intervalSeconds = LocationHelper.getSecToSendLocation(this);
        switch (intervalSeconds) {
            case 30:
                intervalSpinner.setSelection(0);
                break;
            case 60:
                intervalSpinner.setSelection(1);
                break;
            case 300:
                intervalSpinner.setSelection(2);
                break;
            case 600:
                intervalSpinner.setSelection(3);
                break;
            case 900:
                intervalSpinner.setSelection(4);
                break;
            case 1800:
                intervalSpinner.setSelection(5);
                break;
            case 3600:
                intervalSpinner.setSelection(6);
                break;
            default:
                intervalSpinner.setSelection(0);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Positions outside 0 to 6 leave intervalSeconds unchanged. The value stays in memory until
     * startSharing saves it, so changing the spinner while sharing does not update the stored
     * interval.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        switch (position) {
            case 0:
                intervalSeconds = 30;
                break;
            case 1:
                intervalSeconds = 60;
                break;
            case 2:
                intervalSeconds = 300;
                break;
            case 3:
                intervalSeconds = 600;
                break;
            case 4:
                intervalSeconds = 900;
                break;
            case 5:
                intervalSeconds = 1800;
                break;
            case 6:
                intervalSeconds = 3600;
                break;

            default:
                break;
        }
    }

    public void showGpsRequiredDialog() {
        // The listener is built with this activity and receives every button of the GPS dialog.
        showGpsDialog("Please turn on your GPS to get the most accurate location",
                new GpsSettingsListener(this));
    }

    public void openLocationSettings() {
        // Opens the system screen for location sources, where GPS can be switched on.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings intent at this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Uses the same provider choice as loadInterstitialAd but only shows an ad that has already
     * loaded and never starts a load. With limitAds on, no AdMob object is created here, so a null
     * one means nothing is shown; a freshly created Facebook object is not loaded, so nothing is
     * shown either.
     */
    public final void showInterstitialAd() {
        if (isNetworkAvailable()) {
            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();
                }
                if (!app.adConfig.limitAds) {
                    if (app.interstitialFull4 == null) {
                        app.interstitialFull4 = new InterstitialAd(this);
                        app.interstitialFull4.setAdUnitId(getResources().getString(R.string.full4));
                    }
                }
                if (app.interstitialFull4 != null && app.interstitialFull4.isLoaded()) {
                    app.interstitialFull4.show();
                }
            } else if (app.adConfig.adsEnabled) {
                if (app.facebookInterstitial == null) {
                    app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
                }
                if (app.facebookInterstitial.isAdLoaded()) {
                    app.facebookInterstitial.show();
                }
            }
        }
    }

    public final void showHelpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.help_layout2);
        dialog.show();
    }

    public final void loadNativeAd() {

        // Each call builds a new NativeAd; the result arrives at OfflineNativeAdListener, which is
        // built with this activity.
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native1));

        OfflineNativeAdListener nativeAdListener = new OfflineNativeAdListener(this);
        AdSettings.addTestDevice("41943ad7-b8c5-49f2-90b6-5ad5f2b6899f");
        nativeAd.setAdListener(nativeAdListener);
        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /*
     * Inflate the Native ad into a view
     */
    public final void renderNativeAd(NativeAd nativeAd) {
        // Unregisters any earlier view binding before rendering a fixed-height template; each call
        // adds another view to the container and does not remove earlier ones.
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
        nativeAdContainer.addView(adView);
    }

    /**
     * The same listener receives the positive, negative and neutral buttons and must tell them
     * apart by the button argument; because the dialog cannot be cancelled, the user has to press
     * one.
     */
    public final void showPermissionDialog(String message, DialogInterface.OnClickListener
            okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required!");
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, okListener);
        builder.setNegativeButton(R.string.cancel, okListener);
        builder.setNeutralButton(R.string.privacyPolicy, okListener);

        AlertDialog alertDialogHelper = builder.create();
        alertDialogHelper.show();
    }

    /**
     * Same three-button pattern as showPermissionDialog, with one listener for Settings, cancel
     * and the neutral button.
     */
    public final void showGpsDialog(String message, DialogInterface.OnClickListener
            listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Required!");
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Settings", listener);
        builder.setNegativeButton(R.string.cancel, listener);
        builder.setNeutralButton("Rate us", listener);
        AlertDialog alertDialogHelper = builder.create();
        alertDialogHelper.show();
    }

    /**
     * A two-button variant with caller-supplied title and labels, also non-cancelable.
     */
    public final void showDialog(String message, String title, String positive,
                            String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(positive, listener);
        builder.setNegativeButton(negative, listener);
        AlertDialog alertDialogHelper = builder.create();
        alertDialogHelper.show();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Facebook interstitial callbacks only log, except dismissal, which also releases the
        // ad.
        Log.e("OfflinePhoneTrack", "Ad Loaded");

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("OfflinePhoneTrack", "Ad Error");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("OfflinePhoneTrack", "Ad Clicked");
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("OfflinePhoneTrack", "Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Both the dismissed ad and the shared instance are destroyed; the field is cleared so that
        // the next load builds a new one.
        ad.destroy();
        // The null check lets this run safely after onDestroy has already cleared the field.
        if (app.facebookInterstitial != null) {
            app.facebookInterstitial.destroy();
            app.facebookInterstitial = null;
        }
        Log.e("OfflinePhoneTrack", "Ad Dismissed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("OfflinePhoneTrack", "Ad Impression");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
