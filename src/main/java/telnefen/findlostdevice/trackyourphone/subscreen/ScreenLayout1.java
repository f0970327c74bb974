/*
 * Menu screen showing three option tiles, a banner ad, interstitial ads, and share, more-apps and
 * rate actions in the toolbar menu. With a network, onCreate shows either an AdMob banner or a
 * Facebook Audience Network banner, chosen by app.adConfig.admobBanner; without one, all ad views
 * are hidden. Interstitial objects live on the MainApplication instance, so they outlive this
 * screen: onResume preloads one and onBackPressed finishes the screen, then shows it if it is
 * already loaded. The activity is its own Facebook interstitial listener and destroys that ad on
 * dismissal and in onDestroy.
 */
package telnefen.findlostdevice.trackyourphone.subscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import crashes.AppHelper;
import crashes.AppLinks;
import crashes.BaseActivity;
import crashes.AntiTheftClickListener;
import crashes.GetLostPhoneClickListener;
import crashes.LayoutBackClickListener;
import crashes.RingSilentClickListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;

import java.util.Random;

public class ScreenLayout1 extends BaseActivity implements InterstitialAdListener {

    public final String TAG = ScreenLayout1.class.getSimpleName();
    public AppHelper appHelper;
    public RelativeLayout getLostPhoneLayout, ringSilentLayout, antiTheftLayout;
    public MainApplication app;
    public AdView bannerAdView;
    public com.facebook.ads.AdView facebookBannerView;

    /**
     * True while connecting as well as when connected, so a later ad load can still fail; every ad
     * path checks this first.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_layout1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.secure_your_phone));
        }
        app = (MainApplication) getApplication();
        toolbar.setNavigationOnClickListener(new LayoutBackClickListener(this));
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        RelativeLayout adLayout = findViewById(R.id.adlayout);
        bannerAdView = findViewById(R.id.adView);
        //Loading AdMob or Facebook banner ad view
        if (isNetworkAvailable()) {

            adLayout.setVisibility(View.VISIBLE);


            // In each branch exactly one of bannerAdView and adViewContainer is left visible.
            if (app.adConfig.admobBanner) {
                bannerAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                        .build();
                bannerAdView.loadAd(adRequest);
                adViewContainer.setVisibility(View.GONE);


            } else {
                adViewContainer.setVisibility(View.VISIBLE);
                // The Facebook banner is built in code and added to adViewContainer, while the
                // AdMob view comes from the layout; facebookBannerView stays null on the AdMob and
                // offline paths, which onDestroy checks.
                facebookBannerView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fbanner1), AdSize.BANNER_HEIGHT_50);
                adViewContainer.addView(facebookBannerView);
                AdSettings.addTestDevice("41943ad7-b8c5-49f2-90b6-5ad5f2b6899f");
                facebookBannerView.loadAd();
                bannerAdView.setVisibility(View.GONE);
            }

        } else {
            adLayout.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }
        getLostPhoneLayout = (RelativeLayout) findViewById(R.id.getlostphone);
        ringSilentLayout = (RelativeLayout) findViewById(R.id.ringSilentPhone);
        antiTheftLayout = (RelativeLayout) findViewById(R.id.antiTheftSecurity);
        getLostPhoneLayout.setOnClickListener(new GetLostPhoneClickListener(this));
        ringSilentLayout.setOnClickListener(new RingSilentClickListener(this));
        antiTheftLayout.setOnClickListener(new AntiTheftClickListener(this));
        appHelper = AppHelper.getInstance(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main1, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        //Check if user clicks tell a friend
        if (id == R.id.action_tell) {
            try {
                // The shared text is SHARE_TEXT followed directly by RATE_LINK; if no app accepts
                // the ACTION_SEND intent, the resulting ActivityNotFoundException reaches the
                // general catch and is only printed.
                String shareBody = AppLinks.SHARE_TEXT + AppLinks.RATE_LINK;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
            } catch (NoSuchMethodError | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        //Check if user clicks more apps
        if (id == R.id.action_more) {
            try {
                Uri uri = Uri.parse(AppLinks.MORE_APPS_LINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The inner catch turns a missing app for the link into a toast; any other failure
                // is printed by the outer catches.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } catch (NoSuchMethodError | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        //check if user clicks rate the app
        if (id == R.id.action_rate) {
            try {
                // Same handling as the more-apps item, opening RATE_LINK instead.
                Uri uri = Uri.parse(AppLinks.RATE_LINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } catch (NoSuchMethodError | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Unmatched ids go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {


        // Destroys the banner and the shared Facebook interstitial before super.onDestroy;
        // clearing the field makes the next load build a new one. A NullPointerException here is
        // printed and teardown continues.
        try {
            if (facebookBannerView != null)
                facebookBannerView.destroy();

            if (app.facebookInterstitial != null) {
                app.facebookInterstitial.destroy();
                app.facebookInterstitial = null;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();


    }

    /**
     * Static wrapper so code holding only the activity can trigger displayInterstitialAd.
     */
    public static void showInterstitialAd(ScreenLayout1 layout) {
        //show Interstitial

        layout.displayInterstitialAd();
    }

    /**
     * Preloads without showing. The AdMob path runs only when admobEnabled and adsEnabled are both
     * set, reuses one AdRequest and one InterstitialAd kept on the application, and skips loadAd
     * while an ad is loading or loaded. Otherwise, with ads enabled, the Facebook interstitial is
     * created once, given this activity as listener and loaded unless it already holds an ad.
     */
    public final void loadInterstitialAd() {
        if (isNetworkAvailable()) {


            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }
                if (app.interstitialFull2 == null) {
                    app.interstitialFull2 = new InterstitialAd(ScreenLayout1.this);
                    app.interstitialFull2.setAdUnitId(getResources().getString(R.string.full2));
                }
                if (!app.interstitialFull2.isLoading() && !app.interstitialFull2.isLoaded()) {

                    app.interstitialFull2.loadAd(app.adRequest);
                }
            } else {
                if (app.adConfig.adsEnabled) {
                    if (app.facebookInterstitial == null) {
                        app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial2));
                    }
                    // Set on every call, so callbacks reach the current screen even when another
                    // screen created the shared ad.
                    app.facebookInterstitial.setAdListener(this);


                    if (!app.facebookInterstitial.isAdLoaded())
                        app.facebookInterstitial.loadAd();
                }
            }
        }
    }

    /**
     * Shows only an ad that is already loaded and never starts a load, so nothing appears unless
     * loadInterstitialAd ran first.
     */
    public final void displayInterstitialAd() {
        if (isNetworkAvailable()) {


            if (app.adConfig.admobEnabled && app.adConfig.adsEnabled) {
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }
                // In randomized mode no AdMob interstitial is created here, so one exists only if
                // an earlier randomized onResume built it; the null check below covers that case.
                if (!app.adConfig.interstitialRandomized) {
                    if (app.interstitialFull2 == null) {
                        app.interstitialFull2 = new InterstitialAd(ScreenLayout1.this);
                        app.interstitialFull2.setAdUnitId(getResources().getString(R.string.full2));
                    }
                }

                if (app.interstitialFull2 != null && app.interstitialFull2.isLoaded())
                    app.interstitialFull2.show();
            } else {
                if (app.adConfig.adsEnabled) {
                    if (app.facebookInterstitial == null) {
                        app.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fInterstitial2));
                    }
                    // A Facebook ad created just above has not been loaded yet, so it cannot be
                    // shown in this same call.
                    if (app.facebookInterstitial.isAdLoaded())
                        app.facebookInterstitial.show();
                }
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // These callbacks only log, all under the ChooserActivity tag; a load error is not retried
        // here.
        Log.e("ChooserActivity", "Ad Error");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("ChooserActivity", "Ad Loaded");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("ChooserActivity", "Ad Impression");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("ChooserActivity", "Ad Clicked");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("ChooserActivity", "Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The dismissed ad is destroyed rather than kept for reuse; the field is cleared so the
        // next load builds a fresh one.
        ad.destroy();
        if (app.facebookInterstitial != null) {
            app.facebookInterstitial.destroy();
            app.facebookInterstitial = null;
        }
        Log.e("ChooserActivity", "Ad Dismissed");
    }

    @Override
    public void onResume() {
        super.onResume();

        Random random = new Random();

        // Generate a number between 1 - 5
        int n = random.nextInt(5) + 1;

        Log.i(TAG, "Random No.: " + n);
        // In randomized mode only n == 3 triggers a preload, so about one resume in five loads an
        // ad; otherwise every resume calls loadInterstitialAd, which itself skips an ad already
        // loaded.
        if (app.adConfig.interstitialRandomized) {
            if (n == 3) {
                try {
                    loadInterstitialAd();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                loadInterstitialAd();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is finished before displayInterstitialAd runs; an ad appears only if one was
        // preloaded, for example by onResume.
        super.onBackPressed();
        finish();
        try {
            displayInterstitialAd();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
