/*
 * Receives native ad callbacks from the Facebook Audience Network SDK on behalf of a MainActivity.
 * It renders the activity's native ad once that ad is ready, and logs every other event under the
 * activity's tag.
 */
package crashes;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

public class MainNativeAdListener implements NativeAdListener {

    public final MainActivity activity;

    public MainNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Every check reads the ad from the activity again and ignores the ad argument. Rendering
        // happens only when that ad exists, has finished loading and has not been invalidated. If
        // any of these fails, nothing is rendered or logged.
        if (MainActivity.getNativeAd(activity) == null) {
            return;
        }
        // Inflate Native Ad into Container
        if (!MainActivity.getNativeAd(activity).isAdLoaded()) {
            return;
        }
        if (MainActivity.getNativeAd(activity).isAdInvalidated()) {
            return;
        }

        MainActivity.renderNativeAd(activity, MainActivity.getNativeAd(activity));
        Log.d(MainActivity.getTag(activity), "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e(MainActivity.getTag(activity), "Native ad failed to load: " + adError.getErrorMessage());
    }

    /**
     * This callback only logs. Rendering is already done in onAdLoaded, so media finishing its
     * download changes nothing on screen.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e(MainActivity.getTag(activity), "Native ad finished downloading all assets.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(MainActivity.getTag(activity), "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d(MainActivity.getTag(activity), "Native ad clicked!");
    }
}
