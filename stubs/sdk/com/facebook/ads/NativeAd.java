// Stand-in for the Facebook Audience Network SDK: NativeAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    /** The placeholder media and icon views show "Ad" already; the clickable views report clicks. */
    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        // container, mediaView and iconView are ignored.
        register(clickableViews);
    }
}
