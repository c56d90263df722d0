/*
 * Tests the admob native cache. Loads are spaced 18 s apart, stop at the RemoteConfig cap and keep
 * nothing when the request fails. A show skips ads older than 30 minutes and uses each ad once.
 * Stamps are moved back with age, and ad timestamps are set directly.
 */
package com.camera.libs.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.RelativeLayout;

import com.camera.libs.ads.RemoteConfig;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;

public class NativeAdCache3Test extends AdLibTest {

    /** Loads: at most one per 18 s, none past the cap, none kept from a failed load. */
    @Test
    public void throttleAndCap() throws Exception {
        NativeAdCache3 cache = NativeAdCache3.getInstance();
        RemoteConfig.setAdmobNativeNum("2");
        AdRequest.failNextLoads(3);
        cache.preloadAd(context);
        idle();
        assertEquals(0, cache.nativeAds.size());

        AdRequest.failNextLoads(0);
        // Moving the stamp back 19 s clears the 18 s spacing, so this load keeps its ad.
        age(NativeAdCache3.class, "lastLoadTime", 19000);
        cache.preloadAd(context);
        idle();
        assertEquals(1, cache.nativeAds.size());

        // 16 s is under 18 s, so no load.
        age(NativeAdCache3.class, "lastLoadTime", 16000);
        cache.preloadAd(context);
        idle();
        assertEquals(1, cache.nativeAds.size());

        // 19 s in total, so the second ad arrives.
        age(NativeAdCache3.class, "lastLoadTime", 3000);
        cache.preloadAd(context);
        idle();
        assertEquals(2, cache.nativeAds.size());

        // The spacing has passed, but the list is at the cap of 2.
        age(NativeAdCache3.class, "lastLoadTime", 19000);
        cache.preloadAd(context);
        idle();
        assertEquals(2, cache.nativeAds.size());
    }

    /** Shows: an ad older than 30 minutes is dropped, and a shown ad is never shown again. */
    @Test
    public void expiredAndShownAdsDropped() throws Exception {
        NativeAdCache3 cache = NativeAdCache3.getInstance();
        RemoteConfig.setAdmobNativeNum("2");
        cache.preloadAd(context);
        idle();
        age(NativeAdCache3.class, "lastLoadTime", 19000);
        cache.preloadAd(context);
        idle();
        long now = System.currentTimeMillis();
        // 31 minutes old is past the 30-minute limit; 29 minutes is within it.
        cache.nativeAds.get(0).setTimestamp(now - 31 * 60 * 1000);
        cache.nativeAds.get(1).setTimestamp(now - 29 * 60 * 1000);
        View fresh = cache.nativeAds.get(1).getNativeExpressAdView();
        // Order "3" leaves admob as the only network to try.
        store("nativeOrderKey", "3");

        RelativeLayout slot = new RelativeLayout(context);
        cache.showNativeAd(context, slot, 0, EventTracker.homeSource, null);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertSame(slot, fresh.getParent().getParent());

        slot = new RelativeLayout(context);
        // The expired ad was dropped and the fresh one shown, so nothing is left.
        cache.showNativeAd(context, slot, 0, EventTracker.homeSource, null);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
    }
}
