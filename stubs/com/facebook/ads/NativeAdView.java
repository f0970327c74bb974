// Stand-in for Audience Network's NativeAdView (Facebook ad service, no network here). render
// gives an empty view of the template's height, as there is never an ad to fill it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        private final int heightDp;

        Type(int heightDp) { this.heightDp = heightDp; }
    }

    private NativeAdView() {}

    public static View render(Context context, NativeAd nativeAd, Type type) {
        FrameLayout view = new FrameLayout(context);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
