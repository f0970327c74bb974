// Stand-in for Audience Network's AdSize (Facebook ad service, no network here).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {}
}
