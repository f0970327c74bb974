// Stand-in for Audience Network's NativeAdBase (Facebook ad service, no network here). Plain:
// nothing ever loads; a destroyed ad counts as invalidated.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    private boolean destroyed;

    public void setAdListener(NativeAdListener listener) {}
    public void loadAd(MediaCacheFlag flag) {}
    public boolean isAdLoaded() { return false; }
    public boolean isAdInvalidated() { return destroyed; }
    public void unregisterView() {}

    @Override
    public void destroy() {
        destroyed = true;
    }
}
