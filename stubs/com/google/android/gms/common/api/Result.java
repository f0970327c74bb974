// Stand-in for Play services' Result (Google Play services, not served on Maven Central).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
