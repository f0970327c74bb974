// Stand-in for FirebaseAnalytics (Google Play services analytics: a remote service, not served on
// Maven Central). Plain: one instance per application; it keeps the user properties and sends
// them nowhere.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        return instances.computeIfAbsent(context.getApplicationContext(), c -> new FirebaseAnalytics());
    }

    public final Map<String, String> userProperties = new HashMap<>();

    public void setUserProperty(String name, String value) {
        // Stores null, where Firebase Analytics clears the property.
        userProperties.put(name, value);
    }
}
