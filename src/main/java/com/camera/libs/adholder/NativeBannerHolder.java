/*
 * Pairs a NativeBannerAd with the time it was stored and whether it has been shown. timestamp is a
 * boxed Long, so getTimestamp returns null until setTimestamp is called.
 */
package com.camera.libs.adholder;

import com.facebook.ads.NativeBannerAd;

/**
 * 用于保存广告实例，是否展示过，取出时间戳
 */

public class NativeBannerHolder {
    private Long timestamp;
    private boolean shown;
    private NativeBannerAd nativeBannerAd;

    public NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    public void setNativeBannerAd(NativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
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
