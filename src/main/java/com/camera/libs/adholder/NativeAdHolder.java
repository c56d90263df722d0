/*
 * Pairs a NativeAd with the time it was stored and a shown flag. timestamp is a boxed Long, so
 * getTimestamp returns null until it is set.
 */
package com.camera.libs.adholder;

import com.facebook.ads.NativeAd;

/**
 * 用于保存广告实例，是否展示过，取出时间戳
 */

public class NativeAdHolder {
    private Long timestamp;
    private boolean shown;
    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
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
