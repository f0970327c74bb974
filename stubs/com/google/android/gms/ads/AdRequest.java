// Stand-in for AdMob's AdRequest (ad service, not served on Maven Central). Plain: nothing is requested.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {}

    public static final class Builder {
        public Builder addTestDevice(String deviceId) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
