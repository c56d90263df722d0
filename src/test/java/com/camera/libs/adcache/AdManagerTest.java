/*
 * Drives AdManager's choice among networks through the order settings, with the codes the tests'
 * own comments pair with networks: 1 Facebook, 2 adx, 3 admob. For interstitials, the cached
 * counts of adx and admob and the stored show_time reveal which network showed. For natives, the
 * slot that an ad view ends up in does.
 */
package com.camera.libs.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.libs.ads.AdPreloader;
import com.camera.libs.ads.RemoteConfig;

import org.junit.Test;

public class AdManagerTest extends AdLibTest {

    /** Interstitials: the order picks the network, and a network shown too recently for its gap passes on. */
    @Test
    public void interstitialOrderAndGaps() throws Exception {
        installFacebook();
        AdPreloader.preloadAds(context);
        idle();
        InterstitialAdManager adx = InterstitialAdManager.getInstance();
        AdCache admob = AdCache.getInstance();
        // Preloading puts two interstitials in each cache, the baseline for the counts below.
        assertEquals(2, adx.getCachedCount());
        assertEquals(2, admob.getCachedCount());
        SharedPreferences shown = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
        RemoteConfig.setShowFbInterTime("60");
        RemoteConfig.setShowAdxInterTime("10");

        // 20 s after the last one: Facebook (gap 60 s) passes on to adx (gap 10 s).
        store("interOrderKey", "1,2,3");
        // Taken before any show, so a stored show_time at or after it proves that a show rewrote
        // the stamp.
        long before = System.currentTimeMillis();
        // 20 s ago is past adx's 10 s gap but short of Facebook's 60 s, so adx drops from 2 to 1.
        shown.edit().putLong("show_time", before - 20000).commit();
        AdManager.getInstance().showInterstitial(context, 0, EventTracker.shopOutSource);
        idle();
        assertEquals(1, adx.getCachedCount());
        assertEquals(2, admob.getCachedCount());
        assertTrue(shown.getLong("show_time", 0) >= before);

        // Right after a show, no network's gap has passed.
        AdManager.getInstance().showInterstitial(context, 0, EventTracker.shopOutSource);
        idle();
        assertEquals(1, adx.getCachedCount());
        assertEquals(2, admob.getCachedCount());

        // The order decides: admob first.
        store("interOrderKey", "3,2,1");
        shown.edit().putLong("show_time", before - 20000).commit();
        // With admob first and 20 s elapsed, admob drops from 2 to 1 while adx keeps its 1.
        AdManager.getInstance().showInterstitial(context, 0, EventTracker.shopOutSource);
        idle();
        assertEquals(1, adx.getCachedCount());
        assertEquals(1, admob.getCachedCount());

        // With its gap passed, Facebook shows and the others keep their ads.
        RemoteConfig.setShowFbInterTime("5");
        store("interOrderKey", "1,2,3");
        // 20 s now exceeds Facebook's 5 s gap, so Facebook, first in the order, takes the show.
        shown.edit().putLong("show_time", before - 20000).commit();
        AdManager.getInstance().showInterstitial(context, 0, EventTracker.shopOutSource);
        idle();
        assertEquals(1, adx.getCachedCount());
        assertEquals(1, admob.getCachedCount());
        assertTrue(shown.getLong("show_time", 0) >= before);
    }

    /** Natives: a network with nothing to show (or switched off) hands the slot to the next one in the order. */
    @Test
    public void nativeOrderFallsThrough() throws Exception {
        NativeAdCache adx = NativeAdCache.getInstance();
        adx.preloadNewAds(context);
        idle();
        View adxAd = adx.newAds.get(0).getNativeExpressAdView();

        // admob's cache is empty: adx shows, and admob starts loading.
        store("nativeOrderKey", "3,2");
        RelativeLayout slot = new RelativeLayout(context);
        AdManager.getInstance().showNative(context, slot, 0, EventTracker.homeSource);
        idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The ad view's grandparent is the slot, because the view sits in a layout that is added
        // to the slot.
        assertSame(slot, adxAd.getParent().getParent());

        // Facebook is not installed: the next one, admob, now shows what it loaded.
        NativeAdCache3 admob = NativeAdCache3.getInstance();
        // Present because the previous show started admob loading and idle() let it finish.
        View admobAd = admob.ecpmNativeAds.get(0).getNativeExpressAdView();
        store("nativeOrderKey", "1,3,2");
        slot = new RelativeLayout(context);
        AdManager.getInstance().showNative(context, slot, 0, EventTracker.homeSource);
        // Asserted without idle(), so the admob ad is attached during the call itself.
        assertSame(slot, admobAd.getParent().getParent());

        // The last network in the order with nothing left shows nothing.
        store("nativeOrderKey", "2");
        slot = new RelativeLayout(context);
        // adx's single ad already went to the first slot, so this slot is hidden and left empty.
        AdManager.getInstance().showNative(context, slot, 0, EventTracker.homeSource);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
    }
}
