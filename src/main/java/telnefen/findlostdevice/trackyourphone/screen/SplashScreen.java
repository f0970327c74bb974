package telnefen.findlostdevice.trackyourphone.screen;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

import crashes.AdConfigListener;
import crashes.AppHelper;
import crashes.BaseActivity;
import crashes.GpsHelper;
import crashes.SplashDelayRunnable;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * The type Splash screen activity. Loads ads and the ad configuration, then continues after a
 * specific time interval.
 */
public class SplashScreen extends BaseActivity {

    public AppHelper helper;

    // Objects....
    public MainApplication app = null;

    /**
     * Returns the application object of the given screen.
     */
    public static MainApplication getApp(SplashScreen splashScreen) {
        return splashScreen.app;
    }

    /**
     * Schedules the delayed runnable that continues from the splash screen.
     */
    public void scheduleMainScreen() {
        // After 3000 ms SplashDelayRunnable continues from the splash screen whether or not the ad
        // or the config has arrived.
        new Handler().postDelayed(new SplashDelayRunnable(this), 3000L);
    }

    /**
     * Loads the ad config.
     */
    public void loadAdConfig() {

        if (isNetworkAvailable()) {
            // The ad config is only requested when online; offline, app.adConfig keeps whatever
            // value it already had.
            FirebaseDatabase.getInstance().getReference().child("LostDevice_AdClass").addValueEventListener(new AdConfigListener(this));
        }
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * For caching of interstitial ads.
     */
    public final void loadInterstitialAd() {

        // Unlike the other screens, this load ignores adConfig flags, since the config has not
        // been fetched yet when it runs.
        if(!isNetworkAvailable()) return;

        if(app.adRequest == null){
            app.adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
        }

        if(app.splashInterstitial == null){
            app.splashInterstitial = new InterstitialAd(this);
            app.splashInterstitial.setAdUnitId(getResources().getString(R.string.full));
        }

        if (!(app.splashInterstitial.isLoading()
                || app.splashInterstitial.isLoaded())) {
            app.splashInterstitial.loadAd(app.adRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        // Start LocationService if the helper allows it......
        helper = AppHelper.getInstance(this);
        // LocationService is only started once permissions are held; a start refused in the
        // current app state is logged and ignored.
        if (GpsHelper.hasPermissions(this)) {
            try {
                startService(new Intent(this, LocationService.class));
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }

        //app config implementation.....
        app = (MainApplication)getApplication();

        // Initialize the Google Mobile Ads SDK on Startup......
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Load interstitial ad.........
        try {
            // app must be assigned before this call, which reads and fills its ad fields.
            loadInterstitialAd();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        loadAdConfig();
        // Continue after a delay........
        scheduleMainScreen();
    }

}
