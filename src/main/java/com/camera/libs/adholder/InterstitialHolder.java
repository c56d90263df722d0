/*
 * Pairs a loaded InterstitialAd with its store time and a shown flag. AdCache unboxes getTimestamp
 * to drop entries older than 30 minutes, so the timestamp must be set before the holder enters a
 * pool.
 */
package com.camera.libs.adholder;

import com.google.android.gms.ads.InterstitialAd;

/**
 * 用于保存广告实例，是否展示过，取出时间戳
 */

public class InterstitialHolder {
    private Long timestamp;
    private boolean shown;
    private InterstitialAd interstitialAd;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isShown() {
        return shown;
    }
}
