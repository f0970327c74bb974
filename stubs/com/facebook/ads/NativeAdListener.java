// Stand-in for Audience Network's NativeAdListener (Facebook ad service, no network here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
