/*
 * Pairs a NativeExpressAdView with the time it was stored and whether it has been shown. timestamp
 * is a boxed Long, so getTimestamp returns null until setTimestamp is called, and unboxing it
 * would throw.
 */
package com.camera.libs.adholder;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * 用于保存广告实例，是否展示过，取出时间戳
 */

public class NativeExpressHolder {
    private Long timestamp;
    private boolean shown;
    private NativeExpressAdView nativeExpressAdView;

    public NativeExpressAdView getNativeExpressAdView() {
        return nativeExpressAdView;
    }

    public void setNativeExpressAdView(NativeExpressAdView nativeExpressAdView) {
        this.nativeExpressAdView = nativeExpressAdView;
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
