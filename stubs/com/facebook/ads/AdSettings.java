// Stand-in for Audience Network's AdSettings (Facebook ad service, no network here): test device
// ids are taken and dropped, as nothing is ever requested.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {}

    public static void addTestDevice(String deviceIdHash) {}
}
