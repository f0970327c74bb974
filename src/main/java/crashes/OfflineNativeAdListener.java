package crashes;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import telnefen.findlostdevice.trackyourphone.screen.OfflinePhoneTrackingMe;

/**
 * Native ad callbacks of OfflinePhoneTrackingMe: a loaded, valid ad is rendered into the screen's
 * container; everything else is only logged.
 */
public class OfflineNativeAdListener implements NativeAdListener {

    public final OfflinePhoneTrackingMe activity;

    public OfflineNativeAdListener(OfflinePhoneTrackingMe activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Checks the activity's own ad, not the argument. A missing, unloaded or invalidated ad is
        // skipped with no render and no log.
        if (activity.nativeAd == null || !activity.nativeAd.isAdLoaded() || activity.nativeAd.isAdInvalidated()) {
            return;
        }
        // Reached only after all three checks pass, so an invalidated ad never reaches the
        // container.
        activity.renderNativeAd(activity.nativeAd);
        Log.d(activity.TAG, "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Failure is only logged; no retry is made.
        Log.e(activity.TAG, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Logged at error level, although the message reports a finished download.
        Log.e(activity.TAG, "Native ad finished downloading all assets.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(activity.TAG, "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(activity.TAG, "Native ad clicked!");
    }
}
