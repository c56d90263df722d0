// Stand-in for the Google Mobile Ads (AdMob) SDK: InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.deliver(adUnitId, adListener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reports onAdOpened on the main thread to the listener set by then. */
    public void show() {
        // Posts onAdOpened even before any load, never onAdClosed, and loaded stays true
        // afterwards.
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdOpened());
    }
}
