// Stand-in for the Facebook Audience Network SDK: NativeBannerAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    /** The placeholder icon view shows "Ad" already; the clickable views report clicks. */
    public void registerViewForInteraction(View container, AdIconView iconView, List<View> clickableViews) {
        // container and iconView are ignored.
        register(clickableViews);
    }
}
