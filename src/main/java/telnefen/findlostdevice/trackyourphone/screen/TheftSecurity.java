/*
 * Hub screen whose four tiles open the anti-theft, phone-location, stolen-phone-details and
 * ring-phone screens; each tile's image is tinted green or grey depending on whether that
 * feature's stored settings are enabled. onCreate sets up the toolbar, asks GpsHelper to request
 * permissions with request code 3 and finds the tile images, then requests a native ad when
 * online. onResume refreshes the tints from LocationHelper and may request an interstitial. When a
 * permission is denied, onRequestPermissionsResult shows a dialog whose listener either retries or
 * opens the app settings. Interstitials live on the shared MainApplication object and follow a
 * load, show-on-back and discard cycle gated by theftAdsEnabled.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import crashes.AppHelper;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CommandSettings;
import crashes.GpsHelper;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import crashes.PermissionRetryListener;
import crashes.PermissionSettingsListener;
import crashes.PhoneSettings;
import crashes.TheftNativeAdListener;
import crashes.TheftNavigationListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The type Theft Security  activity. This activity deals with the homepage features.
 */
public class TheftSecurity extends BaseActivity implements View.OnClickListener, InterstitialAdListener {

    /**
     * Log tag for the ad callbacks and the onResume draw.
     */
    public final String TAG = TheftSecurity.class.getSimpleName();

    public AppHelper helper;
    public ImageView lockPhoneImage;
    public ImageView ringPhoneImage;
    public ImageView locationImage;
    public ImageView antiTheftImage;
    /**
     * Set to the view passed to each onClick, before the click is routed.
     */
    public View clickedView;

    public NativeAd nativeAd;

    /**
     * Assigned in onCreate; onResume and the ad methods read its adConfig flags and the cached
     * interstitials shared with other screens.
     */
    public MainApplication app = null;

    /**
     * Looked up again each time populateNativeAdView runs.
     */
    public LinearLayout nativeAdContainer;

    /**
     * Returns the log tag of the given screen.
     */
    public static String getTag(TheftSecurity theftSecurity) {
        return theftSecurity.TAG;
    }

    /**
     * Returns the native ad of the given screen.
     */
    public static NativeAd getNativeAd(TheftSecurity theftSecurity) {
        return theftSecurity.nativeAd;
    }

    /**
     * Finds the views for the activity.
     */
    public final void findViews() {

        // Request code 3 is handled in onRequestPermissionsResult.
        GpsHelper.requestPermissions(TheftSecurity.this, 3);
        // Initialize Helper.
        helper = AppHelper.getInstance(TheftSecurity.this);
        // Find views.
        lockPhoneImage = (ImageView) findViewById(R.id.lockPhoneImgV);
        // Each of the four images is tinted later by updateStatusIcons, so findViews must run
        // before the first onResume.
        ringPhoneImage = (ImageView) findViewById(R.id.ringPhoneImgV);
        locationImage = (ImageView) findViewById(R.id.getPhoneLocationImgv);
        antiTheftImage = (ImageView) findViewById(R.id.antiTheftSecurityImgV);
    }

    /**
     * Checks if network is available or not.
     *
     * @return the boolean Network Status
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and is connected or connecting; the ad load and
        // show paths return early otherwise.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Loads the interstitial ads.
     */
    public final void loadInterstitialAd() {

        if(!isNetworkAvailable()) return;

        // AdMob applies only when admobEnabled and theftAdsEnabled are both set; theftAdsEnabled
        // alone selects the Facebook interstitial, and with it false nothing loads.
        if (app.adConfig.admobEnabled && app.adConfig.theftAdsEnabled) {

            // The shared request may already exist from the splash or ring screens; it is built
            // here only if none exists.
            if(app.adRequest == null){
                app.adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
            }

            // The theft AdMob interstitial is created once per application object and reused on
            // later visits.
            if(app.theftInterstitial == null){
                app.theftInterstitial = new InterstitialAd(this);
                app.theftInterstitial.setAdUnitId(getResources().getString(R.string.full2));
            }

            // Skips a request while one is loading or an ad is ready, so repeated resumes do not
            // stack loads.
            if (!(app.theftInterstitial.isLoading() || app.theftInterstitial.isLoaded())) {
                app.theftInterstitial.loadAd(app.adRequest);
            }
        } else if(app.adConfig.theftAdsEnabled) {

            if(app.theftFbInterstitial == null){
                app.theftFbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial2));
            }
            // The listener is reset on each call so that the dismissal reaches the current screen,
            // which then discards the cached ad.
            app.theftFbInterstitial.setAdListener(this);
            if (!app.theftFbInterstitial.isAdLoaded()) {
                app.theftFbInterstitial.loadAd();
            }
        } // app config end..
    }

    /**
     * Loads the Facebook native ad.
     */
    public final void loadNativeAd() {

        // Each call replaces nativeAd with a new object; only the latest one is destroyed in
        // onDestroy.
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native2));

        // The listener receives this screen; renderNativeAd is the static call that places a
        // loaded ad into the layout.
        nativeAd.setAdListener(new TheftNativeAdListener(this));
        AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_HASH");

        // initiate a request to load an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Opens application settings for enabling or disabling required permissions.
     */
    public void openAppSettings() {
        Intent oIntent = new Intent();
        oIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI is built from this app's own package name, so the system opens this
        // app's details page.
        oIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(oIntent);
    }

    /**
     * Updates status icons.
     */
    public final void updateStatusIcons() {

        //  Set locked image status.
        if (LocationHelper.getLockPhone(this).isEnabled()) {
            // Green marks an enabled feature, and the disabled circle marks any other state.
            lockPhoneImage.setBackgroundResource(R.drawable.circle_green);
        } else {
            lockPhoneImage.setBackgroundResource(R.drawable.circlebg_disable);
        }
        //Set anti-theft image status.
        if (LocationHelper.getAntiTheftModel(this).isEnabled()) {
            antiTheftImage.setBackgroundResource(R.drawable.circle_green);
        } else {
            antiTheftImage.setBackgroundResource(R.drawable.circlebg_disable);
        }
        // Set location image status.
        CommandSettings commandSettings = LocationHelper.getPhoneLocation(this);
        // A missing location setting shows as disabled, the same as one saved as disabled.
        if (commandSettings != null) {
            if (commandSettings.isEnabled()) {
                locationImage.setBackgroundResource(R.drawable.circle_green);
            } else {
                locationImage.setBackgroundResource(R.drawable.circlebg_disable);
            }
        } else {
            locationImage.setBackgroundResource(R.drawable.circlebg_disable);
        }
        // Set ring phone image status.
        PhoneSettings phonesetting = LocationHelper.getRingPhone(this);
        // Reads the same stored PhoneSettings that RingPhoneScreen saves on OK, so returning from
        // that screen shows its new state here through onResume.
        if (phonesetting != null) {
            if (phonesetting.isEnabled()) {
                ringPhoneImage.setBackgroundResource(R.drawable.circle_green);
            } else {
                ringPhoneImage.setBackgroundResource(R.drawable.circlebg_disable);
            }
        }else {
            ringPhoneImage.setBackgroundResource(R.drawable.circlebg_disable);
        }
    }

    /**
     * Show interstitial ad.
     */
    public final void showInterstitialAd() {

        if(!isNetworkAvailable()) return;

        if (app.adConfig.admobEnabled && app.adConfig.theftAdsEnabled) {

            if(app.adRequest == null){
                app.adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
            }

            // With randomGate on, no instance is created here, so an ad appears only if an
            // onResume draw already loaded one. With it off, a newly created instance has not
            // loaded yet and shows nothing on this call.
            if(!app.adConfig.randomGate && app.theftInterstitial == null){
                app.theftInterstitial = new InterstitialAd(this);
                app.theftInterstitial.setAdUnitId(getResources().getString(R.string.full2));
            }

            // Only a fully loaded ad is shown; one that is still loading is skipped.
            if (app.theftInterstitial != null && app.theftInterstitial.isLoaded()) {
                app.theftInterstitial.show();
            }
        } else if(app.adConfig.theftAdsEnabled) {

            if(app.theftFbInterstitial == null){
                app.theftFbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial2));
            }
            // A newly created Facebook instance is not loaded, so it shows nothing until a later
            // load completes.
            if (app.theftFbInterstitial.isAdLoaded()) {
                app.theftFbInterstitial.show();
            }
        } // app config end.
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e(TAG, "Ad Loaded");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Ad Error");
    }


    @Override
    public void onAdClicked(Ad ad) {
        Log.e(TAG, "Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e(TAG, "Ad Impression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The dismissed ad is destroyed first; because the field is nulled next, the null check in
        // onDestroy skips a second release.
        ad.destroy();
        // The cached instance is destroyed and cleared, so later calls build a new one.
        if (app.theftFbInterstitial != null) {
            app.theftFbInterstitial.destroy();
            app.theftFbInterstitial = null;
        }
        Log.e(TAG, "Ad Dismissed");
    }

    @Override
    public void onBackPressed() {
        // The screen finishes before the ad show is attempted; exceptions from the ad calls are
        // printed and ignored, so back navigation still completes.
        super.onBackPressed();
        try {
            showInterstitialAd();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Starts concerned activity according to viewId.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v) {
        clickedView = v;
        // Each tile layout id starts one screen and any other id does nothing; updateStatusIcons
        // shows the state saved in these screens once this screen resumes.
        switch (v.getId()) {
            case R.id.antiTheftSecurityLayout:
                startActivity(new Intent(TheftSecurity.this, AntitheftScreen.class));
                return;
            case R.id.getPhoneLoctionLayout:
                startActivity(new Intent(TheftSecurity.this, GetPhoneLocationScreen.class));
                return;
            case R.id.lockPhoneLayout:
                startActivity(new Intent(TheftSecurity.this, GetStolenPhoneDetailsScreen.class));
                return;
            case R.id.ringPhoneLayout:
                startActivity(new Intent(TheftSecurity.this, RingPhoneScreen.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theft_security);

        // Custom Toolbar implementation.....
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Advance Phone Security");
        }

        // Must be set before onResume, which reads app.adConfig.
        app = (MainApplication)getApplication();

        // Up navigation is handled by a listener object that receives this screen.
        toolbar.setNavigationOnClickListener(new TheftNavigationListener(this));

        // find views.
        findViews();

        // Offline, no native ad is created and nativeAd stays null, which onDestroy checks.
        if(isNetworkAvailable()) {
            loadNativeAd();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The cached Facebook interstitial is discarded with this screen even though the
            // application object holds it, so the next visit builds a new one.
            if (app.theftFbInterstitial != null) {
                app.theftFbInterstitial.destroy();
                app.theftFbInterstitial = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 3, the code findViews sends, is handled; other codes are ignored.
        switch (requestCode) {
            case 3: {
                // Both checked permissions start as granted, so one absent from the results counts
                // as granted. For example, results holding only a denied ACCESS_FINE_LOCATION
                // leave READ_PHONE_STATE granted and still reach the denial branch through
                // location.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    // Results are paired with permissions by index. After the fill, both
                    // permissions granted ends the method. Otherwise, a rationale for any of four
                    // permissions, the two SMS ones included, picks the retry listener, and no
                    // rationale picks the settings listener.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for ACCESS_FINE_LOCATION and READ_PHONE_STATE
                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted, nothing more to do.
                        return;
                    } else {
                        // Permission Denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)
                                ) {
                            // Show permission rationale...........
                            // Retry Button should be shown, so user will click again.....
                            showPermissionDialog(
                                    getString(R.string.permissionsDialogtxt),
                                    new PermissionRetryListener(this));
                        } else {
                            // Show permission denial dialog..........Go to Settings Button should be shown, so user will click to open "app permission settings."
                            showPermissionDialog(
                                    getString(R.string.permissionsDialogtxt),
                                    new PermissionSettingsListener(this));
                        }

                    }

                }
            }

        }
    }

    /**
     * Shows permission dialog when READ_PHONE_STATE & ACCESS_FINE_LOCATION permissions are denied by user.
     *
     * @param msg      the msg
     * @param listener the listener
     */
    public final void showPermissionDialog(String msg, DialogInterface.OnClickListener listener) {

        // All three buttons share one listener, which is told which button was pressed.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TheftSecurity.this);
        alertBuilder.setTitle(getString(R.string.warning_alert));
        alertBuilder.setMessage(msg);
        alertBuilder.setPositiveButton(R.string.ok, listener);
        alertBuilder.setNegativeButton(R.string.cancel, listener);
        alertBuilder.setNeutralButton(R.string.privacyPolicy, listener);
        // Create the alert dialog
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tints are refreshed on every resume, so changes saved in a sub-screen show on return.
        updateStatusIcons();

        int randomNo = new Random().nextInt(5) + 1; // [0,4] + 1 = [1,5]
        Log.i(TAG, "Random No.: " + randomNo);
        // With randomGate on, a load is tried only when the draw from one to five is 3, one chance
        // in five per resume. With it off, every resume tries, and loadInterstitialAd skips the
        // load if an ad is already loading or ready.
        if(app.adConfig.randomGate){
            if(randomNo == 3){
                try{
                    loadInterstitialAd();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        } else{
            try{
                loadInterstitialAd();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry that hands a loaded ad to populateNativeAdView on the given screen.
     */
    public  static void renderNativeAd(TheftSecurity theftSecurity, NativeAd ad){
        theftSecurity.populateNativeAdView(ad);
    }

    public final void populateNativeAdView(NativeAd nativeAd) {
        // Clears any earlier view registration for this ad before it is rendered into a new view.
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Add the Native Ad View to your ad container
        LayoutInflater.from(this);
        // Renders the 300-height template and appends it to the container.
        View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
        nativeAdContainer.addView(adView);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
