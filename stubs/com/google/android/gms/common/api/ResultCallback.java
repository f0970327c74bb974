// Stand-in for Play services' ResultCallback (Google Play services, not served on Maven Central).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
