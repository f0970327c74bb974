// Stand-in for Audience Network's banner AdView (Facebook ad service, no network here). Plain: an
// empty RelativeLayout that never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {}

    @Override
    public void destroy() {
        removeAllViews();
    }
}
