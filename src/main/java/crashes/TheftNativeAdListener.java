package crashes;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import telnefen.findlostdevice.trackyourphone.screen.TheftSecurity;

/**
 * Native ad callbacks of TheftSecurity: a loaded, valid ad is rendered into the screen's container;
 * everything else is only logged.
 */
public class TheftNativeAdListener implements NativeAdListener {

    public final TheftSecurity screen;

    public TheftNativeAdListener(TheftSecurity screen) {
        this.screen = screen;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This checks the screen's own ad, not the one passed in. A missing, unloaded or
        // invalidated ad is skipped, so only a usable ad is rendered.
        if (TheftSecurity.getNativeAd(screen) == null || !TheftSecurity.getNativeAd(screen).isAdLoaded()
                || TheftSecurity.getNativeAd(screen).isAdInvalidated()) {
            return;
        }
        TheftSecurity.renderNativeAd(screen, TheftSecurity.getNativeAd(screen));
        Log.d(TheftSecurity.getTag(screen), "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load leaves the container as it was. Nothing retries here.
        Log.e(TheftSecurity.getTag(screen), "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Logged at error level, though nothing has failed.
        Log.e(TheftSecurity.getTag(screen), "Native ad finished downloading all assets.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TheftSecurity.getTag(screen), "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TheftSecurity.getTag(screen), "Native ad clicked!");
    }
}
