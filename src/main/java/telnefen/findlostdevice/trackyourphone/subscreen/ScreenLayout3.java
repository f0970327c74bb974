/*
 * Runs a screen with two tappable rows, one for security settings and one for phone tracking, and
 * shows a native ad and a full-screen interstitial ad on it. The interstitial objects and the
 * shared AdRequest are kept on the MainApplication instance, so they outlive this activity and are
 * reused by later ones. onResume loads the interstitial, and onBackPressed tries to show it, so an
 * ad can only appear if a load finished before the user pressed back. The AdMob path runs when
 * both adConfig.admobInterstitial and adConfig.layout3Interstitial are true, and the Facebook path
 * runs when only layout3Interstitial is true.
 */
package telnefen.findlostdevice.trackyourphone.subscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import crashes.AppHelper;
import crashes.AppLinks;
import crashes.BaseActivity;
import crashes.ItemClickListener;
import crashes.NativeAdEventListener;
import crashes.ScreenLayout3NavigationListener;
import crashes.SecuritySettingsClickListener;
import crashes.TrackPhoneClickListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;

import java.util.Random;

public class ScreenLayout3 extends BaseActivity implements InterstitialAdListener {
    public String friendType="friend";

    public RelativeLayout securitySettingsLayout;
    public RelativeLayout trackPhoneLayout;
    public final String TAG = ScreenLayout3.class.getSimpleName();

    //Ads Configuration
    public MainApplication application = null;
    public AdView bannerAdView = null;
    /**
     * onDestroy destroys this view only when it is non-null, so leaving it null is allowed.
     */
    public com.facebook.ads.AdView facebookBannerView=null;

    public LinearLayout nativeAdContainer;
    /**
     * loadNativeAd replaces this on every call, and onDestroy destroys only the instance stored
     * here last.
     */
    public NativeAd nativeAd;

    public AppHelper shareHelper;
    /**
     * Built during field initialization, before onCreate has run, with this activity passed to the
     * listener's constructor.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(ScreenLayout3.this);
    /**
     * Returns true only when there is an active network that is connected or connecting, and false
     * when there is no active network at all. Every ad load and show in this class returns early
     * when this is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Starts a background load without showing anything. Each ad object is created lazily on the
     * application, so calling this repeatedly reuses the same object instead of building a new
     * one.
     */
    public final void loadInterstitial() {

        if (!isNetworkAvailable())
            return;

        if (this.application.adConfig.admobInterstitial && this.application.adConfig.layout3Interstitial) {
            // The request is built once and cached on the application, and both this method and
            // showInterstitial reuse it.
            if (application.adRequest == null) {
                application.adRequest =
                        new AdRequest.Builder().addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();
            }

            // The ad unit id is set only right after creation, so a reused instance keeps the unit
            // it was first given.
            if (application.interstitialFull3 == null) {
                application.interstitialFull3 =
                        new InterstitialAd(this);

                // set the ad unit ID
                application.interstitialFull3.setAdUnitId(getResources().getString(R.string.full3));
            }
            // Skips the request while a load is in flight or an ad is already waiting, so a ready
            // ad is not thrown away and requests are not duplicated.
            if (application.interstitialFull3.isLoading() || application.interstitialFull3.isLoaded()) {

            } else {
                // Load ads into Interstitial Ads
                application.interstitialFull3.loadAd(application.adRequest);
            }

        } else if (this.application.adConfig.layout3Interstitial) {
            if (application.fbInterstitial3 == null) {
                application.fbInterstitial3 = new com.facebook.ads.InterstitialAd(ScreenLayout3.this, getResources().getString(R.string.fInterstitial3));
            }
            // The listener is attached again on every call because the shared instance may have
            // been created by an earlier activity, and this routes its callbacks, including
            // dismissal cleanup, to the current one.
            application.fbInterstitial3.setAdListener(this);
            if (application.fbInterstitial3.isAdLoaded()) {

            } else {
                application.fbInterstitial3.loadAd();
            }

        }
    }

    /**
     * Creates a new NativeAd on each call and passes this activity to the event listener.
     * MediaCacheFlag.ALL asks the SDK to cache all of the ad's media while loading.
     */
    public final void loadNativeAd(){
        nativeAd = new NativeAd(ScreenLayout3.this, getResources().getString(R.string.Native1));
        NativeAdEventListener nativeAdEventListener = new NativeAdEventListener(ScreenLayout3.this);
        nativeAd.setAdListener(nativeAdEventListener);
        AdSettings.addTestDevice("41943ad7-b8c5-49f2-90b6-5ad5f2b6899f");
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Shows an interstitial only if one is already loaded. This method never starts a load, so it
     * depends on an earlier loadInterstitial call.
     */
    public final void showInterstitial() {

        if (!isNetworkAvailable())
            return;
        if (this.application.adConfig.admobInterstitial && this.application.adConfig.layout3Interstitial ) {

            if (application.adRequest == null) {
                application.adRequest =
                        new AdRequest
                                .Builder()
                                .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                                .build();
            }
            // When randomInterstitial is set, the instance is not created here. If onResume never
            // rolled a 3, interstitialFull3 can still be null, and the null check below then skips
            // the show.
            if (!this.application.adConfig.randomInterstitial ) {

                if (application.interstitialFull3 == null) {
                    application.interstitialFull3 =
                            new InterstitialAd(this);

                    // set the ad unit ID
                    application.interstitialFull3.setAdUnitId(getResources().getString(R.string.full3));
                }
            }
            if (application.interstitialFull3 != null && application.interstitialFull3.isLoaded()) {
                application.interstitialFull3.show();
            }

        } else if (this.application.adConfig.layout3Interstitial) {
            // A Facebook ad created here has not been loaded yet, so isAdLoaded is false and
            // nothing is shown until a later load completes.
            if (application.fbInterstitial3 == null) {
                application.fbInterstitial3 = new com.facebook.ads.InterstitialAd(ScreenLayout3.this, getResources().getString(R.string.fInterstitial3));
            }
            if (application.fbInterstitial3.isAdLoaded()) {
                application.fbInterstitial3.show();
            }
        }
    }

    /**
     * Both exception types from showing the ad are caught and logged, so back navigation still
     * finishes if the ad call fails.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        try {
            showInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_layout3);
        // This must be set before any ad method runs, because they all read application.adConfig.
        // onResume, which loads ads, runs after onCreate.
        application = (MainApplication) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.offline_phone_tracking_beta));

        }

        toolbar.setNavigationOnClickListener(new ScreenLayout3NavigationListener(ScreenLayout3.this));

        // The native ad is requested only when online, so nativeAd stays null offline and
        // onDestroy skips it.
        if(isNetworkAvailable()){
            loadNativeAd();
        }
        securitySettingsLayout =(RelativeLayout) findViewById(R.id.securitySettings);
        trackPhoneLayout =(RelativeLayout) findViewById(R.id.TrackPhoneBtn);
        // Both rows get listeners that receive this activity, and the click handling lives in
        // those listener classes.
        securitySettingsLayout.setOnClickListener(new SecuritySettingsClickListener(ScreenLayout3.this));
        trackPhoneLayout.setOnClickListener(new TrackPhoneClickListener(ScreenLayout3.this));

        shareHelper=AppHelper.getInstance(ScreenLayout3.this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }


    @Override
    public void onDestroy() {

        // The NullPointerException catch makes sure super.onDestroy is still reached if any
        // cleanup step fails.
        try {
            if (facebookBannerView != null)
                facebookBannerView.destroy();
            // The Facebook interstitial belongs to the application, so it is also cleared there
            // and the next load builds a fresh one.
            if (application.fbInterstitial3 != null) {
                application.fbInterstitial3.destroy();
                application.fbInterstitial3 = null;
            }
            // Releases the native ad created by loadNativeAd, if one was requested.
            if (nativeAd != null)
                nativeAd.destroy();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The Facebook interstitial callbacks below only write a log line, except dismissal, which
     * releases the ad.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("ChooserActivity", "Ad Error");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("ChooserActivity", "Ad Loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("ChooserActivity", "Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("ChooserActivity", "Ad Impression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("ChooserActivity", "Ad Displayed");
    }

    /**
     * Both the ad passed in and the application's instance are destroyed when the user closes the
     * interstitial; the instance is cleared so the next load builds a fresh one.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        if (application.fbInterstitial3 != null) {
            application.fbInterstitial3.destroy();
            application.fbInterstitial3 = null;
        }
        Log.e("ChooserActivity", "Ad Dismissed");
    }

    // About Section in App
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the share, more-apps and rate menu items and returns true for each of them. Any
        // other item falls through to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_tell) {
            try {
                // The share text is followed directly by the app link. Any separator must come
                // from AppLinks.SHARE_TEXT.
                String shareBody = AppLinks.SHARE_TEXT+AppLinks.RATE_LINK;

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(sharingIntent);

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
            // Returning true marks the item as handled, even when sharing failed and was only
            // logged.
            return true;
        }
        if (id == R.id.action_more) {
            try {
                Uri marketUri = Uri.parse(AppLinks.MORE_APPS_LINK);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

                // The inner catch covers the case where no app can open the link and shows a
                // toast. The outer catches only log other failures, so the menu action never
                // crashes the screen.
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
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
        if (id == R.id.action_rate) {

            // Works the same as the more-apps branch, but opens AppLinks.RATE_LINK instead.
            try {
                Uri marketUri = Uri.parse(AppLinks.RATE_LINK);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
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
        // Check for interstitial ads
        Random rand = new Random();
        // n is uniformly 1 to 5. With randomInterstitial on, a load starts only when n equals 3,
        // which gives about a one-in-five chance per resume. For example, n = 4 skips the load and
        // n = 3 loads.
        int n = rand.nextInt(5) + 1;
        Log.i("ScreenLayout3", "Random No.: "+n);
        if (application.adConfig.randomInterstitial) {
            if (n == 3) {
                try {
                    loadInterstitial();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without random mode, every resume asks for a load, and loadInterstitial itself skips
            // the request when an ad is already loading or loaded.
            try {
                loadInterstitial();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a loaded NativeAd. unregisterView first detaches the ad from any views it was
     * registered with before, and NativeAdView.render then builds a template view 300 units high.
     * The container is not cleared first, so each call appends another view.
     */
    public final void renderNativeAd(NativeAd ad) {
        ad.unregisterView();
        nativeAdContainer =(LinearLayout)findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(ScreenLayout3.this);

        // Create native UI using the ad metadata.
        View adView = NativeAdView.render(ScreenLayout3.this, ad, NativeAdView.Type.HEIGHT_300);
        // Add the Native Ad View to your ad container.
        nativeAdContainer.addView(adView);
    }

    /**
     * An empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
