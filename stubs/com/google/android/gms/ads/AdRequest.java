// Stand-in for AdMob's AdRequest (ad service, not served on Maven Central). Plain: nothing is requested.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    private final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(testDevices));
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) { testDevices.add(deviceId); return this; }
        public AdRequest build() { return new AdRequest(testDevices); }
    }
}
