// Stand-in for Play services' Api (Google Play services, not served on Maven Central).
// Stands for an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api() {}
}
