// Stand-in for the Google Mobile Ads (AdMob) SDK: the part AdView and NativeExpressAdView share.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An ad view: blank until a load succeeds, then a plain "Ad" placeholder of the ad's size.
 */
public abstract class BaseAdView extends TextView {

    private String adUnitId;
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xC4));
        setTextColor(Color.rgb(0x5D, 0x40, 0x37));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Lays the view out at the size in dp, FULL_WIDTH filling the parent's width. */
    public void setAdSize(AdSize size) {
        // Takes a new size on every call, whereas the SDK lets an ad view's size be set only once.
        float density = getResources().getDisplayMetrics().density;
        int width = size.width == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.width * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, Math.round(size.height * density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The request is ignored, and neither the ad unit id nor the size is checked first, as the
        // SDK checks them.
        AdRequest.deliver(adUnitId, adListener, () -> setText("Ad"));
    }
}
