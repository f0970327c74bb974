// Stand-in for Play services' PendingResult (Google Play services, not served on Maven Central).
// The result is worked out when it is handed over: setResultCallback posts it to the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R> {
    private final Supplier<R> result;

    /** Made by the stand-in APIs; result computes the answer at delivery time. */
    public PendingResult(Supplier<R> result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result.get()));
    }
}
