package crashes;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;

/**
 * Native ad callbacks of ScreenLayout3: a loaded, valid ad is rendered into the screen's
 * container; everything else is only logged.
 */
public class NativeAdEventListener implements NativeAdListener {

    public final ScreenLayout3 screen;

    public NativeAdEventListener(ScreenLayout3 screen) {
        this.screen = screen;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Checks the screen's own ad, not the argument. A missing, unloaded or invalidated ad is
        // skipped with no render and no log.
        if (screen.nativeAd == null || !screen.nativeAd.isAdLoaded() || screen.nativeAd.isAdInvalidated()) {
            return;
        }
        // Reached only after all three checks pass, so an invalidated ad never reaches the
        // container.
        screen.renderNativeAd(screen.nativeAd);
        Log.d(screen.TAG, "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Failure is only logged; no retry is made.
        Log.e(screen.TAG, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Logged at error level, although the message reports a finished download.
        Log.e(screen.TAG, "Native ad finished downloading all assets.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(screen.TAG, "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(screen.TAG, "Native ad clicked!");
    }
}
