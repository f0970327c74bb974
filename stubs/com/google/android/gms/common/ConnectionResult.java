// Stand-in for Play services' ConnectionResult (Google Play services, not served on Maven Central).
// Never made here: the stand-in GoogleApiClient cannot fail to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {}

    public int getErrorCode() { return 0; }
}
