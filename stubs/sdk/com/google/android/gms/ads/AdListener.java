// Stand-in for the Google Mobile Ads (AdMob) SDK: AdListener.
package com.google.android.gms.ads;

/**
 * Receives the events of an AdMob ad. Every method does nothing here; callers override the ones they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }
}
