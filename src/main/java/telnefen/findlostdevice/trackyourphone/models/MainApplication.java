package telnefen.findlostdevice.trackyourphone.models;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import crashes.AppConfig;

/**
 * The application object: holds the ad configuration read at start and the ad objects that the
 * screens create once and share, so a loaded ad carries over between screens.
 */
public class MainApplication extends Application {

    /**
     * Read when the Application object is built, before any screen's onCreate runs.
     */
    public AppConfig adConfig = AppConfig.getInstance();
    public AdRequest adRequest;

    /**
     * Every ad field stays null until a screen creates it. Because it lives on the Application, it
     * outlives each activity that uses it.
     */
    public InterstitialAd splashInterstitial;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialFull4;
    public InterstitialAd interstitialFull2;
    public InterstitialAd interstitialFull1;
    public InterstitialAd interstitialFull3;
    public InterstitialAd ringInterstitial;
    public InterstitialAd theftInterstitial;

    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial1;
    public com.facebook.ads.InterstitialAd fbInterstitial3;
    public com.facebook.ads.InterstitialAd ringFbInterstitial;
    public com.facebook.ads.InterstitialAd theftFbInterstitial;
}
