/*
 * Pairs an AdView with the time it was stored and whether it has been shown. timestamp is a boxed
 * Long, so getTimestamp returns null until setTimestamp is called.
 */
package com.camera.libs.adholder;

import com.google.android.gms.ads.AdView;

/**
 * 用于保存广告实例，是否展示过，取出时间戳
 */

public class AdViewHolder {
    private Long timestamp;
    private boolean shown;
    private AdView adView;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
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
