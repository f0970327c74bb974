/*
 * Runs a nearby-places menu screen. Each place tile maps its view id to a place-type string,
 * passes that string to NearbyPlaces_Activity under the extra "PLACES_Name", and then tries to
 * show an interstitial ad. Other buttons hand off to AppHelper for sharing and to GpsHelper for
 * location. onCreate picks an AdMob or Facebook banner based on adConfig.admobBanner. onResume
 * loads an interstitial into the application-level slots interstitialFull1 and fbInterstitial1,
 * and opening a place tries to show it. The options menu offers share, more apps and rate.
 */
package telnefen.findlostdevice.trackyourphone.subscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import crashes.AppHelper;
import crashes.AppLinks;
import crashes.BaseActivity;
import crashes.GpsHelper;
import crashes.ScreenLayout4NavigationListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.screen.NearbyPlaces_Activity;

import java.util.Random;

public class ScreenLayout4 extends BaseActivity implements InterstitialAdListener {
    /**
     * Holds the place type chosen last. openNearbyPlaces overwrites it before it is sent.
     */
    public String placesName="";
    // Ads and Tools defination here
    public com.facebook.ads.AdView bannerAdView;
    public com.google.android.gms.ads.AdView android_bannerAdView;
    public AppHelper shareHelper;

    // define the class vars
    // the application class var
    public MainApplication application = null;
    /**
     * Dispatches on the clicked view's id, and any id not listed does nothing. Each place case
     * sends its lowercase type with underscores. For example, tapping R.id.salon sends
     * "beauty_salon" and R.id.gasstation sends "gas_station".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.airport:
                placesName = "airport";
                openNearbyPlaces(placesName);
                break;
            case R.id.atm:
                placesName = "atm";
                openNearbyPlaces(placesName);
                break;
            case R.id.bank:
                placesName = "bank";
                openNearbyPlaces(placesName);
                break;
            case R.id.bookstore:
                placesName = "book_store";
                openNearbyPlaces(placesName);
                break;
            case R.id.busStation:
                placesName = "bus_station";
                openNearbyPlaces(placesName);
                break;
            case R.id.church:
                placesName = "church";
                openNearbyPlaces(placesName);
                break;
            case R.id.gasstation:
                placesName = "gas_station";
                openNearbyPlaces(placesName);
                break;
            case R.id.gym:
                placesName = "gym";
                openNearbyPlaces(placesName);
                break;
            case R.id.hinduTemple:
                placesName = "hindu_temple";
                openNearbyPlaces(placesName);
                break;
            case R.id.hospital:
                placesName = "hospital";
                openNearbyPlaces(placesName);
                break;
            case R.id.mosque:
                placesName = "mosque";
                openNearbyPlaces(placesName);
                break;
            case R.id.movieTheater:
                placesName = "movie_theater";
                openNearbyPlaces(placesName);
                break;
            case R.id.park:
                placesName = "park";
                openNearbyPlaces(placesName);
                break;
            case R.id.parking:
                placesName = "parking";
                openNearbyPlaces(placesName);
                break;
            case R.id.pharmacy:
                placesName = "pharmacy";
                openNearbyPlaces(placesName);
                break;
            case R.id.restaurant:
                placesName = "restaurant";
                openNearbyPlaces(placesName);
                break;
            case R.id.salon:
                placesName = "beauty_salon";
                openNearbyPlaces(placesName);
                break;
            case R.id.school:
                placesName = "school";
                openNearbyPlaces(placesName);
                break;
            case R.id.shoppingmall:
                placesName = "shopping_mall";
                openNearbyPlaces(placesName);
                break;
            case R.id.university:
                placesName = "university";
                openNearbyPlaces(placesName);
                break;
            // The five share buttons are delegated to the AppHelper instance obtained in onCreate,
            // so they need onCreate to have finished.
            case R.id.invite:
                shareHelper.inviteFriends();
                break;
            case R.id.emailBtn:
                shareHelper.shareByEmail();
                break;
            case R.id.smsBtn:
                shareHelper.shareBySms();
                break;
            case R.id.messengerBtn:
                shareHelper.shareByMessenger();
                break;
            case R.id.whatsAppBtn:
                shareHelper.shareByWhatsApp();
                break;
            case R.id.loadingLay:
                // Hands the location-enable request to GpsHelper with this activity and request
                // code 1.
                GpsHelper.requestEnable(ScreenLayout4.this, 1);
                break;
        }
    }

    /**
     * Sets placesName again, so a direct call with any type string also updates the field. The
     * next screen is started before the interstitial attempt, and the attempt's exceptions are
     * caught, so a failing ad cannot stop navigation.
     */
    public final void openNearbyPlaces(String type){

        placesName=type;
        Intent intent1 = new Intent(ScreenLayout4.this, NearbyPlaces_Activity.class);
        intent1.putExtra("PLACES_Name", placesName);
        startActivity(intent1);
        try {
            showInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and it is connected or connecting. This
     * check gates the banner setup and every interstitial load and show.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Uses the same lazy-creation scheme as the other screens, but with the slots
     * interstitialFull1 and fbInterstitial1, the ad units full1 and fInterstitial1, and the
     * layout4Interstitial flag. The AdMob branch needs admobInterstitial as well, and the Facebook
     * branch runs when only layout4Interstitial is true.
     */
    public final void loadInterstitial() {
        if (!isNetworkAvailable())
            return;
        if (application.adConfig.admobInterstitial && application.adConfig.layout4Interstitial) {
            if (application.adRequest == null) {
                application.adRequest =
                        new AdRequest.Builder().addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();
            }
            // The ad unit id is set only right after creation, so a reused instance keeps the unit
            // it was first given.
            if (application.interstitialFull1 == null) {
                application.interstitialFull1 =
                        new InterstitialAd(this);

                // set the ad unit ID
                application.interstitialFull1.setAdUnitId(getResources().getString(R.string.full1));
            }
            // Skips a new request while a load is in flight or an ad is ready, so a loaded ad is
            // not discarded.
            if (application.interstitialFull1.isLoading() || application.interstitialFull1.isLoaded()) {

            } else {
                // Load ads into Interstitial Ads
                application.interstitialFull1.loadAd(application.adRequest);
            }
        } else if (application.adConfig.layout4Interstitial) {
            if (application.fbInterstitial1 == null) {
                application.fbInterstitial1 = new com.facebook.ads.InterstitialAd(ScreenLayout4.this, getResources().getString(R.string.fInterstitial1));
            }
            // The listener is attached again each time, so dismissal callbacks reach this activity
            // and clear the shared slot.
            application.fbInterstitial1.setAdListener(this);
            if (application.fbInterstitial1.isAdLoaded()) {

            } else {
                application.fbInterstitial1.loadAd();
            }
        }
    }

    /**
     * Shows only an ad that has already finished loading, and never starts a load itself. A slot
     * created here in either branch has not been loaded, so its show is skipped.
     */
    public final void showInterstitial() {
        if (!isNetworkAvailable())
            return;
        if (application.adConfig.admobInterstitial && application.adConfig.layout4Interstitial) {
            if (application.adRequest == null) {
                application.adRequest =
                        new AdRequest.Builder().addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();
            }
            // In random mode the AdMob slot is not created here, so it can still be null, and the
            // guarded show below does nothing.
            if (!application.adConfig.randomInterstitial) {
                if (application.interstitialFull1 == null) {
                    application.interstitialFull1 =
                            new InterstitialAd(this);

                    // set the ad unit ID
                    application.interstitialFull1.setAdUnitId(getResources().getString(R.string.full1));
                }
            }
            if (application.interstitialFull1 != null && application.interstitialFull1.isLoaded()) {

                application.interstitialFull1.show();
            }
        } else if (application.adConfig.layout4Interstitial) {
            // For Facebook Ads Display
            if (application.fbInterstitial1 == null) {
                application.fbInterstitial1 = new com.facebook.ads.InterstitialAd(ScreenLayout4.this, getResources().getString(R.string.fInterstitial1));
            }
            if (application.fbInterstitial1.isAdLoaded()) {
                application.fbInterstitial1.show();
            }
        }
    }

    /**
     * Unlike opening a place, going back here does not try to show an interstitial.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_layout4);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.nearby_places));
        }

        toolbar.setNavigationOnClickListener(new ScreenLayout4NavigationListener(ScreenLayout4.this));

        // get the Application class instance
        application = (MainApplication) getApplication();

        RelativeLayout fbBanner = (RelativeLayout) findViewById(R.id.adViewContainer);
        RelativeLayout adlay = (RelativeLayout) findViewById(R.id.adlayout);
        android_bannerAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // When offline, the whole ad area and both banner containers are hidden and no banner is
        // loaded. When online, adlay is shown and exactly one of the two banners is made visible.
        if (isNetworkAvailable()) {
            adlay.setVisibility(View.VISIBLE);
            // The AdMob banner comes from the layout and gets its own AdRequest here. This request
            // is not the cached application-level one that the interstitials use.
            if (application.adConfig.admobBanner) {
                android_bannerAdView.setVisibility(View.VISIBLE);
                // Create an ad request. Check logcat output for the hashed device ID to
                // get test ads on a physical device. e.g.
                // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this
                // device."
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("8113A8250BED4CEFA509339D528AF1A7").build();

                // Start loading the ad in the background.
                android_bannerAdView.loadAd(adRequest);

                fbBanner.setVisibility(View.GONE);
            } else {
                fbBanner.setVisibility(View.VISIBLE);
                // The Facebook banner is built in code with the fbanner4 unit and a 50-unit
                // height, then added into the fbBanner container. Only this branch assigns
                // bannerAdView.
                bannerAdView = new com.facebook.ads.AdView(ScreenLayout4.this, getResources().getString(R.string.fbanner4), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                // Add the ad view to your activity layout
                fbBanner.addView(bannerAdView);
                AdSettings.addTestDevice("41943ad7-b8c5-49f2-90b6-5ad5f2b6899f");
                bannerAdView.loadAd();
                android_bannerAdView.setVisibility(View.GONE);
            }
        } else {
            adlay.setVisibility(View.GONE);
            fbBanner.setVisibility(View.GONE);
            android_bannerAdView.setVisibility(View.GONE);
        }
        // Obtained last, so the share buttons in onClick depend on onCreate having completed.
        shareHelper=AppHelper.getInstance(ScreenLayout4.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }


    /**
     * Destroys the Facebook banner when one was created, then destroys the shared fbInterstitial1
     * and clears the slot. The catch makes sure super.onDestroy is always reached.
     */
    @Override
    public void onDestroy() {
        try {
            if (bannerAdView != null) // For Facebook Ads Display
                bannerAdView.destroy();
            // fbInterstitial1 belongs to the application, so it is also cleared for the other users
            // of the slot, which then build a fresh one.
            if (application.fbInterstitial1 != null) {
                application.fbInterstitial1.destroy();
                application.fbInterstitial1 = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * These interstitial callbacks only log under the "ScreenLayout4" tag, except dismissal, which
     * releases the ad.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("ScreenLayout4", "Ad Error");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("ScreenLayout4", "Ad Loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("ScreenLayout4", "Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("ScreenLayout4", "Ad Impression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("ScreenLayout4", "Ad Displayed");
    }

    /**
     * Both the dismissed ad and the application's instance are destroyed once the user closes it;
     * the instance is cleared so the next load builds a fresh one.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Destroys the ad passed in and the application's slot instance, and clears the slot so
        // that the next loadInterstitial builds a new one.
        ad.destroy();
        if (application.fbInterstitial1 != null) {
            application.fbInterstitial1.destroy();
            application.fbInterstitial1 = null;
        }
        Log.e("ScreenLayout4", "Ad Dismissed");
    }

    /**
     * Handles the share, more-apps and rate items the same way as the other subscreen. Each of
     * them returns true, even when the action only logged a failure.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_tell) {
            try {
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
            return true;
        }
        if (id == R.id.action_more) {
            try {
                Uri marketUri = Uri.parse(AppLinks.MORE_APPS_LINK);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

                // The inner catch shows a toast when no app can open the link, and the outer
                // catches log everything else.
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
        // n is uniformly 1 to 5. In random mode a load starts only when n equals 3, which is about
        // one resume in five. For example, n = 2 skips the load.
        int n = rand.nextInt(5) + 1;
        Log.i("ScreenLayout4", "Random No.: "+n);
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
            // In non-random mode every resume requests a load, and loadInterstitial skips it when
            // an ad is already loading or loaded.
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
     * An empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
