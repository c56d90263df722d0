/*
 * Fires preload requests on every ad cache singleton, two calls per cache: one for the regular ad
 * and one for a backup or ecpm variant. It only starts the requests; the results land inside each
 * cache. This class keeps no state, so calling it repeatedly relies on the caches to skip
 * duplicate loads.
 */
package com.camera.libs.ads;

import android.content.Context;

import com.camera.libs.adcache.AdCache;
import com.camera.libs.adcache.BannerAdCache;
import com.camera.libs.adcache.InterstitialAdCache;
import com.camera.libs.adcache.InterstitialAdManager;
import com.camera.libs.adcache.NativeAdCache;
import com.camera.libs.adcache.NativeAdCache2;
import com.camera.libs.adcache.NativeAdCache3;
import com.camera.libs.adcache.NativeBannerManager;

/**
 * Starts the preload of every ad cache; each cache throttles its own requests.
 */
public class AdPreloader {

    public static void preloadAds(Context context) {
        // Each call fetches its cache through getInstance. The order here only sets the order in
        // which the requests start.
        NativeAdCache2.getInstance().loadNativeAd(context);
        NativeAdCache2.getInstance().preloadBackupAd(context);
        NativeBannerManager.getInstance().preloadBanner(context);
        NativeBannerManager.getInstance().preloadEcpmBanner(context);
        InterstitialAdCache.getInstance().loadHomeAd(context);
        InterstitialAdCache.getInstance().loadOtherAd(context);
        AdCache.getInstance().preloadAdx(context);
        AdCache.getInstance().preloadSecondAdx(context);
        InterstitialAdManager.getInstance().preloadAdx(context);
        InterstitialAdManager.getInstance().preloadEcpm(context);
        NativeAdCache.getInstance().preloadCachedAds(context);
        NativeAdCache.getInstance().preloadNewAds(context);
        NativeAdCache3.getInstance().preloadAd(context);
        NativeAdCache3.getInstance().preloadEcpmAd(context);
        BannerAdCache.getInstance().preloadBanner(context);
        BannerAdCache.getInstance().preloadEcpmBanner(context);
    }
}
