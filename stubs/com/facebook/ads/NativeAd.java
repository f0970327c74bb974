// Stand-in for Audience Network's NativeAd (Facebook ad service, no network here). Plain: never loads.
package com.facebook.ads;

import android.content.Context;

public final class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {}
}
