/*
 * Lets the user set the text command and on/off state of the ring-phone feature, shows a help
 * image, and runs native and interstitial ads around that form. onCreate sets up the toolbar and
 * requests a native ad when online, then finds the views and fills them from the stored
 * PhoneSettings. onClick validates the command, writes both values back through LocationHelper and
 * finishes. Interstitials are cached on the MainApplication object so they outlive this activity:
 * onResume may request a load, back navigation shows one if it is ready, and onDestroy or a
 * dismissal discards the Facebook one.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.PhoneSettings;
import crashes.RingNativeAdListener;
import crashes.RingNavigationListener;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;

import java.util.Random;

/**
 * The type Ring phone screen.This activity enables and disables the Ring Phone from Ring Silent
 * Phone button features of the package.
 */
public class RingPhoneScreen extends BaseActivity implements InterstitialAdListener {

    public final String TAG = RingPhoneScreen.class.getSimpleName();

    public EditText commandEditText;
    public SwitchCompat enableSwitch;
    /**
     * Filled by loadSettings; never null after it runs, since a blank instance replaces a missing
     * one, and onClick writes into it before saving.
     */
    public PhoneSettings phoneSettings;
    public NativeAd nativeAd;
    /**
     * Assigned in onCreate; onResume and every ad method read adConfig and the cached ads from it,
     * so they depend on onCreate having run first.
     */
    public MainApplication app = null;

    public LinearLayout nativeAdContainer;

    /**
     * Returns the log tag of the given screen.
     */
    public static String getTag(RingPhoneScreen ringPhoneScreen) {
        return ringPhoneScreen.TAG;
    }

    /**
     * Returns the native ad of the given screen.
     */
    public static NativeAd getNativeAd(RingPhoneScreen ringPhoneScreen) {
        return ringPhoneScreen.nativeAd;
    }

    /**
     * Finds view.
     */
    public final void findViews() {
        // Must run before loadSettings, which writes into both of these views.
        commandEditText = (EditText) findViewById(R.id.commandEt);
        enableSwitch = (SwitchCompat) findViewById(R.id.enableSw);
    }

    /**
     * Checks if network is available or not.
     *
     * @return the boolean Network Status
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and is connected or connecting; each ad load or
        // show path returns early when this is false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Loads the interstitial ads.
     */
    public final void loadInterstitialAd() {

        // Offline calls do nothing and leave any cached ad untouched.
        if(!isNetworkAvailable()) return;

        // AdMob is used only when admobEnabled and ringAdsEnabled are both set; ringAdsEnabled
        // alone selects the Facebook interstitial, and with ringAdsEnabled false nothing is
        // loaded.
        if (app.adConfig.admobEnabled && app.adConfig.ringAdsEnabled) {

            // The request is built once and kept on the application object, where the other
            // screens' ad paths reuse it.
            if(app.adRequest == null){
                app.adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
            }

            // Created once per application object and reused on later visits to this screen.
            if(app.ringInterstitial == null){
                app.ringInterstitial = new InterstitialAd(this);
                app.ringInterstitial.setAdUnitId(getResources().getString(R.string.full4));
            }

            // Skips a new request while one is in flight or an ad is already waiting, so repeated
            // resumes do not stack loads.
            if (!(app.ringInterstitial.isLoading() || app.ringInterstitial.isLoaded())) {
                app.ringInterstitial.loadAd(app.adRequest);
            }
        }  else if(app.adConfig.ringAdsEnabled) {

            if(app.ringFbInterstitial == null){
                app.ringFbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
            }
            // The listener is set on every call so that dismissal callbacks reach the current
            // screen instance, which then clears the cached ad.
            app.ringFbInterstitial.setAdListener(this);
            if (!app.ringFbInterstitial.isAdLoaded()) {
                app.ringFbInterstitial.loadAd();
            }
        } // app config end...
    }

    /**
     * Help me please button click method.
     *
     * @param view the view
     */
    public void helpMePlease(View view) {
        showHelpDialog();
    }

    /**
     * Loads the Facebook native ad.
     */
    public final void loadNativeAd() {

        // Each call makes a new object that replaces the field; onDestroy destroys only the latest
        // one.
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native1));

        // The listener is handed this screen; renderNativeAd is the static call that places a
        // loaded ad into the layout.
        nativeAd.setAdListener(new RingNativeAdListener(this));
        AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_HASH");

        // initiate a request to load an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Load settings.
     */
    public final void loadSettings() {

        phoneSettings = LocationHelper.getRingPhone(this);

        if (phoneSettings != null) {
            commandEditText.setText(phoneSettings.getCommand());
            if (phoneSettings.isEnabled()){
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
        }else{
            // A blank instance keeps onClick from dereferencing null, while the views keep their
            // layout defaults.
            phoneSettings = new PhoneSettings();
        }
    }

    /**
     * Show interstitial ad.
     */
    public final void showInterstitialAd() {

        if(!isNetworkAvailable()) return;

        if (app.adConfig.admobEnabled && app.adConfig.ringAdsEnabled) {

            if(app.adRequest == null){
                app.adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
            }

            // With randomGate on, no instance is created here, so an ad is shown only if an
            // onResume load already created one. With it off, a newly created instance has not
            // been loaded, so it shows nothing on this call.
            if(!app.adConfig.randomGate && app.ringInterstitial == null){
                app.ringInterstitial = new InterstitialAd(this);
                app.ringInterstitial.setAdUnitId(getResources().getString(R.string.full4));
            }

            // Shows only an ad that has finished loading; one that is still loading is skipped
            // rather than awaited.
            if (app.ringInterstitial != null && app.ringInterstitial.isLoaded()) {
                app.ringInterstitial.show();
            }
        }  else if(app.adConfig.ringAdsEnabled) {

            // A newly created Facebook instance is not loaded yet, so this call then shows
            // nothing.
            if(app.ringFbInterstitial == null){
                app.ringFbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial4));
            }
            if (app.ringFbInterstitial.isAdLoaded()) {
                app.ringFbInterstitial.show();
            }
        } // app config end....
    }

    /**
     * Shows help dialog with the ring phone help image.
     */
    public final void showHelpDialog() {
        // A new dialog is built on each call; both the help button and the help menu item lead
        // here.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.help_layout);
        ImageView helpImgV = (ImageView) dialog.findViewById(R.id.helpImageView);
        helpImgV.setImageResource(R.drawable.ringphone_help);
        dialog.show();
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
        // Both the ad passed in and the cached instance are destroyed; the cached field is
        // cleared, so the next load call builds a fresh object.
        ad.destroy();
        // Because the field is nulled here, the null check in onDestroy skips a second release of
        // the same object.
        if (app.ringFbInterstitial != null) {
            app.ringFbInterstitial.destroy();
            app.ringFbInterstitial = null;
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
     * Cancel and Ok button click method.
     *
     * @param v the v
     */
    public void onClick(View v) {
        // An invalid command leaves the screen open with nothing saved.
        if (SmsUtils.isValidCommand(RingPhoneScreen.this, commandEditText)) {
            phoneSettings.setCommand(commandEditText.getText().toString());
            phoneSettings.setEnabled(enableSwitch.isChecked());
            // Persisted through LocationHelper, the same store that loadSettings and the theft
            // screen's status icons read.
            LocationHelper.setRingPhone(RingPhoneScreen.this, phoneSettings);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_phone_screen);
        SmsUtils.init(this);

        // Custom Toolbar implementation.....
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.ring_silent_phone));
        }

        // Object initialization......
        app = (MainApplication) getApplication();

        toolbar.setNavigationOnClickListener(new RingNavigationListener(this));

        // Offline, no native ad is created and nativeAd stays null, which onDestroy checks.
        if(isNetworkAvailable()) {
            loadNativeAd();
        }

        findViews();
        loadSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // The cached Facebook interstitial is destroyed with this screen even though it is
            // held by the application object, and cleared so the next screen builds a fresh one.
            if (app.ringFbInterstitial != null) {
                app.ringFbInterstitial.destroy();
                app.ringFbInterstitial = null;
            }
            // nativeAd exists only if onCreate found a network.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help item opens the same dialog as the help button; other items fall through to the
        // superclass.
        if (id == R.id.help) {
            showHelpDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        int randomNo = new Random().nextInt(5) + 1; // [0,4] + 1 = [1,5]
        Log.i(TAG, "Random No.: " + randomNo);
        // With randomGate on, a load is requested only when the draw is 3, one chance in five per
        // resume; for example, draws of 1, 3 and 5 on three resumes load once. With it off, every
        // resume requests a load, which loadInterstitialAd skips if an ad is already loading or
        // loaded.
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




    public  static  void renderNativeAd(RingPhoneScreen ringPhoneScreen, NativeAd ad){
       ringPhoneScreen.populateNativeAdView(ad);
    }

    public final void populateNativeAdView(NativeAd nativeAd) {
        // Clears any earlier view registration for this ad before it is rendered again.
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Add the Native Ad View to your ad container
        LayoutInflater.from(this);
        // Renders the 300-height template view and appends it to the container, which is looked up
        // again on each call.
        View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
        nativeAdContainer.addView(adView);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
