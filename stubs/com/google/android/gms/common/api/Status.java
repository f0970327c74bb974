// Stand-in for Play services' Status (Google Play services, not served on Maven Central).
// A status code, and for a fixable one the Intent that fixes it (e.g. the location settings screen).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    /** Stand-in constructor: resolution is the screen that startResolutionForResult opens. */
    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() { return statusCode; }
    public boolean isSuccess() { return statusCode <= 0; }

    /** Opens the resolution screen for a result with the given request code; nothing without one. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Starts a plain Intent, where Play services starts a PendingIntent's IntentSender.
        if (resolution != null) activity.startActivityForResult(resolution, requestCode);
    }
}
