// Stand-in for Play services' fused LocationListener (Google Play services, not served on Maven Central).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
