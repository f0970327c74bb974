// Stand-in for Audience Network's AdError (Facebook ad service, no network here). Never made here:
// no ad ever loads, so no listener is told of an error.
package com.facebook.ads;

public final class AdError {
    private AdError() {}

    public String getErrorMessage() { return null; }
}
