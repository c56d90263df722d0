// Stand-in for the Facebook Audience Network SDK: InterstitialAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.deliver(this, listener);
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    /** Reports onInterstitialDisplayed on the main thread. */
    public void show() {
        // Shows nothing and never reports onInterstitialDismissed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDisplayed(this));
    }
}
