// Stand-in for Audience Network's Ad (Facebook ad service, no network here).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
