// Stand-in for Audience Network's InterstitialAd (Facebook ad service, no network here). Plain:
// nothing ever loads, so no listener call is ever made and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {}
    public void loadAd() {}
    public boolean isAdLoaded() { return false; }
    public boolean show() { return false; }

    @Override
    public void destroy() {}
}
