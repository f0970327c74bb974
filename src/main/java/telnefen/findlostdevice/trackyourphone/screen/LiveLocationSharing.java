/*
 * Runs a screen where a Google-signed-in user turns live location sharing on or off and manages
 * their entry in Firebase Realtime Database. onCreate builds the views and sign-in client, then
 * checks GPS. Signing in goes through startSignIn, onActivityResult and handleSignInResult, which
 * stores the user in LocationHelper and writes their details. Every database write, read or delete
 * uses the key Members/<email local part with non-alphanumerics removed>. toggleTracking flips
 * isSharing, and startSharing writes the last known position and posts notification 123.
 * Interstitial ads, cached on MainApplication, are loaded in onResume and shown on back press.
 */
package telnefen.findlostdevice.trackyourphone.screen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.appcompat.app.AlertDialog;
import crashes.ApiConnectionCallbacks;
import crashes.ApiConnectionFailedListener;
import crashes.AppHelper;
import crashes.LocationHelper;
import crashes.BaseActivity;
import crashes.CancelClickListener;
import crashes.CancelDialogListener;
import crashes.DeleteMemberListener;
import crashes.MemberRemovedListener;
import crashes.GpsSettingsListener;
import crashes.LocationData;
import crashes.NavigationClickListener;
import crashes.NeverShowClickListener;
import androidx.core.app.NotificationCompat;
import crashes.SaveLocationListener;
import crashes.SaveUserDetailsListener;
import crashes.SettingsResultCallback;
import crashes.ShareClickListener;
import crashes.SmsUtils;
import crashes.UsersData;
import crashes.YesClickListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.models.MainApplication;
import telnefen.findlostdevice.trackyourphone.services.LocationService;
import telnefen.findlostdevice.trackyourphone.utils.Dialogs;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the sign-in client's connection-failure callback, the click handler for the views whose
 * ids onClick switches on, and the listener for the Facebook interstitial ad.
 */
public class LiveLocationSharing extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, InterstitialAdListener {

    public TextView usernameText;
    public TextView helpText;
    public Button trackingButton;
    public AppHelper shareManager;
    public ImageView profileImage;
    /**
     * Holds the sanitized email key set by refreshSignedInViews, which the copy and share buttons
     * use; it stays null until a signed-in user has been shown.
     */
    public String trackingId;
    /**
     * Starts from the stored live-track flag in initViews and is flipped by toggleTracking; it
     * decides which text and background the tracking button gets.
     */
    public boolean isSharing = false;
    public Dialog sharingDialog;
    /**
     * Self-reference assigned first in initViews, so methods that use it only work after initViews
     * has run from onCreate.
     */
    public LiveLocationSharing activity;
    /**
     * signInClient is auto-managed by this activity; locationSettingsClient stays null until
     * requestLocationSettings builds it.
     */
    public GoogleApiClient signInClient, locationSettingsClient;
    /**
     * Both database fields are reassigned at the start of every database method, so they hold only
     * the most recent reference.
     */
    public DatabaseReference mDatabase;
    public FirebaseDatabase firebaseDatabase;
    public final String TAG = LiveLocationSharing.class.getSimpleName();
    /**
     * Assigned in onCreate; the ad methods read adConfig through it, and their callers in onResume
     * and onBackPressed catch NullPointerException.
     */
    public MainApplication application = null;

    /**
     * These static forwarders let listener objects built with this activity reach its members;
     * each one only delegates to the instance.
     */
    public static void refreshSignedInViewsOf(LiveLocationSharing sharing) {
        sharing.refreshSignedInViews();
    }

    public static void removeMemberNodeOf(LiveLocationSharing sharing) {
        sharing.removeMemberNode();
    }

    public static AppHelper shareManagerOf(LiveLocationSharing sharing) {
        return sharing.shareManager;
    }

    public static Dialog sharingDialogOf(LiveLocationSharing sharing) {
        return sharing.sharingDialog;
    }

    public static void deleteMemberDataOf(LiveLocationSharing sharing) {
        sharing.deleteMemberData();
    }

    public static GoogleApiClient locationSettingsClientOf(LiveLocationSharing sharing) {
        return sharing.locationSettingsClient;
    }

    /**
     * Uses the activity field, so it needs initViews to have run.
     */
    public void showSharingOffToast() {
        Toast.makeText(this.activity, "Location Sharing turned off", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the stored live-track flag and removes notification 123, the same id
     * showSharingNotification posts, so the two must stay in step.
     */
    public void cancelSharingNotification() {
        LocationHelper.setLiveTrackMe(activity, false);
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(123);
    }

    /**
     * Lets a touch outside the window finish the activity. It asks for location settings only when
     * the device has a GPS provider that is switched off; if GPS is on, or the device has no GPS
     * provider, it only logs.
     */
    public final void checkGpsEnabled() {

        activity.setFinishOnTouchOutside(true);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isGpsProviderAvailable(activity);

        if (!gps_enabled && isGpsProviderAvailable(activity)) {
            Log.e("tech", "Gps already enabled");
            requestLocationSettings();
        } else {
            Log.e(" tech", "Gps already enabled");
        }

    }

    /**
     * Deletes the user's whole Members node, including details and location, but only when signed
     * in and a stored user exists; MemberRemovedListener runs after a successful delete.
     */
    public final void removeMemberNode() {

        if (LocationHelper.isSignedInLives(activity)
                && LocationHelper.getUsers(activity) != null) {

            firebaseDatabase = FirebaseDatabase.getInstance();
            UsersData userDetails = LocationHelper.getUsers(activity);
            mDatabase = firebaseDatabase.getReference();
            String memberName = userDetails.getEmail();
            if (memberName != null) {
                // Assumes the email contains '@'; without it indexOf returns -1 and substring
                // throws StringIndexOutOfBoundsException.
                memberName = memberName.substring(0, memberName.indexOf('@'));
                Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                Matcher m = p.matcher(memberName);
                // Every character that is not a letter or digit is removed, so "john.doe" becomes
                // "johndoe". The same steps appear in saveLocation, refreshSignedInViews,
                // deleteMemberData and saveUserDetails, and all must stay identical so they reach
                // the same "Members" node.
                while (m.find()) {
                    memberName = memberName.replace(m.group(), "");
                }
                mDatabase.child("Members")
                        .child(memberName)
                        .setValue(null)
                        .addOnSuccessListener(new MemberRemovedListener(this));
            }
        }
    }

    /**
     * Asks for high-accuracy updates every 30 s (30 * 1000 ms), with 5 s as the fastest rate.
     * setAlwaysShow(true) requests that the settings resolution dialog be shown whenever settings
     * need changing. The outcome goes to SettingsResultCallback.
     */
    public final void requestLocationSettings() {
        // Builds and checks the settings client only once; later calls do nothing while
        // locationSettingsClient is set.
        if (locationSettingsClient == null) {
            locationSettingsClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new ApiConnectionCallbacks(this))
                    .addOnConnectionFailedListener(new ApiConnectionFailedListener(this))
                    .build();
            locationSettingsClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(locationSettingsClient, builder.build());
            result.setResultCallback(new SettingsResultCallback(this));
        }
    }

    /**
     * Reads the GPS provider state fresh on each call; toggleTracking uses it to block starting a
     * share while GPS is off.
     */
    public boolean isGpsEnabled() {
        return ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * One GpsSettingsListener receives all three buttons of the GPS dialog and has to tell them
     * apart by the button id.
     */
    public void showGpsRequiredDialog() {
        showGpsDialog(
                "Please turn on your GPS to get the most accurate location",
                new GpsSettingsListener(this));
    }

    /**
     * The order matters. activity is set first because AppHelper.getInstance and
     * refreshSignedInViews use it, and isSharing is read before refreshSignedInViews so the button
     * shows the right state. enableAutoManage ties the sign-in client to this activity's lifecycle
     * and sends unresolved failures to onConnectionFailed.
     */
    public final void initViews() {

        activity = this;
        shareManager = AppHelper.getInstance(activity);

        usernameText = findViewById(R.id.usernameTv);
        helpText = findViewById(R.id.helpTv);
        profileImage = findViewById(R.id.dpIV);
        trackingButton = findViewById(R.id.trackingBtn);
        isSharing = LocationHelper.isLiveTrackMe(this);
        refreshSignedInViews();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this,
                        this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        findViewById(R.id.sign_in_button).setOnClickListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network counts as offline; connecting networks count as connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Loads one interstitial. When offline, nothing happens. AdMob is used when both admobEnabled
     * and adsEnabled are set, Facebook when only adsEnabled is set, and nothing otherwise. The
     * request and ad objects live on MainApplication so they outlive this screen. A new load
     * starts only when none is loading or already loaded.
     */
    public final void loadInterstitialAd() {
        if (isNetworkConnected()) {
            if (application.adConfig.admobEnabled && application.adConfig.adsEnabled) {
                if (application.adRequest == null) {
                    application.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }

                if (application.interstitialAd == null) {
                    application.interstitialAd = new InterstitialAd(this);
                    application.interstitialAd.setAdUnitId(getResources().getString(R.string.full3));
                }

                if (!application.interstitialAd.isLoading()
                        && !application.interstitialAd.isLoaded()) {
                    application.interstitialAd.loadAd(application.adRequest);
                }
            } else if (application.adConfig.adsEnabled) {
                if (application.facebookInterstitialAd == null) {
                    application.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources()
                            .getString(R.string.fInterstitial3));
                }

                // The listener is set again on every call because the cached Facebook ad may have
                // been created by an earlier instance of this activity.
                application.facebookInterstitialAd.setAdListener(this);
                if (!application.facebookInterstitialAd.isAdLoaded())
                    application.facebookInterstitialAd.loadAd();
            }
        }
    }

    /**
     * Code 9001 matches the request started in startSignIn and is handled whatever the result
     * code. Code 199 starts LocationService only on RESULT_OK. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            Intent i = new Intent(this, LocationService.class);
            startService(i);

        }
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
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Both the callback's ad and the shared one are destroyed and the field cleared, so a fresh
        // Facebook ad object is created before the next load.
        ad.destroy();
        if (application.facebookInterstitialAd != null) {
            application.facebookInterstitialAd.destroy();
            application.facebookInterstitialAd = null;
        }
        Log.e(TAG, "Ad Dismissed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e(TAG, "Ad Impression");
    }

    /**
     * super.onBackPressed finishes the screen first, and then a loaded interstitial is shown.
     * Exceptions from missing config or ad state are caught and logged, so back navigation still
     * completes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            showInterstitialAd();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures of the auto-managed sign-in client are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    public void openLocationSettings() {

        // Opens the system location source settings; nothing here waits for or reads the user's
        // choice.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Writes the coordinates under Members/<key>/location. The local trackingId hides the field of
     * the same name, which stays unchanged. A stored user is required, because getUsers is not
     * null-checked here.
     */
    public void saveLocation(final LocationData locationData) {
        firebaseDatabase = FirebaseDatabase.getInstance();
        mDatabase = firebaseDatabase.getReference();
        UsersData savedUserDetails = LocationHelper.getUsers(activity);
        String trackingId = savedUserDetails.getEmail();
        if (trackingId != null) {
            trackingId = trackingId.substring(0, trackingId.indexOf('@'));
            Pattern p = Pattern.compile("[^a-zA-Z0-9]");
            Matcher m = p.matcher(trackingId);
            while (m.find()) {
                trackingId = trackingId.replace(m.group(), "");
            }
            // SaveLocationListener runs only after the write succeeds.
            mDatabase.child("Members").child(trackingId).child("location").setValue(locationData).addOnSuccessListener(new SaveLocationListener(this));
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Cases are chosen by view id. Only the sign-in button gets this listener in initViews.
        switch (view.getId()) {
            case R.id.sign_in_button:
                // Sign-in starts only with a network, because the sign-in intent needs one;
                // offline, a toast is shown instead.
                if (SmsUtils.isNetworkAvailable(activity))
                    startSignIn();
                else
                    Dialogs.INSTANCE.showToast(activity, "no internet");
                break;
            case R.id.deleteAccount:
                showDeleteAccountDialog("Alert");
                break;
            case R.id.trackingBtn:
                toggleTracking();
                break;
            // Copies the trackingId field, which is null until refreshSignedInViews has shown a
            // signed-in user.
            case R.id.copyBtn:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Tracking ID", trackingId);
                clipboard.setPrimaryClip(clip);

                Dialogs.INSTANCE.showToast(activity, "Copied");
                break;
            case R.id.shareBtn:
                // The shared text puts the tracking id together with a Play Store link built from
                // this app's package name.
                shareManager.shareText("My Tracking ID is:\n"
                        + trackingId
                        + "\n\nTrack my location with this id in GPS Phone Tracker App\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName()
                );
                break;
        }

    }

    /**
     * application must be set before initViews and the ad calls. checkGpsEnabled runs after
     * initViews because it uses the activity field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location_sharing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.get_stolen_phone_details));
        }

        application = (MainApplication) getApplication();
        toolbar.setNavigationOnClickListener(
                new NavigationClickListener(this));

        SmsUtils.checkPermissions(this);
        initViews();
        checkGpsEnabled();

    }

    @Override
    public void onResume() {
        super.onResume();

        // nextInt(5) + 1 gives 1 to 5. With randomAds on, a load happens only for n == 3, one
        // resume in five on average; with it off, every resume loads.
        int n = new Random().nextInt(5) + 1;
        Log.i("LiveLocationSharing", "Random No.: " + n);

        if (application.adConfig.randomAds) {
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

    /**
     * Destroys the Facebook ad cached on the application and clears the field, so no later screen
     * keeps an ad built with this activity.
     */
    @Override
    public void onDestroy() {
        try {
            if (application.facebookInterstitialAd != null) {
                application.facebookInterstitialAd.destroy();
                application.facebookInterstitialAd = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Posts ongoing notification 123; tapping it reopens this activity with CLEAR_TOP.
     * FLAG_ONE_SHOT lets the pending intent fire only once.
     */
    public void showSharingNotification() {
        Intent intent = new Intent(activity, LiveLocationSharing.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this.activity)
                        .setSmallIcon(R.drawable.ic_location)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_512))
                        .setAutoCancel(true)
                        .setContentTitle("Live Location Sharing on")
                        .setOngoing(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT));

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(123, notificationBuilder.build());

    }


    /**
     * Records the live-track flag and writes the last position that LocationHelper stored, which
     * can be stale, as the first Members location. It then starts LocationService's counter and
     * posts the notification. A popup follows when LocationHelper.isShareApp is true, and a toast
     * otherwise.
     */
    public final void startSharing() {

        LocationHelper.setLiveTrackMe(this.activity, true);

        LocationData locationData = new LocationData();
        locationData.setLatitude(LocationHelper.getLatitude(this.activity));
        locationData.setLongitude(LocationHelper.getLongitude(this.activity));
        this.saveLocation(locationData);

        LocationService.startCounter();

        showSharingNotification();
        if (LocationHelper.isShareApp(activity))
            showSharingStartedPopup(activity);
        else Dialogs.INSTANCE.showToast(activity, "Location Sharing started");
    }

    /**
     * The result comes back through onActivityResult with request code 9001.
     */
    public final void startSignIn() {

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(signInClient);
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * Starting a share needs GPS, but stopping one does not. With GPS off and isSharing false,
     * only the GPS dialog appears. With GPS off and isSharing true, sharing still stops.
     */
    public final void toggleTracking() {

        if (!isGpsEnabled()
                && !isSharing) {
            showGpsRequiredDialog();

        } else {
            if (isSharing) {
                isSharing = false;
                // Stopping resets the button, clears the stored flag and notification, and shows a
                // toast. It writes nothing to the database.
                trackingButton.setBackground(getResources().getDrawable(R.drawable.button_selector_rectangle_cornor));
                trackingButton.setText(getResources().getString(R.string.start_sharing_location));
                LocationHelper.setLiveTrackMe(activity, false);

                cancelSharingNotification();

                showSharingOffToast();
            } else {
                trackingButton.setBackgroundColor(getResources().getColor(R.color.red));
                isSharing = true;
                trackingButton.setText(getResources().getString(R.string.stop_sharing_location));
                LocationHelper.setLiveTrackMe(activity, true);
                startSharing();
            }
        }
    }


    /**
     * Switches between the signed-in and signed-out layouts. For a signed-in user it derives
     * trackingId from the email, for example "john.doe@x" gives "johndoe", and fills the name,
     * help text, button state and profile photo. Here the email is not null-checked, unlike the
     * other key-building methods.
     */
    @SuppressLint("NewApi")
    public final void refreshSignedInViews() {

        if (LocationHelper.isSignedInLives(activity)
                && LocationHelper.getUsers(activity) != null) {
            findViewById(R.id.laySignedIn).setVisibility(View.VISIBLE);
            findViewById(R.id.laySignedOut).setVisibility(View.GONE);

            trackingId = LocationHelper.getUsers(activity).getEmail();
            trackingId = trackingId.substring(0, trackingId.indexOf('@'));
            Pattern p = Pattern.compile("[^a-zA-Z0-9]");
            Matcher m = p.matcher(trackingId);
            while (m.find()) {
                trackingId = trackingId.replace(m.group(), "");
            }
            usernameText.setText(trackingId);

            helpText.setText(trackingId + " " + getString(R.string.tracking_help));

            if (isSharing) {
                trackingButton.setBackgroundColor(getResources().getColor(R.color.red));
                trackingButton.setText(getResources().getString(R.string.stop_sharing_location));
            } else {
                trackingButton.setBackground(getResources().getDrawable(R.drawable.button_selector_rectangle_cornor));
                trackingButton.setText(getResources().getString(R.string.start_sharing_location));
            }

            RequestBuilder<Drawable> imageRequest = Glide.with(LiveLocationSharing.this.activity)
                    .load(LocationHelper.getUsers(LiveLocationSharing.this.activity).getPhotoUrl());
            // Glide shows the user drawable while the photo loads.
            imageRequest.apply(new RequestOptions().placeholder(R.drawable.user));
            imageRequest.into(profileImage);
        } else {
            findViewById(R.id.laySignedIn).setVisibility(View.GONE);
            findViewById(R.id.laySignedOut).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelled or failed sign-ins change nothing. On success, the account is stored locally
     * before it is written to Firebase. Any exception, such as a null account, is logged and
     * swallowed.
     */
    public final void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                UsersData userDetails = new UsersData();
                userDetails.setEmail(acct.getEmail());
                userDetails.setName(acct.getDisplayName());
                // String.valueOf turns a missing photo Uri into the text "null", which is then
                // stored as the URL.
                userDetails.setPhotoUrl(String.valueOf(acct.getPhotoUrl()));
                LocationHelper.setUsers(activity, userDetails);
                saveUserDetails(userDetails);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the sharing-started sheet and keeps it in sharingDialog, where sharingDialogOf can
     * reach it. The never-show, cancel and share controls each get a listener built with this
     * activity.
     */
    public void showSharingStartedPopup(Context context) {
        sharingDialog = new Dialog(context, R.style.actionSheetTheme);
        sharingDialog.setContentView(R.layout.location_sharing_started_popup);
        try {
            // Setting the window animation is wrapped in a try because getWindow can return null.
            sharingDialog.getWindow().getAttributes().windowAnimations =
                    R.style.animationdialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button cancelBtn = sharingDialog.findViewById(R.id.cancel_action);
        Button shareBtnPopup = sharingDialog.findViewById(R.id.shareBtn);
        sharingDialog.findViewById(R.id.neverShow).setOnClickListener(new NeverShowClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        shareBtnPopup.setOnClickListener(new ShareClickListener(this));

        sharingDialog.show();

    }

    /**
     * Shows a loading dialog, then reads the member node once. DeleteMemberListener receives the
     * snapshot and takes care of everything that follows.
     */
    public final void deleteMemberData() {
        Dialogs.INSTANCE.showLoadingDialog(activity);
        firebaseDatabase = FirebaseDatabase.getInstance();
        mDatabase = firebaseDatabase.getReference();
        String memberName = LocationHelper.getUsers(this).getEmail();
        if (memberName != null) {
            memberName = memberName.substring(0, memberName.indexOf('@'));
            Pattern p = Pattern.compile("[^a-zA-Z0-9]");
            Matcher m = p.matcher(memberName);
            while (m.find()) {
                memberName = memberName.replace(m.group(), "");
            }
        }
        mDatabase.child("Members").child(memberName).addListenerForSingleValueEvent(new DeleteMemberListener(this));
    }

    public final boolean isGpsProviderAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // true only if the device offers a GPS provider
        if (manager == null)
            return false;
        // A null provider list counts as no GPS.
        List<String> providers = manager.getAllProviders();
        if (providers != null) {
            return providers.contains(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Writes the UsersData object under Members/<key>/details. SaveUserDetailsListener runs after
     * a successful write, and a null email skips the write.
     */
    public final void saveUserDetails(UsersData userDetails) {
        firebaseDatabase = FirebaseDatabase.getInstance();
        mDatabase = firebaseDatabase.getReference();
        String memberName = userDetails.getEmail();
        if (memberName != null) {
            memberName = memberName.substring(0, memberName.indexOf('@'));
            Pattern p = Pattern.compile("[^a-zA-Z0-9]");
            Matcher m = p.matcher(memberName);
            while (m.find()) {
                memberName = memberName.replace(m.group(), "");
            }
            mDatabase.child("Members")
                    .child(memberName)
                    .child("details")
                    .setValue(userDetails)
                    .addOnSuccessListener(new SaveUserDetailsListener(this));
        }
    }

    /**
     * The message comes from the delete_account string; the Yes and Cancel handlers decide what
     * deletion actually does.
     */
    public final void showDeleteAccountDialog(String title) {

        showAlertDialog(title, getString(R.string.delete_account));
    }

    public final void showAlertDialog(String title, String message) {

        // Skipped while the activity is finishing, so no dialog window is attached to a screen
        // that is going away. Because it is not cancelable, the user must press Yes or Cancel.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton("Yes", new YesClickListener(this));
            builder.setNegativeButton("Cancel", new CancelDialogListener(this));
            builder.create().show();
        }
    }

    /**
     * All three buttons share one listener, which is told apart by the which argument. Because the
     * dialog is not cancelable, the user must press one of them.
     */
    public final void showGpsDialog(String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Required!");
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Settings", listener);
        builder.setNegativeButton(R.string.cancel, listener);
        builder.setNeutralButton("Rate us", listener);
        builder.create().show();
    }

    /**
     * Shows an ad only if one is already loaded. In the AdMob path with randomAds on, no ad object
     * is created here, so nothing is shown until loadInterstitialAd has made one. A Facebook ad
     * created here has not been loaded, so that call shows nothing.
     */
    public final void showInterstitialAd() {

        if (isNetworkConnected()) {
            if (application.adConfig.admobEnabled && application.adConfig.adsEnabled) {
                if (application.adRequest == null) {
                    application.adRequest = new AdRequest.Builder()
                            .addTestDevice("8113A8250BED4CEFA509339D528AF1A7")
                            .build();
                }
                if (!application.adConfig.randomAds && application.interstitialAd == null) {

                    application.interstitialAd = new InterstitialAd(this);
                    application.interstitialAd.setAdUnitId(getResources().getString(R.string.full3));
                }

                if (application.interstitialAd != null && application.interstitialAd.isLoaded()) {
                    application.interstitialAd.show();
                }
            } else if (application.adConfig.adsEnabled) {
                if (application.facebookInterstitialAd == null) {
                    application.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources()
                            .getString(R.string.fInterstitial3));
                }
                if (application.facebookInterstitialAd.isAdLoaded())
                    application.facebookInterstitialAd.show();
            }
        }
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
